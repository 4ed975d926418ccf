/*
 * Routes a tap on a list row to the handler for the screen that owns the list, with the branch
 * chosen by `kind` and the owning object held in `target`. Each branch casts `target` to the type
 * its screen expects, looks up the row's map by `position`, and then opens a dialog, starts an
 * activity or forwards the click. Some branches write state onto the owning screen, such as the
 * selected row or a busy flag, before a dialog opens. The shop branch runs a fixed sequence of
 * checks, and the first one that fails shows its message and skips the rest.
 */
package app.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.util.MapUtils;
import app.dialog.ChoiceDialog;
import app.dialog.ListDialogFragment;
import app.dialog.MessageDialog;
import app.util.GoldUtil;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import widget.SpinnerPopup;
import net.obdefen.myojiFalconry.BbsActivity;
import net.obdefen.myojiFalconry.ExpelResidentListActivity;
import net.obdefen.myojiFalconry.FamousResidentListActivity;
import net.obdefen.myojiFalconry.ItemOwnActivity;
import net.obdefen.myojiFalconry.ItemSellerActivity;
import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.RankingActivity;
import net.obdefen.myojiFalconry.RankingDetailActivity;
import net.obdefen.myojiFalconry.ResidentListActivity;

// kindの値ごとにリスト項目タップ時の処理を切り替えるリスナー
public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {

	/**
	 * Selects the branch in onItemClick, and must match the runtime type of `target`: 0 needs a
	 * ServerFetchTask whose activity is a BbsActivity, 1 ExpelResidentListActivity, 2
	 * FamousResidentListActivity, 3 ItemOwnActivity, 4 ItemSellerActivity, 5 ImageFragment, 6 a
	 * GameAsyncTask wrapping a RankingActivity, 7 ResidentListActivity, 8 ListDialogFragment, and
	 * any other value a SpinnerPopup.
	 */
	public final int kind;
	/**
	 * Untyped owner of the list, cast in each branch; a pairing with the wrong `kind` fails with a
	 * ClassCastException when a row is tapped.
	 */
	public final Object target;

	public ItemClickDispatcher(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * `position` is the row index in the visible list; several branches turn it into an index into
	 * a larger backing list before use.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Shared by the famous-resident branch and the shop branch, which each build a custom
		// Dialog in it.
		Dialog dialog;

		switch (kind) {
		case 3: {
			//アイテムの情報を取得してダイアログを表示させる
			ItemOwnActivity activity = (ItemOwnActivity) this.target;
			// Taps are ignored while the flag is set, so a second tap cannot open a second dialog;
			// this method clears it only in the final branch, where no dialog opens.
			if(!activity.busy){
				activity.busy = true;
			}else{
				return;
			}

			// Kept on the activity rather than in a local, so the tapped row remains reachable
			// after this call returns.
			activity.itemData = (HashMap) activity.itemList.get(position);

			//アイテムテーブルから情報を取得
			int itemId = Integer.parseInt(activity.itemData.get("item_id").toString());
			// Looked up only for the seller check below; an item whose item_seller is "9" gets no
			// sell option in any of these dialogs.
			HashMap<?, ?> itemInfo = activity.itemRepository.getItem(itemId);

			//装備品の場合はダイアログが異なる
			if(MapUtils.equalsValue(activity.itemData,"item_kind", "2") || MapUtils.equalsValue(activity.itemData,"item_kind", "3")){

				//装備品ダイアログ
				ArrayList<String> is = new ArrayList<String>();
				// Option order is fixed: index 0 is the action and index 1, when present, is
				// selling; the request code tells the dialogs apart.
				is.add("装備");
				if(!MapUtils.equalsValue(itemInfo,"item_seller", "9")){
					is.add("商人に売る");
				}
				ChoiceDialog bth = new ChoiceDialog(activity);
				bth.title = activity.itemData.get("item_name").toString();
				bth.requestCode = 112;
				bth.items = is.toArray(new String[0]);
				bth.negativeButtonText = "キャンセル";
				bth.show();

			}else if(MapUtils.equalsValue(activity.itemData,"item_kind", "1")){

				//種別1の場合は"使う"が加わる
				ArrayList<String> is = new ArrayList<String>();
				is.add("使う");
				if(!MapUtils.equalsValue(itemInfo,"item_seller", "9")){
					is.add("商人に売る");
				}
				ChoiceDialog bth = new ChoiceDialog(activity);
				bth.title = activity.itemData.get("item_name").toString();
				bth.requestCode = 114;
				bth.items = is.toArray(new String[0]);
				bth.negativeButtonText = "キャンセル";
				bth.show();

			}else if(MapUtils.equalsValue(activity.itemData,"item_kind", "5") && MapUtils.equalsValue(activity.itemData,"item_effect", "19")){

				ArrayList<String> is = new ArrayList<String>();
				is.add("使う");
				if(!MapUtils.equalsValue(itemInfo,"item_seller", "9")){
					is.add("商人に売る");
				}
				ChoiceDialog bth = new ChoiceDialog(activity);
				bth.title = activity.itemData.get("item_name").toString();
				bth.requestCode = 116;
				bth.items = is.toArray(new String[0]);
				bth.negativeButtonText = "キャンセル";
				bth.show();

			}else if(MapUtils.equalsValue(activity.itemData,"item_kind", "4")){

				ArrayList<String> is = new ArrayList<String>();
				if(!MapUtils.equalsValue(itemInfo,"item_seller", "9")){
					is.add("商人に売る");
				}
				ChoiceDialog bth = new ChoiceDialog(activity);
				bth.title = activity.itemData.get("item_name").toString();
				bth.requestCode = 113;
				bth.items = is.toArray(new String[0]);
				bth.negativeButtonText = "キャンセル";
				bth.show();

			}else if(MapUtils.equalsValue(activity.itemData,"item_kind", "5") && (MapUtils.equalsValue(activity.itemData, "item_effect", "26") || MapUtils.equalsValue(activity.itemData,"item_effect", "27"))){

				ArrayList<String> is = new ArrayList<String>();
				if(!MapUtils.equalsValue(itemInfo,"item_seller", "9")){
					is.add("商人に売る");
				}
				ChoiceDialog bth = new ChoiceDialog(activity);
				bth.title = activity.itemData.get("item_name").toString();
				bth.requestCode = 115;
				bth.items = is.toArray(new String[0]);
				bth.negativeButtonText = "キャンセル";
				bth.show();
			}else {
				// Reached by kinds outside 1 to 5 and by kind 5 with other effects; since no
				// dialog opens, the flag is released here so the next tap works.
				activity.busy = false;
			}
			break;}
		case 0: {
			//ユーザの情報を取得してダイアログを表示させる
			BbsActivity activity = (BbsActivity) ((ServerFetchTask) this.target).activity;
			// Stores the tapped post on the activity before any dialog opens.
			activity.userInfo = (HashMap) activity.itemList.get(position);

	        //createdUserIdが0なら削除確認、1以外なら国情報の確認を出す
	        int f = Integer.parseInt(activity.userInfo.get("createdUserId").toString());

	        // createdUserId 0 asks to delete the comment, 1 shows nothing, and any other value
	        // offers the country info.
	        if(f == 0){
				MessageDialog dialog2 = new MessageDialog(activity);
				dialog2.title = "コメント投稿";
				dialog2.message = "コメントを削除しますか？";
				dialog2.requestCode = 101;
				dialog2.positiveButtonText = "削除";
				dialog2.negativeButtonText = "キャンセル";
				dialog2.show();
	        }else if(f != 1){
				MessageDialog dialog2 = new MessageDialog(activity);
				dialog2.title = "国情報";
				dialog2.message = "国情報を確認しますか？";
				dialog2.requestCode = 102;
				dialog2.positiveButtonText = "国情報を確認";
				dialog2.negativeButtonText = "キャンセル";
				dialog2.show();
	        }
			break;}
		case 1: {
			//ユーザの情報を取得してダイアログを表示させる
			ExpelResidentListActivity activity = (ExpelResidentListActivity) this.target;
			// Converts the on-page row to an index into the full list at 100 rows per page; page
			// 3, row 4 gives (3 - 1) * 100 + 4 = 204.
			position = (activity.pageNumber - 1) * 100 + position;

			Map<?, ?> map = (Map<?, ?>) activity.residents.get(position);

			//自分自身だったら追放できないメッセージ
			if (map.get("own_flg").toString().equals("1")) {
				// own_flg "1" marks the player's own house, which gets an OK-only notice instead
				// of the expel prompt.
				MessageDialog dialog2 = new MessageDialog(activity);
				dialog2.title = map.get("myoji").toString() + "家";
				dialog2.message = "自分自身は追放できません";
				dialog2.requestCode = 100;
				dialog2.positiveButtonText = "OK";
				dialog2.show();
			} else {
				//追放ダイアログ
				Bundle args = new Bundle();
				// The surname travels in the dialog arguments, so the expel confirmation knows
				// which house was chosen.
				args.putString("myoji",map.get("myoji").toString());
				MessageDialog dialog2 = new MessageDialog(activity);
				dialog2.title = map.get("myoji").toString() + "家";
				dialog2.message = map.get("myoji").toString() + "家を追放しますか？";
				dialog2.requestCode = 101;
				dialog2.setArguments(args);
				dialog2.positiveButtonText = "OK";
				dialog2.negativeButtonText = "キャンセル";
				dialog2.show();
			}
			break;}
		case 2: {
			FamousResidentListActivity activity = (FamousResidentListActivity) this.target;
			Map<String, Object> map;
			map = (Map<String, Object>) activity.dataList.get(position);
	        // Not cancelable by back or outside touch, so the close button set below is the way to
	        // leave it.
	        dialog = new Dialog(new ContextThemeWrapper(activity, R.style.DialogStyle));
	        dialog.setContentView(R.layout.dialog_image_card);
	        dialog.setTitle(null);
	        dialog.setCancelable(false);
	        dialog.setCanceledOnTouchOutside(false);

	        // Strips the arrival phrase from the message to get the bare name; the name is then
	        // used both as the label and as the lookup key for the image id.
	        String name = map.get("message").toString().replace("がやってきました", "");
			((TextView)dialog.findViewById(R.id.tv_message)).setText(name);

			//一致する名前からIDを取得
			HashMap<?, ?> hash = activity.nameDb.getFamousByName(name);
			try{
				// Loads assets/comeFamous/comeFamous<id>.png; any failure here, including a name
				// with no match, is swallowed, and the dialog still opens without an image.
				InputStream is = activity.getResources().getAssets().open("comeFamous/comeFamous" + hash.get("id").toString() + ".png");
				Bitmap b = BitmapFactory.decodeStream(is);
				SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(b);
				((ImageView)dialog.findViewById(R.id.iv_comefamous)).setImageBitmap(softBitmap.get());
				is.close();
			}catch(Exception ex){}

			// Wires the close button before the window is shown.
			dialog.findViewById(R.id.button_close).setOnClickListener(new DismissClickListener(dialog, 12));

			MapUtils.showWindow(0, dialog.getWindow(), dialog);
			break;}
		// Fallback for every unmatched kind; the cases after it are still matched by value,
		// because switch order does not affect matching.
		default: //spinnerClickListener
			SpinnerPopup spinnerPopup = (SpinnerPopup) this.target;
			// Moves the spinner's selection first, then replays the click only if the spinner has
			// a listener, passing the adapter's id for that row.
			spinnerPopup.spinner.setSelection(position);
            if (spinnerPopup.spinner.getOnItemClickListener() != null) {
                spinnerPopup.spinner.performItemClick(
                        view,
                        position,
                        spinnerPopup.adapter.getItemId(position)
                );
            }
            // The popup closes after the selection has been applied.
            spinnerPopup.dismiss();
            break;
		case 5: {
			//画像をアルバムへコピーするか確認するダイアログ
			int sdCheck = Build.VERSION.SDK_INT;
			//Android 10未満ではストレージへの書き込み権限が必要
			if (sdCheck < 29 && ContextCompat.checkSelfPermission(((ImageFragment) this.target).getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// 説明が必要なら説明ダイアログ、不要なら直接権限を要求する
				if (ActivityCompat.shouldShowRequestPermissionRationale(((ImageFragment) this.target).getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					// Shown when the user has denied before; its OK button hands back to this
					// dispatcher through ActionClickListener to ask again, while the else path
					// requests the permission directly with request code 1.
					new AlertDialog.Builder(((ImageFragment) this.target).getActivity())
							.setTitle("お知らせ")
							.setMessage("ストレージへのアクセスを許可してください")
							.setNegativeButton("キャンセル", null)
							.setPositiveButton("OK", new ActionClickListener(this, 8))
							.show();
				} else {
					((ImageFragment) this.target).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				}
			} else {
				// Reached on Android 10 and later, or once the permission is held; the tapped
				// history entry goes to the copy listener with the confirmation.
				Map<String, Object> map = (Map<String, Object>) ((ImageFragment) this.target).historyList.get(position);
				new AlertDialog.Builder(((ImageFragment) this.target).getActivity())
						.setTitle("画像をコピー")
						.setMessage("アルバムに画像をコピーすると、待ち受け画面などで画像が利用できるようになります")
						.setNegativeButton("キャンセル", null)
						.setPositiveButton("画像をコピー", new DialogActionClickListener(this, map))
						.show();
			}
			break; }
		case 6: { //rankingOnItemClickListener
			//5, 31, 52行目は詳細を開かない
			if (position == 5 || position == 31 || position == 52) {
				break;
			}
			// Rows 5, 31 and 52 carry no data, so each later row is shifted down by the headers
			// above it. Row 10 gives 9; row 40 gives 39 then 38; row 53 gives 52, 51, then 50. The
			// last test uses 51 because, by then, two headers have already been removed.
			position = position < 5 ? position : position - 1;
			position = position < 31 ? position : position - 1;
			position = position < 51 ? position : position - 1;
			GameAsyncTask task = (GameAsyncTask) this.target;
			HashMap<String, String> map = ((RankingActivity) task.target).rankingList.get(position);
			Intent intent = new Intent((RankingActivity) task.target, RankingDetailActivity.class);
			intent.putExtra("rankingMap", map);
			intent.putExtra("kind", ((RankingActivity) task.target).rankType);
			((RankingActivity) task.target).startActivity(intent);
			break; }
		case 7: {
			//ユーザの情報を取得してダイアログを表示させる
			ResidentListActivity activity = (ResidentListActivity) this.target;
			// Same paging as the expel list: 100 rows per page, so page 2, row 0 is index 100.
			position = (activity.pageNumber - 1) * 100 + position;

			HashMap<?, ?> item = (HashMap<?, ?>) activity.residents.get(position);

			Bundle arg = new Bundle();
			// The whole resident map is passed as a Serializable in the params bundle, so the
			// chosen option can be applied to that house.
			arg.putSerializable("m", item);

			ChoiceDialog bth = new ChoiceDialog(activity);
			bth.title = item.get("myoji").toString();
			bth.requestCode = 111;
			bth.params = new Bundle(arg);
			bth.items = new String[]{
					"家の構成",
					"家の由来は？",
					"家系図を作る",
					"付近の神社を探る",
					"付近の寺を探る",
					"気になるあの家との相性"
			};
			bth.negativeButtonText = "キャンセル";
			bth.show();
			break;}
		case 4: {
			//アイテムの情報を取得してダイアログを表示させる
			ItemSellerActivity activity = (ItemSellerActivity) this.target;
			// Set by the first check that shows a message; each later check runs only while it is
			// still false, so at most one dialog opens.
			boolean show = false;
			// Balance read once, before the checks, and compared with the price further down.
			long gold = GoldUtil.getGold(activity);

			Map<?, ?> item = (Map<?, ?>) activity.itemList.get(position);

			// An item with item_seller "1" can be bought only when the "seller" preference is
			// true.
			if (!activity.prefs.getBoolean("seller", false) && MapUtils.equalsValue(item,"item_seller", "1")) {
				// 商人が居ないからアイテムを買えないメッセージ
				show = true;
				MessageDialog dialog2 = new MessageDialog(activity);
				dialog2.title = item.get("item_name").toString();
				dialog2.message = "今は商人が居ないため購入できません。時々商人が来ているかどうか確認しましょう。";
				dialog2.requestCode = 100;
				dialog2.positiveButtonText = "OK";
				dialog2.show();
			} else {
				// item_need holds the id of a prerequisite item; 0 means none is needed.
				if (MapUtils.getInt(item, "item_need") != 0) {
					//購入に要求アイテムが必要な場合、そのアイテムIDより情報取得
					HashMap<?, ?> rItem = activity.t.getItem(Integer.parseInt(item.get("item_need").toString()));

					//取得して所有チェック
					ArrayList<Map<String, Object>> items = activity.u.queryItems("0", false);
					boolean hasNeedItem = false;
					// Scans all owned items without stopping early; any item whose id matches sets
					// the flag.
					for (int i = 0; i < items.size(); i++) {
						if (MapUtils.getIntValue("item_id", items.get(i)) == MapUtils.getInt(rItem, "item_id")) {
							hasNeedItem = true;
						}
					}
					//所有していないときはダイアログでその旨を表示
					if (!hasNeedItem) {
						show = true;
						MessageDialog dialog2 = new MessageDialog(activity);
						dialog2.title = item.get("item_name").toString();
						dialog2.message = MapUtils.buildMessage(rItem, "item_name", new StringBuilder("このアイテムを手に入れるには"), "が必要です");
						dialog2.requestCode = 100;
						dialog2.positiveButtonText = "OK";
						dialog2.show();
					}
				}
			}

			if (!show) {
				//→効果24の使用中アイテムを取得
				ArrayList<HashMap<String, Object>> usedItems = new ArrayList<HashMap<String, Object>>();
				GameDatabase appDb = activity.u;
				SQLiteDatabase readableDatabase = appDb.getReadableDatabase();
				// Attaches the file named myojiFalconry.db to the readable connection under the
				// alias sengoku2_db, so the query can join used_item with that file's item table.
				// It is detached after the cursor closes.
				readableDatabase.execSQL("attach database ? as sengoku2_db", new String[]{((Context) appDb.owner).getDatabasePath("myojiFalconry.db").getPath()});
				Cursor cursor = null;
				try {
					// Keeps effect-24 items that are still active: item_from is in milliseconds
					// and item_effect_time in seconds. For example, item_from 1,000,000 and time
					// 600 stay active until 1,600,000 ms.
					cursor = readableDatabase.rawQuery("SELECT ui.item_id,i.item_name,i.item_kind,i.item_text,i.item_image,i.item_effect,i.item_effect_time,i.item_effect_percent,ui.item_from FROM used_item ui INNER JOIN sengoku2_db.item i ON ui.item_id=i.item_id AND ui.item_from + i.item_effect_time*1000 > strftime('%s', 'now')*1000 AND i.item_effect=? ",
							new String[]{"24"});
					while (cursor.moveToNext()) {
						HashMap<String, Object> used = new HashMap<String, Object>();
						used.put("item_id", cursor.getInt(0));
						used.put("item_name", cursor.getString(1));
						used.put("item_kind", cursor.getString(2));
						used.put("item_text", cursor.getString(3));
						used.put("item_image", cursor.getString(4));
						used.put("item_effect", cursor.getString(5));
						used.put("item_effect_time", cursor.getInt(6));
						used.put("item_effect_percent", cursor.getDouble(7));
						used.put("item_from", cursor.getDouble(8));
						usedItems.add(used);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				// Runs after the finally block, so the alias is released even when the query
				// throws.
				readableDatabase.execSQL("detach database sengoku2_db");

				//→所有済みかのチェック
				if (item.get("item_effect").toString().equals("24") && usedItems.size() > 0) {
					show = true;
					MessageDialog dialog2 = new MessageDialog(activity);
					dialog2.title = item.get("item_name").toString();
					dialog2.message = "このアイテムはすでに持っています";
					dialog2.requestCode = 100;
					dialog2.positiveButtonText = "OK";
					dialog2.show();
				}
			}

			if (!show) {
				// Item 803 is a one-off purchase and is blocked once it is owned.
				if (MapUtils.getInt(item, "item_id") == 803 && activity.u.hasItem(803)) {
					show = true;
					MessageDialog dialog2 = new MessageDialog(activity);
					dialog2.title = item.get("item_name").toString();
					dialog2.message = "このアイテムはすでに持っています";
					dialog2.requestCode = 100;
					dialog2.positiveButtonText = "OK";
					dialog2.show();
				}
			}

			//→資金ショートか通貨入手ダイアログ
			if(!show){
				// The price 500 against a balance of 300 shows the shortage dialog, which offers a
				// top-up button.
				if (MapUtils.getInt(item, "item_price") > gold) {
					show = true;
					MessageDialog dialog2 = new MessageDialog(activity);
					dialog2.title = item.get("item_name").toString();
					dialog2.message = "稲が足りません";
					dialog2.requestCode = 101;
					dialog2.positiveButtonText = "稲チャージする";
					dialog2.negativeButtonText = "OK";
					dialog2.show();
				}
			}

			//→アイテム情報ダイアログ
			if (!show) {
				// Kind 1 with effect 24 uses purchase mode 0, a fixed single-unit confirmation.
				if (MapUtils.equalsValue(item,"item_kind", "1") && MapUtils.equalsValue(item,"item_effect", "24")) {
					dialog = new Dialog(activity);
					dialog.setContentView(R.layout.dialog_item_buy);
					((TextView) dialog.findViewById(R.id.tv_message)).setText(item.get("item_name").toString());
					((TextView) dialog.findViewById(R.id.tv_item_desc)).setText(NumberFormat.getNumberInstance().format(MapUtils.getInt(item, "item_price")) + "稲で購入しますか？");
					Button btnOk = (Button) dialog.findViewById(R.id.button_ok);
					Button btnCancel = (Button) dialog.findViewById(R.id.button_cancel);
					Button btnClose = (Button) dialog.findViewById(R.id.button_close);
					btnOk.setText("OK");
					btnOk.setOnClickListener(new ItemPurchaseListener(this, dialog, (HashMap) item, 0));
					btnCancel.setText("キャンセル");
					btnCancel.setOnClickListener(new DismissClickListener(dialog, 13));
					btnClose.setOnClickListener(new DismissClickListener(dialog, 14));
				} else {
					// Item 803 and effects 35 and 36 use mode 1, the same layout with a different
					// purchase mode.
					if (MapUtils.getInt(item, "item_id") == 803 || MapUtils.equalsValue(item, "item_effect", "35") || MapUtils.equalsValue(item, "item_effect", "36")) {
						dialog = new Dialog(activity);
						dialog.setContentView(R.layout.dialog_item_buy);
						((TextView) dialog.findViewById(R.id.tv_message)).setText(item.get("item_name").toString());
						((TextView) dialog.findViewById(R.id.tv_item_desc)).setText(NumberFormat.getNumberInstance().format(MapUtils.getInt(item, "item_price")) + "稲で購入しますか？");
						Button btnOk = (Button) dialog.findViewById(R.id.button_ok);
						Button btnCancel = (Button) dialog.findViewById(R.id.button_cancel);
						Button btnClose = (Button) dialog.findViewById(R.id.button_close);
						btnOk.setText("OK");
						btnOk.setOnClickListener(new ItemPurchaseListener(this, dialog, (HashMap) item, 1));
						btnCancel.setText("キャンセル");
						btnCancel.setOnClickListener(new DismissClickListener(dialog, 15));
						btnClose.setOnClickListener(new DismissClickListener(dialog, 16));
					} else {
						//数量入力付きの購入ダイアログ
						dialog = new Dialog(activity);
						// Every other item gets the quantity layout with purchase mode 2; its
						// cancel button is hidden, so close and OK are the only exits.
						dialog.setContentView(R.layout.dialog_item_buy_count);
						((TextView) dialog.findViewById(R.id.tv_message)).setText(item.get("item_name").toString());
						((TextView) dialog.findViewById(R.id.tv_item_desc)).setText("1つ" + NumberFormat.getNumberInstance().format(MapUtils.getInt(item, "item_price")) + "稲で購入しますか？\n数量を入力してください");

						dialog.findViewById(R.id.button_close).setOnClickListener(new DismissClickListener(dialog, 17));
						dialog.findViewById(R.id.button_cancel).setVisibility(View.GONE);
						dialog.findViewById(R.id.button_ok).setOnClickListener(new ItemPurchaseListener(this, dialog, (HashMap) item, 2));

						MapUtils.showWindow(0, dialog.getWindow(), dialog);
						// Shows its own window and leaves the switch, so the shared show call
						// below is not reached a second time.
						break;
					}
				}
				// Shows the dialog built in mode 0 or mode 1.
				MapUtils.showWindow(0, dialog.getWindow(), dialog);
			}
			break; }
		case 8: {
			ListDialogFragment dialogFragment = (ListDialogFragment) this.target;
			// Dismisses the fragment first, then reports the fragment's request code, the tapped
			// position and the "params" bundle from its arguments to its listener.
			dialogFragment.dismiss();
			dialogFragment.listener.onDialogResult2(dialogFragment.getRequestCode(), position, dialogFragment.getArguments().getBundle("params"));
			break;}
		}
	}
}
