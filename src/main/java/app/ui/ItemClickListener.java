/*
 * Handles taps on list rows in one of three ways chosen by mode, with owner and dialog cast to a
 * different type for each. Mode 1 claims the reward of a finished mission. Mode 0 opens the
 * selected notice through ServerFetchTask and closes its dialog. Any other mode hands the position
 * to a click callback held by owner. An owner or dialog of the wrong type for the mode makes the
 * cast throw ClassCastException.
 */
package app.ui;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.MapUtils;

import d.d_2;
import d.f_2;

import app.util.GoldUtil;


import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.obdefen.myojiFalconry.R;

// mode 0: お知らせの選択、1: 任務のクリア、それ以外: ダイアログのリスト選択
public final class ItemClickListener implements AdapterView.OnItemClickListener {

    public final int mode;
	public final Object owner;
	public final Object dialog;

    public ItemClickListener(Object owner, int mode, Object dialog) {
		this.mode = mode;
		this.owner = owner;
		this.dialog = dialog;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		switch(this.mode) {

			case 1: {

				MenuClickListener3 listener = (MenuClickListener3) owner;
				Map<String, Object> pending = (Map<String, Object>) listener.host.pendingEntries.get(position);
				// A mission can be claimed only once: it must have no clear date yet, and progress
				// must equal target, compared as text, so 5 and 5 pass while 4 and 5 do nothing.
				if((long) MapUtils.getNumber("clear_date", pending) == 0 && pending.get("progress").toString().equals(pending.get("target").toString())) {

					NavigationBaseActivity activity = listener.host;
					SQLiteOpenHelper database = activity.database;
					int missionId = MapUtils.getInt("mission_id", pending);
					long clearDate = System.currentTimeMillis();

					SQLiteDatabase db = database.getWritableDatabase();

					db.beginTransaction();

					// 登録するデータをセット
					ContentValues val = new ContentValues();
					val.put("clear_date", Long.valueOf(clearDate));

					// Writing the current time as clear_date makes this row fail the check above
					// on any later tap.
					db.update("mission", val, "mission_id="+missionId, null);

					db.setTransactionSuccessful();

					// コミットする。
					db.endTransaction();

					int inePrize = MapUtils.getInt("ine", pending);
					int itemPrize = MapUtils.getInt("item_id", pending);
					String iconPath = "";

					// The ine prize takes priority; the item prize applies only when ine is 0, and
					// with both at 0 only the history entry and the dialog appear.
					if(inePrize != 0) {

						activity.lastPressTime = GoldUtil.getGold(activity);

						activity.database.saveEncryptedInePoints(false, inePrize);

						// The shown total is the amount read before saving plus the prize, for
						// example 500 + 100 shows 600稲.
						long tempTime = activity.lastPressTime + (long) inePrize;
						activity.database.insertIneUseHistory("8", "任務:"+pending.get("mission_name").toString()+"をクリア", "", "ine1.png", inePrize, tempTime);

						// 自分の稲表示更新
						if(activity.findViewById(R.id.ineTextView) != null) {
							((TextView)activity.findViewById(R.id.ineTextView)).setText(tempTime+"稲");
						}
					}

					else if(itemPrize != 0) {

						HashMap<String,Object> item = activity.dataStore.getItem(itemPrize);
						activity.database.incrementItem(item);
					}

					activity.database.insertVillageHistory("任務:"+pending.get("mission_name").toString()+"をクリアしました！","32");

					// 報告ダイアログ
					Dialog resultDialog = new Dialog(activity);
					resultDialog.setContentView(R.layout.common_dialog_2);
					resultDialog.setTitle(null);
					String prizeStr = pending.get("mission_name").toString()+"をクリアしました！\n報酬:";
					if(inePrize != 0) {
						prizeStr = prizeStr + inePrize + "稲";
					}
					else if(itemPrize != 0) {
						HashMap<String,Object> item = activity.dataStore.getItem(itemPrize);
						prizeStr = prizeStr + item.get("item_name");
					}

					((TextView)resultDialog.findViewById(R.id.dialog_title)).setText("");
					((TextView)resultDialog.findViewById(R.id.dialog_text)).setText(prizeStr);

					// アイテム画像
					try {

						ImageView imageView = resultDialog.findViewById(R.id.imageView1);

						if(inePrize != 0) {

							// 画像取得
							Picasso loader = Picasso.get();
							RequestCreator request = loader.load(R.drawable.ine1_max);
							request.fit();
							request.centerInside();
							request.into(imageView);
						}
						else {

							// The image folder follows item_kind: 1 uses /item/1/, 2 and 3 share
							// /item/2/, 4 and 5 have their own, and any other kind leaves the path
							// empty, so the file is looked up at the root of the files folder.
							HashMap<String,Object> items = activity.dataStore.getItem(itemPrize);

							if(items.get("item_kind").toString().equals("1")) {

								iconPath = "/item/1/";
							}

							else if(items.get("item_kind").toString().equals("2") || items.get("item_kind").toString().equals("3")) {

								iconPath = "/item/2/";
							}

							else if(items.get("item_kind").toString().equals("4")) {

								iconPath = "/item/4/";
							}

							else if(items.get("item_kind").toString().equals("5")) {

								iconPath = "/item/5/";
							}

							File file = new File(activity.getFilesDir()+iconPath+items.get("item_image").toString());

							// Kind 4 items use a variant file, for example sword.png becomes
							// sword_1.png.
							if(items.get("item_kind").toString().equals("4")) {

								File file2 = new File(activity.getFilesDir()+iconPath+items.get("item_image").toString().replace(".png","_1.png"));

								file = file2;
							}

							RequestCreator request = Picasso.get().load(file);
							request.fit();
							request.centerInside();
							request.into(imageView);
						}
					}

					catch(Exception e) {
					}

					resultDialog.findViewById(R.id.OK_button).setOnClickListener(new DismissClickListener2(resultDialog,0));
					MapUtils.showDialog(0, resultDialog.getWindow(), resultDialog);

					// Removing the entry from pendingEntries and redrawing the list drops the
					// claimed row from the dialog.
					activity.pendingEntries.remove(pending);
					((ListView)((Dialog)dialog).findViewById(R.id.listView)).invalidateViews();
				}

				return;
			}

			case 0: {

				InfoFragment option = (InfoFragment) owner;
                // informationId is read as text and parsed, so a non-numeric value throws
                // NumberFormatException.
                int informationId = Integer.parseInt(((Map<String, Object>)option.activity.itemList.get(position)).get("informationId").toString());
				new ServerFetchTask(option.activity, informationId).execute(new Void[0]);

				((Dialog)dialog).dismiss();
				return;
			}

			default: {
				d_2 param = (d_2) owner;
				f_2 holder = (f_2) dialog;
				param.l.onClick(holder.b, position);

				// holder.b is dismissed after the callback only when param.n is false.
				if (!param.n)
				{
					holder.b.dismiss();
				}
				return;
			}
		}
	}
}
