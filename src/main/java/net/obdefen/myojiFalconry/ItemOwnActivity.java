/*
 * Shows the player's owned items in a list split into four category tabs, and handles the menus
 * and confirmations opened from that list. onCreate opens the two databases and wires the list,
 * tabs and filter buttons; reloadItems rebuilds itemList from category, sortOrder and rareOnly,
 * then refreshes the adapter and scrolls to the top. The dialog callbacks read the selected row
 * from itemData and branch on the request code and the tapped button or row. Equipping, selling
 * and listing items happens there, as does using paddy items. Each path ends by clearing busy or
 * by opening the next dialog, whose callback clears it in turn.
 */
package net.obdefen.myojiFalconry;

import app.ui.NavigationBaseActivity;
import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.ui.ItemBuyClickListener;
import app.ui.ItemClickDispatcher;
import app.ui.ItemCountDialogListener;
import app.ui.ItemSortClickListener;
import app.ui.OwnedFilterCheckListener;
import app.ui.ResidentItemAdapter;
import app.ui.SoundCompletionListener;

import app.dialog.MessageDialog;
import app.dialog.ProgressDialogFragment;

import app.util.GoldUtil;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.text.StringHelper;

import app.util.MapUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 所有アイテム画面.
 */
public class ItemOwnActivity extends NavigationBaseActivity {
	/**
	 * Request codes given to MessageDialog and the menu dialogs; onDialogResult and
	 * onDialogResult2 branch on them to tell which dialog answered. DIALOG_CONFIRM marks plain
	 * notices and has no branch of its own, so its answer only reaches the common busy reset at
	 * the end of onDialogResult.
	 */
	private static final int DIALOG_TUTORIAL_4 = 99;
	private static final int DIALOG_CONFIRM = 100;
	private static final int DIALOG_ITEM_SELL = 101;
	private static final int DIALOG_ITEM_FIT = 102;
	private static final int DIALOG_ITEM_SORT = 111;
	private static final int DIALOG_MENU_EQUIPMENT = 112;
	private static final int DIALOG_MENU_BUILDING = 113;
	private static final int DIALOG_MENU_PADDY = 114;
	private static final int DIALOG_MENU_GIFT = 115;
	private static final int DIALOG_MENU_RESIDENT = 116;

	/** 選択中のアイテム. */
	public HashMap itemData;

	public ProgressDialogFragment progressDialog;

	/** アイテムデータベース. */
	public CountryDatabase itemRepository;

	/** 所有アイテムデータベース. */
	public GameDatabase inventoryStore;

	/** 表示中のアイテムリスト. */
	public ArrayList itemList;

	/**
	 * Background track from R.raw.paddy. It is started only when the "music" preference is "1",
	 * and gets a SoundCompletionListener(1) each time it starts; the null checks cover
	 * MediaPlayer.create returning null when it cannot prepare the resource.
	 */
	public MediaPlayer bgmPlayer;

	/**
	 * Effect sound from R.raw.shapeofgiftpink, guarded by the same null check and "music"
	 * preference test as bgmPlayer.
	 */
	public MediaPlayer effectPlayer;

	/** 選択カテゴリ. */
	public int category = 1;

	/**
	 * Used only for the first query in onCreate; sortOrder holds the value that reloadItems uses
	 * afterwards.
	 */
	public final String initialSortOrder = "0";
	/**
	 * Passed to every category query in reloadItems; in the category-2 SQL, true adds the
	 * condition mi.item_rare='1'.
	 */
	public boolean rareOnly = false;

	/**
	 * One of "0" to "3", set by the sort dialog in onDialogResult2. In the category-2 query, "1"
	 * orders by price, "2" by kind then id, and "3" puts equipped rows first; "0" appends no ORDER
	 * BY.
	 */
	public String sortOrder = "0";
	/**
	 * This class only ever clears it: on dismiss, on cancel, and at the end of each dialog path
	 * that does not hand off to another dialog or activity.
	 */
	public boolean busy = false;

	/**
	 * Clears busy on every dismissal, whatever dialog it was.
	 */
	@Override
	public final void onDialogDismiss() {
		this.busy = false;
	}

	/**
	 * Handles the yes/no answers of the MessageDialog confirmations: DIALOG_ITEM_SELL sells one
	 * unit of the selected item, and DIALOG_ITEM_FIT toggles whether it is equipped. Any other
	 * answer, including a negative one, just falls through to the busy reset.
	 */
	@Override
	public final void onDialogResult(int requestCode, int which, Bundle extras) {
		super.onDialogResult(requestCode, which, extras);
		if (requestCode == DIALOG_ITEM_SELL) {
			// アイテム売却
			if (which == DialogInterface.BUTTON_POSITIVE) {
				// はいボタンをクリック
				// アイテム詳細取得
				int item_id = MapUtils.getInt(itemData, "item_id");
				// 売却額を取得
				int item_gold = Integer.parseInt(itemRepository.getItem(item_id).get("item_price").toString()) / 10;
				// The gold balance is read before saveEncryptedInePoints runs, so the history
				// entry below is built from the pre-sale figure. The sale price above is
				// item_price / 10 with integer truncation: a price of 1,505 pays 150.
				long resource = GoldUtil.getGold(this);
				inventoryStore.saveEncryptedInePoints(false, (long) item_gold);

				// With two or more units only the count drops by one; the last unit deletes the
				// row instead of leaving a zero count.
				if (MapUtils.getInt(itemData, "item_count") > 1) {
					inventoryStore.decreaseItemCount(Integer.parseInt(itemData.get("item_id").toString()), 1);
				} else {
					inventoryStore.deleteItem(Integer.parseInt(itemData.get("item_id").toString()));
				}

				// Logs the sale with the item name followed by 売却, plus the item's kind, its
				// image, the amount and a balance figure.
				inventoryStore.insertIneUseHistory("9", itemData.get("item_name").toString() + "売却", itemData.get("item_kind").toString(), itemData.get("item_image").toString(), (long) item_gold, resource - item_gold);

				// Re-queries the current tab so that the lowered count or the removed row shows at
				// once.
				reloadItems();
			}
		} else if (requestCode == DIALOG_ITEM_FIT) {
			// 装備の切り替え
			if (which == DialogInterface.BUTTON_POSITIVE) {
				// はいボタンをクリック
				if (itemData.get("item_fit").toString().equals("0")) {
					// item_fit is stored as the string "0" or "1". Only "0" counts as unequipped;
					// any other value is reset to "0".
					inventoryStore.updateItemFit(Integer.parseInt(itemData.get("item_id").toString()), "1");
				} else {
					inventoryStore.updateItemFit(Integer.parseInt(itemData.get("item_id").toString()), "0");
				}

				// The list is reloaded first and then the header, which re-reads the attack and
				// defense totals from the store so they match the new equipped state.
				reloadItems();
				updateStatusHeader();

				// チュートリアル中の場合
				if (prefs.getBoolean("isTutorial", false) == true) {
					// onCreate moves the tutorial to scene 5 when it shows scene 4. So the first
					// equip or unequip confirmed in scene 5 shows the closing message and ends the
					// tutorial.
					int tutorialScene = prefs.getInt("tutorialScene", 0);
					if (tutorialScene == 5) {
						MessageDialog md = new MessageDialog(this);
						md.title = "チュートリアル5";
						md.message = "武器の装備ができました。\n武器や防具は装備してはじめて効果が出ますので、手に入れたら必ず装備するようにしましょう。\n同じ種類のアイテムであっても複数装備でき、効果も加算されます。\n\nこのチュートリアルはここでおしまいです。\nあとはどんどん鷹狩をして、この国から天下に覇を唱えましょう！\n\nそれでは戦国鷹狩をお楽しみください。\n";
						md.requestCode = DIALOG_CONFIRM;
						md.positiveText = "OK";
						md.show();

						// Removing both keys makes later isTutorial checks read the default false,
						// in this method and in onCreate. commit writes the change synchronously.
						prefsEditor.remove("isTutorial");
						prefsEditor.remove("tutorialScene");
						prefsEditor.commit();
					}
				}

			}
		}
		// Runs for every request code and every button, so notices answered with OK also release
		// busy here.
		busy = false;
	}

	/**
	 * Handles taps in list menus, where which is the index of the tapped row. The sort dialog sets
	 * sortOrder. Each of the five menus (equipment, building, paddy, gift, resident) offers a sell
	 * row, which opens a per-unit count dialog, and a listing row, which opens a price dialog. The
	 * row for each action differs by menu: selling is row 1 for equipment, paddy and resident
	 * items but row 0 for building and gift items; listing is always row 2.
	 */
	@Override
	public final void onDialogResult2(int requestCode, int which, Bundle data) {
		super.onDialogResult2(requestCode, which, data);
		Dialog dialog;
		MessageDialog md;

		if (requestCode == DIALOG_ITEM_SORT) {
			// Rows 0 to 3 map to the sortOrder strings of the same digit and reload; any other
			// index leaves the order as is but still clears busy below.
			if (which == 0) {
				this.sortOrder = "0";
				this.reloadItems();
			} else if (which == 1) {
				this.sortOrder = "1";
				this.reloadItems();
			} else if (which == 2) {
				this.sortOrder = "2";
				this.reloadItems();
			} else if (which == 3) {
				this.sortOrder = "3";
				this.reloadItems();
			}
			this.busy = false;
		} else if (requestCode == DIALOG_MENU_EQUIPMENT) {
			// 売る
			if (which == 1) {
				int item_id = MapUtils.getInt(itemData, "item_id");
				HashMap itemDetail = itemRepository.getItem(item_id);
				// A master row whose item_seller is "9" cannot be sold. The notice ends the path
				// and clears busy here, so this case never opens the count dialog.
				if (MapUtils.valueEquals(itemDetail, "item_seller", "9")) {
					md = new MessageDialog(this);
					md.title = itemData.get("item_name").toString();
					md.message = "このアイテムは売ることができません";
					md.requestCode = DIALOG_CONFIRM;
					md.positiveText = "OK";
					md.show();
					busy = false;
					return;
				}
				// The per-unit price is shown in the prompt: an item_price of 300 gives 30.
				int item_gold = Integer.parseInt(itemDetail.get("item_price").toString()) / 10;
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.edit_number_item_sell);
				((TextView) dialog.findViewById(R.id.tv_guide)).setText(itemData.get("item_name").toString());
				((TextView) dialog.findViewById(R.id.tv_number)).setText((item_gold) + "稲で売ることができます。個数を入力してください");
				// Every ItemCountDialogListener in this class gets a distinct code, 0 to 17, one
				// per button per menu; this sell dialog uses 17 for btn_minus and 0 for
				// btn_select.
				dialog.findViewById(R.id.btn_minus).setOnClickListener(new ItemCountDialogListener(this, dialog, 17));
				// Every dialog built from edit_number_item_sell in this class hides the ll_count
				// row.
				dialog.findViewById(R.id.ll_count).setVisibility(View.GONE);
				dialog.findViewById(R.id.btn_select).setOnClickListener(new ItemCountDialogListener(this, dialog, 0));
				Window window = dialog.getWindow();
				// Replaces the window's default background with transparency, so only the layout's
				// own drawing is visible.
				window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				// Touches outside the dialog don't close it, so it is left through its own
				// buttons.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			} else if (which == 2) {
				// 出品する
				int item_id = MapUtils.getInt(itemData, "item_id");
				HashMap itemDetail = itemRepository.getItem(item_id);
				if (MapUtils.valueEquals(itemDetail, "item_seller", "9")) {
					md = new MessageDialog(this);
					md.title = itemData.get("item_name").toString();
					md.message = "このアイテムは出品できません";
					md.requestCode = DIALOG_CONFIRM;
					md.positiveText = "OK";
					md.show();
					busy = false;
					return;
				}
				// The listing prompt shows a range from item_price / 10 to item_price, and the
				// number field starts at the full price: an item_price of 500 shows 50〜500 with
				// 500 pre-filled.
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.edit_number_item_sell);
				((TextView) dialog.findViewById(R.id.tv_guide)).setText(itemData.get("item_name").toString());
				((TextView) dialog.findViewById(R.id.tv_number)).setText("何稲で出品しますか？\n稲数を入力してください(" + (Integer.parseInt(itemDetail.get("item_price").toString()) / 10) + "〜" + Integer.parseInt(itemDetail.get("item_price").toString()) + "稲)" + "\n(2日間売れない場合、出品がキャンセルされます)");
				((EditText) dialog.findViewById(R.id.et_number)).setText(itemDetail.get("item_price").toString());
				dialog.findViewById(R.id.btn_minus).setOnClickListener(new ItemCountDialogListener(this, dialog, 1));
				dialog.findViewById(R.id.ll_count).setVisibility(View.GONE);
				// ItemBuyClickListener gets the master row and a code that differs per menu: 0
				// equipment, 1 building, 2 paddy, 3 gift, 4 resident.
				dialog.findViewById(R.id.btn_select).setOnClickListener(new ItemBuyClickListener(this, dialog, itemDetail, 0));
				Window window = dialog.getWindow();
				window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			} else if (which == 0) {
				// 装備の切り替え確認
				if (itemData.get("item_fit").toString().equals("0")) {
					md = new MessageDialog(this);
					md.title = itemData.get("item_name").toString();
					md.message = "アイテムを装備しますか？";
					md.requestCode = DIALOG_ITEM_FIT;
					md.positiveText = "装備";
				} else {
					md = new MessageDialog(this);
					md.title = itemData.get("item_name").toString();
					md.message = "装備を外しますか？";
					md.requestCode = DIALOG_ITEM_FIT;
					md.positiveText = "外す";
				}
				// Gives the confirmation a second button; only BUTTON_POSITIVE toggles equipment
				// in onDialogResult.
				md.showCancel = true;
				md.show();
			} else {
				// Any other row just releases busy.
				busy = false;
			}
		} else if (requestCode == DIALOG_MENU_BUILDING) {
			if (which == 0) {
				int item_id = MapUtils.getInt(itemData, "item_id");
				HashMap itemDetail = itemRepository.getItem(item_id);
				if (MapUtils.valueEquals(itemDetail, "item_seller", "9")) {
					md = new MessageDialog(this);
					md.title = itemData.get("item_name").toString();
					md.message = "このアイテムは売ることができません";
					md.requestCode = DIALOG_CONFIRM;
					md.positiveText = "OK";
					md.show();
					busy = false;
					return;
				}
				int item_gold = Integer.parseInt(itemDetail.get("item_price").toString()) / 10;
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.edit_number_item_sell);
				((TextView) dialog.findViewById(R.id.tv_guide)).setText(itemData.get("item_name").toString());
				((TextView) dialog.findViewById(R.id.tv_number)).setText((item_gold) + "稲で売ることができます。個数を入力してください");
				dialog.findViewById(R.id.btn_minus).setOnClickListener(new ItemCountDialogListener(this, dialog, 2));
				dialog.findViewById(R.id.ll_count).setVisibility(View.GONE);
				dialog.findViewById(R.id.btn_select).setOnClickListener(new ItemCountDialogListener(this, dialog, 3));
				Window window = dialog.getWindow();
				window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			} else if (which == 2) {
				int item_id = MapUtils.getInt(itemData, "item_id");
				HashMap itemDetail = itemRepository.getItem(item_id);
				if (MapUtils.valueEquals(itemDetail, "item_seller", "9")) {
					md = new MessageDialog(this);
					md.title = itemData.get("item_name").toString();
					md.message = "このアイテムは出品できません";
					md.requestCode = DIALOG_CONFIRM;
					md.positiveText = "OK";
					md.show();
					busy = false;
					return;
				}
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.edit_number_item_sell);
				((TextView) dialog.findViewById(R.id.tv_guide)).setText(itemData.get("item_name").toString());
				((TextView) dialog.findViewById(R.id.tv_number)).setText("何稲で出品しますか？\n稲数を入力してください(" + (Integer.parseInt(itemDetail.get("item_price").toString()) / 10) + "〜" + Integer.parseInt(itemDetail.get("item_price").toString()) + "稲)" + "\n(2日間売れない場合、出品がキャンセルされます)");
				((EditText) dialog.findViewById(R.id.et_number)).setText(itemDetail.get("item_price").toString());
				dialog.findViewById(R.id.btn_minus).setOnClickListener(new ItemCountDialogListener(this, dialog, 4));
				dialog.findViewById(R.id.ll_count).setVisibility(View.GONE);
				dialog.findViewById(R.id.btn_select).setOnClickListener(new ItemBuyClickListener(this, dialog, itemDetail, 1));
				Window window = dialog.getWindow();
				window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			} else {
				if (which == 0) {
					int item_id = MapUtils.getInt(itemData, "item_id");
					HashMap itemDetail = itemRepository.getItem(item_id);

					itemDetail.put("item_price", 0);
					Intent intent = new Intent(this, MainActivity.class);
					intent.putExtra("purchaseBuilding", itemDetail);
					startActivity(intent);
					finish();
					return;
				}
				busy = false;
			}
		} else if (requestCode == DIALOG_MENU_PADDY) {
			if (which == 1) {
				int item_id = MapUtils.getInt(itemData, "item_id");
				HashMap itemDetail = itemRepository.getItem(item_id);
				if (MapUtils.valueEquals(itemDetail, "item_seller", "9")) {
					md = new MessageDialog(this);
					md.title = itemData.get("item_name").toString();
					md.message = "このアイテムは売ることができません";
					md.requestCode = DIALOG_CONFIRM;
					md.positiveText = "OK";
					md.show();
					busy = false;
					return;
				}
				int item_gold = Integer.parseInt(itemDetail.get("item_price").toString()) / 10;
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.edit_number_item_sell);
				((TextView) dialog.findViewById(R.id.tv_guide)).setText(itemData.get("item_name").toString());
				((TextView) dialog.findViewById(R.id.tv_number)).setText((item_gold) + "稲で売ることができます。個数を入力してください");
				dialog.findViewById(R.id.btn_minus).setOnClickListener(new ItemCountDialogListener(this, dialog, 5));
				dialog.findViewById(R.id.ll_count).setVisibility(View.GONE);
				dialog.findViewById(R.id.btn_select).setOnClickListener(new ItemCountDialogListener(this, dialog, 6));
				Window window = dialog.getWindow();
				window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			} else if (which == 2) {
				int item_id = MapUtils.getInt(itemData, "item_id");
				HashMap itemDetail = itemRepository.getItem(item_id);
				if (MapUtils.valueEquals(itemDetail, "item_seller", "9")) {
					md = new MessageDialog(this);
					md.title = itemData.get("item_name").toString();
					md.message = "このアイテムは出品できません";
					md.requestCode = DIALOG_CONFIRM;
					md.positiveText = "OK";
					md.show();
					busy = false;
					return;
				}
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.edit_number_item_sell);
				((TextView) dialog.findViewById(R.id.tv_guide)).setText(itemData.get("item_name").toString());
				((TextView) dialog.findViewById(R.id.tv_number)).setText("何稲で出品しますか？\n稲数を入力してください(" + (Integer.parseInt(itemDetail.get("item_price").toString()) / 10) + "〜" + Integer.parseInt(itemDetail.get("item_price").toString()) + "稲)" + "\n(2日間売れない場合、出品がキャンセルされます)");
				((EditText) dialog.findViewById(R.id.et_number)).setText(itemDetail.get("item_price").toString());
				dialog.findViewById(R.id.btn_minus).setOnClickListener(new ItemCountDialogListener(this, dialog, 7));
				dialog.findViewById(R.id.ll_count).setVisibility(View.GONE);
				dialog.findViewById(R.id.btn_select).setOnClickListener(new ItemBuyClickListener(this, dialog, itemDetail, 2));
				Window window = dialog.getWindow();
				window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			} else if (which == 0) {
				// 水田のアイテムを使う
				if (inventoryStore.getActiveUsedItems().size() < 20) {
					Dialog dialog1 = new Dialog(this);
					dialog1.setContentView(R.layout.edit_number_item_sell);
					((TextView) dialog1.findViewById(R.id.tv_guide)).setText(itemData.get("item_name").toString());
					((TextView) dialog1.findViewById(R.id.tv_number)).setText("アイテムを使います" + "か？\n数量を入力してください" + "(※同時に使用できる水田のアイテムは20個までです)");
					dialog1.findViewById(R.id.btn_minus).setOnClickListener(new ItemCountDialogListener(this, dialog1, 8));
					dialog1.findViewById(R.id.ll_count).setVisibility(View.GONE);
					dialog1.findViewById(R.id.btn_select).setOnClickListener(new ItemCountDialogListener(this, dialog1, 9));
					Window window1 = dialog1.getWindow();
					window1.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog1.setCanceledOnTouchOutside(false);
					dialog1.show();
				} else {
					// This path leaves busy set here; the notice is answered through
					// onDialogResult, which clears it at its end.
					MessageDialog md0 = new MessageDialog(this);
					md0.title = "お知らせ";
					md0.message = "同時に使用できる水田のアイテムは20個までです";
					md0.requestCode = DIALOG_CONFIRM;
					md0.positiveText = "OK";
					md0.show();
				}
			} else {
				busy = false;
			}
		} else if (requestCode == DIALOG_MENU_GIFT) {
			if (which == 0) {
				int item_id = MapUtils.getInt(itemData, "item_id");
				HashMap itemDetail = itemRepository.getItem(item_id);
				if (MapUtils.valueEquals(itemDetail, "item_seller", "9")) {
					md = new MessageDialog(this);
					md.title = itemData.get("item_name").toString();
					md.message = "このアイテムは売ることができません";
					md.requestCode = DIALOG_CONFIRM;
					md.positiveText = "OK";
					md.show();
					busy = false;
					return;
				}
				int item_gold = Integer.parseInt(itemDetail.get("item_price").toString()) / 10;
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.edit_number_item_sell);
				((TextView) dialog.findViewById(R.id.tv_guide)).setText(itemData.get("item_name").toString());
				((TextView) dialog.findViewById(R.id.tv_number)).setText((item_gold) + "稲で売ることができます。個数を入力してください");
				dialog.findViewById(R.id.btn_minus).setOnClickListener(new ItemCountDialogListener(this, dialog, 10));
				dialog.findViewById(R.id.ll_count).setVisibility(View.GONE);
				dialog.findViewById(R.id.btn_select).setOnClickListener(new ItemCountDialogListener(this, dialog, 11));
				Window window = dialog.getWindow();
				window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			} else if (which == 2) {
				int item_id = MapUtils.getInt(itemData, "item_id");
				HashMap itemDetail = itemRepository.getItem(item_id);
				if (MapUtils.valueEquals(itemDetail, "item_seller", "9")) {
					md = new MessageDialog(this);
					md.title = itemData.get("item_name").toString();
					md.message = "このアイテムは出品できません";
					md.requestCode = DIALOG_CONFIRM;
					md.positiveText = "OK";
					md.show();
					busy = false;
					return;
				}
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.edit_number_item_sell);
				((TextView) dialog.findViewById(R.id.tv_guide)).setText(itemData.get("item_name").toString());
				((TextView) dialog.findViewById(R.id.tv_number)).setText("何稲で出品しますか？\n稲数を入力してください(" + (Integer.parseInt(itemDetail.get("item_price").toString()) / 10) + "〜" + Integer.parseInt(itemDetail.get("item_price").toString()) + "稲)" + "\n(2日間売れない場合、出品がキャンセルされます)");
				((EditText) dialog.findViewById(R.id.et_number)).setText(itemDetail.get("item_price").toString());
				dialog.findViewById(R.id.btn_minus).setOnClickListener(new ItemCountDialogListener(this, dialog, 12));
				dialog.findViewById(R.id.ll_count).setVisibility(View.GONE);
				dialog.findViewById(R.id.btn_select).setOnClickListener(new ItemBuyClickListener(this, dialog, itemDetail, 3));
				Window window = dialog.getWindow();
				window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			} else {
				if (which == 0) {
					// 伴侶にアイテムを贈る
					if (effectPlayer != null && prefs.getString("music", "1").equals("1")) {
						effectPlayer.start();
					}
					int before = inventoryStore.getUsedItemSatisfaction();
					int beforeTotal = inventoryStore.getBuildingSatisfaction() + before;
					inventoryStore.removeItemOne(itemData);
					inventoryStore.insertUsedItem(itemData);
					int after = inventoryStore.getUsedItemSatisfaction();
					int afterTotal = inventoryStore.getBuildingSatisfaction() + after;
					int oldLevel = beforeTotal / 100;
					int newLevel = afterTotal / 100;
					if (oldLevel == newLevel) {
						MessageDialog md3 = new MessageDialog(this);
						md3.title = itemData.get("item_name").toString();
						md3.message = "伴侶はとても嬉しそうです。村人の満足度が上がりました！";
						md3.requestCode = DIALOG_CONFIRM;
						md3.positiveText = "OK";
						md3.show();
					} else {
						for (int level = oldLevel; level < newLevel; level++) {
							inventoryStore.advanceMissionProgress(10);
						}
						if (newLevel % 3 == 0 && newLevel > prefs.getInt("satisfactionLevel", 0) || oldLevel <= newLevel - 3) {
							// 満足度レベルに応じて報酬アイテムを入手
							HashMap reward = itemRepository.getItem((int) (Math.random() * 8.0) + 17);
							inventoryStore.incrementItem(reward);
							Dialog rewardDialog = new Dialog(new ContextThemeWrapper(this, R.style.DialogStyle));
							rewardDialog.setContentView(R.layout.result_dialog);
							((TextView) rewardDialog.findViewById(R.id.tv_own_talk)).setText("");
							((TextView) rewardDialog.findViewById(R.id.messageTextView)).setText(StringHelper.builder(newLevel, "伴侶はとても嬉しそうです。村人の満足度レベルが", "に上がり、").append(reward.get("item_name")).append("を手に入れました！").toString());
							try {
								ImageView imageView = (ImageView) rewardDialog.findViewById(R.id.imageView);
								String dir;
								if (reward.get("item_kind").toString().equals("1")) {
									dir = "/item/1/";
								} else if (reward.get("item_kind").toString().equals("2") || reward.get("item_kind").toString().equals("3")) {
									dir = "/item/2/";
								} else if (reward.get("item_kind").toString().equals("4")) {
									dir = "/item/4/";
								} else if (reward.get("item_kind").toString().equals("5")) {
									dir = "/item/5/";
								} else {
									dir = "";
								}
								File file = new File(getFilesDir() + dir + reward.get("item_image").toString());
								if (reward.get("item_kind").toString().equals("4")) {
									file = new File(getFilesDir() + dir + reward.get("item_image").toString().replace(".png", "_1.png"));
								}
								RequestCreator request = Picasso.get().load(file);
								request.fit();
								request.centerInside();
								request.into(imageView);
							} catch (Exception e) {
							}
							rewardDialog.findViewById(R.id.okButton).setOnClickListener(new ItemCountDialogListener(this, rewardDialog, 13));
							MapUtils.showWithBackground(0, rewardDialog.getWindow(), rewardDialog);
							prefsEditor.putInt("satisfactionLevel", newLevel);
							prefsEditor.commit();
							inventoryStore.insertVillageHistory(StringHelper.builder(newLevel, "村人の満足度レベルが", "に上がり、").append(reward.get("item_name")).append("を手に入れました！").toString(), "20");
						} else {
							MessageDialog md3 = new MessageDialog(this);
							md3.title = itemData.get("item_name").toString();
							md3.message = MapUtils.concat(newLevel, "伴侶はとても嬉しそうです。村人の満足度レベルが", "に上がりました！");
							md3.requestCode = DIALOG_CONFIRM;
							md3.positiveText = "OK";
							md3.show();
							prefsEditor.putInt("satisfactionLevel", newLevel);
							prefsEditor.commit();
							inventoryStore.insertVillageHistory("村人の満足度レベルが" + newLevel + "に上がりました！", "20");
						}
					}
					((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
					if (bgmPlayer != null && prefs.getString("music", "1").equals("1")) {
						bgmPlayer.start();
						bgmPlayer.setOnCompletionListener(new SoundCompletionListener(1));
					}
					reloadItems();
				}
				// Rows other than the handled indices end here with busy cleared.
				busy = false;
			}
		} else if (requestCode == DIALOG_MENU_RESIDENT) {
			if (which == 1) {
				int item_id = MapUtils.getInt(itemData, "item_id");
				HashMap itemDetail = itemRepository.getItem(item_id);
				if (MapUtils.valueEquals(itemDetail, "item_seller", "9")) {
					md = new MessageDialog(this);
					md.title = itemData.get("item_name").toString();
					md.message = "このアイテムは売ることができません";
					md.requestCode = DIALOG_CONFIRM;
					md.positiveText = "OK";
					md.show();
					busy = false;
					return;
				}
				int item_gold = Integer.parseInt(itemDetail.get("item_price").toString()) / 10;
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.edit_number_item_sell);
				((TextView) dialog.findViewById(R.id.tv_guide)).setText(itemData.get("item_name").toString());
				((TextView) dialog.findViewById(R.id.tv_number)).setText((item_gold) + "稲で売ることができます。個数を入力してください");
				dialog.findViewById(R.id.btn_minus).setOnClickListener(new ItemCountDialogListener(this, dialog, 14));
				dialog.findViewById(R.id.ll_count).setVisibility(View.GONE);
				dialog.findViewById(R.id.btn_select).setOnClickListener(new ItemCountDialogListener(this, dialog, 15));
				Window window = dialog.getWindow();
				window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			} else if (which == 2) {
				int item_id = MapUtils.getInt(itemData, "item_id");
				HashMap itemDetail = itemRepository.getItem(item_id);
				if (MapUtils.valueEquals(itemDetail, "item_seller", "9")) {
					md = new MessageDialog(this);
					md.title = itemData.get("item_name").toString();
					md.message = "このアイテムは出品できません";
					md.requestCode = DIALOG_CONFIRM;
					md.positiveText = "OK";
					md.show();
					busy = false;
					return;
				}
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.edit_number_item_sell);
				((TextView) dialog.findViewById(R.id.tv_guide)).setText(itemData.get("item_name").toString());
				((TextView) dialog.findViewById(R.id.tv_number)).setText("何稲で出品しますか？\n稲数を入力してください(" + (Integer.parseInt(itemDetail.get("item_price").toString()) / 10) + "〜" + Integer.parseInt(itemDetail.get("item_price").toString()) + "稲)" + "\n(2日間売れない場合、出品がキャンセルされます)");
				((EditText) dialog.findViewById(R.id.et_number)).setText(itemDetail.get("item_price").toString());
				dialog.findViewById(R.id.btn_minus).setOnClickListener(new ItemCountDialogListener(this, dialog, 16));
				dialog.findViewById(R.id.ll_count).setVisibility(View.GONE);
				dialog.findViewById(R.id.btn_select).setOnClickListener(new ItemBuyClickListener(this, dialog, itemDetail, 4));
				Window window = dialog.getWindow();
				window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			} else if (which == 0) {
				// Opens the resident list with the selected item map as an extra and finishes this
				// screen, so there is no busy reset on this path.
				startActivity(new Intent(this, ExpelResidentListActivity.class).putExtra("item", itemData));
				finish();
			} else {
				busy = false;
			}
		}
	}

	/**
	 * Cancelling any dialog clears busy, just as dismissing one does.
	 */
	@Override
	public final void onDialogCancel(int requestCode) {
		busy = false;
	}

	/** 選択されたタブだけを強調表示する. */
	public final void highlightTab(Button button) {
		// All four tabs are reset to unselected before the given one is marked, so only the
		// current tab shows as selected.
		findViewById(R.id.button_swordtab).setBackgroundResource(R.drawable.item_button_unselect);
		findViewById(R.id.button_armortab).setBackgroundResource(R.drawable.item_button_unselect);
		findViewById(R.id.button_paddytab).setBackgroundResource(R.drawable.item_button_unselect);
		findViewById(R.id.button_otherstab).setBackgroundResource(R.drawable.item_button_unselect);
		button.setBackgroundResource(R.drawable.item_button_select);
	}

	/**
	 * Chooses the query by category: 1 uses queryItems, 2 joins owned rows with the master table
	 * for kinds 2 and 3, and 3 and 4 query kinds "4" and "5". A category outside 1 to 4 keeps the
	 * old itemList but still refreshes the view. Each branch then highlights its own tab.
	 */
	@SuppressWarnings("unchecked")
	public final void reloadItems() {
		int cat = this.category;

		if (cat == 1) {
			itemList = inventoryStore.queryItems(sortOrder, rareOnly);
			Button swordtab = (Button) findViewById(R.id.button_swordtab);
			highlightTab(swordtab);
		} else if (cat == 2) {
			// 種類2,3のアイテムをマスタと結合して取得
			ArrayList list = new ArrayList<>();
			// Attaches the database file myojiFalconry.db as sengoku2_db on the owned-items
			// connection, so that one SELECT can join owned rows (item i) with master rows
			// (sengoku2_db.item mi).
			SQLiteDatabase readableDatabase = inventoryStore.getReadableDatabase();
			String[] attachArgs = new String[] { ((Context) inventoryStore.owner).getDatabasePath("myojiFalconry.db").getPath() };
			readableDatabase.execSQL("attach database ? as sengoku2_db", attachArgs);
			String sql;
			// Kinds 2 and 3 are fixed in the join condition, so both land on the same tab;
			// rareOnly only adds the rarity test.
			if (rareOnly) {
				sql = "SELECT i.item_id,mi.item_name,i.item_count,mi.item_kind,mi.item_text,mi.item_image,mi.item_effect,mi.item_effect_time,mi.item_effect_percent,mi.item_rare,i.item_fit FROM item i INNER JOIN sengoku2_db.item mi ON mi.item_id=i.item_id and item_kind in (2,3)  AND mi.item_rare='1'";
			} else {
				sql = "SELECT i.item_id,mi.item_name,i.item_count,mi.item_kind,mi.item_text,mi.item_image,mi.item_effect,mi.item_effect_time,mi.item_effect_percent,mi.item_rare,i.item_fit FROM item i INNER JOIN sengoku2_db.item mi ON mi.item_id=i.item_id and item_kind in (2,3) ";
			}
			// With "0" or an unknown value no ORDER BY is appended, and SQLite returns rows in no
			// guaranteed order.
			if (sortOrder.equals("1")) {
				sql = sql.concat(" order by mi.item_price");
			} else if (sortOrder.equals("2")) {
				sql = sql.concat(" order by mi.item_kind,i.item_id");
			} else if (sortOrder.equals("3")) {
				sql = sql.concat(" order by i.item_fit DESC,i.item_id");
			}
			Cursor cursor = null;
			try {
				cursor = readableDatabase.rawQuery(sql, new String[0]);
				while (cursor.moveToNext()) {
					HashMap map = new HashMap<>();
					// Columns are read by position, so these indices must follow the SELECT list
					// order. item_fit is kept as a string to match the "0" comparisons in the
					// dialog handlers.
					map.put("item_id", cursor.getInt(0));
					map.put("item_name", cursor.getString(1));
					map.put("item_count", cursor.getInt(2));
					map.put("item_kind", cursor.getString(3));
					map.put("item_text", cursor.getString(4));
					map.put("item_image", cursor.getString(5));
					map.put("item_effect", cursor.getString(6));
					map.put("item_effect_time", cursor.getInt(7));
					map.put("item_effect_percent", cursor.getDouble(8));
					map.put("item_rare", cursor.getString(9));
					map.put("item_fit", cursor.getString(10));
					list.add(map);
				}
			} catch (Exception e) {
				// A failure is only printed; the rows read up to that point stay in list, and the
				// finally block still closes the cursor.
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// Detaching comes after the cursor is closed. SQLite rejects attaching a name that is
			// already in use, so the next reload of this tab relies on this step.
			readableDatabase.execSQL("detach database sengoku2_db");
			itemList = list;
			Button armortab = (Button) findViewById(R.id.button_armortab);
			highlightTab(armortab);
		} else if (cat == 3) {
			itemList = inventoryStore.queryItemsByKind("4", sortOrder, rareOnly);
			Button paddytab = (Button) findViewById(R.id.button_paddytab);
			highlightTab(paddytab);
		} else if (cat == 4) {
			itemList = inventoryStore.queryItemsByKind("5", sortOrder, rareOnly);
			Button otherstab = (Button) findViewById(R.id.button_otherstab);
			highlightTab(otherstab);
		}

		//表示スクロールを先頭に戻す
		ListView listView = (ListView) findViewById(R.id.item_list);
		// This is the ResidentItemAdapter installed in onCreate; called before onCreate sets it,
		// getAdapter would return null here.
		BaseAdapter adapter = (BaseAdapter) (listView.getAdapter());
		adapter.notifyDataSetChanged();
		listView.invalidateViews();
		// Scrolls back to the first row after every reload, whatever the previous position was.
		listView.setSelection(0);
	}

	/** ヘッダーに攻撃力と防御力を表示する. */
	public final void updateStatusHeader() {
		//武器ステータス
		double Attack = inventoryStore.getFitEffectThree();
		double Defense = inventoryStore.getFitEffectFour();

		TextView resource = (TextView) findViewById(R.id.tv_own_talk);
		// Each total is rounded up before display: 12.1 shows as 13 and 12.0 stays 12.
		resource.setText("所有アイテム\n(" + "攻撃 " + (int) Math.ceil(Attack) + " 防御" + (int) Math.ceil(Defense) + ")");

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The order matters: the databases are opened before the first query and the header, and
		// itemList is filled before the adapter is attached.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_main);

		//アイテムデータベース初期化処理
		getResources().getAssets();
		// Both stores are obtained through getInstance; every later query and update in this class
		// goes through these two fields.
		itemRepository = CountryDatabase.getInstance(this);
		//所有アイテムデータベース初期化処理
		getResources().getAssets();
		inventoryStore = GameDatabase.getInstance(this);

		MediaPlayer.create(this, R.raw.otomarushelter);
		bgmPlayer = MediaPlayer.create(this, R.raw.paddy);
		effectPlayer = MediaPlayer.create(this, R.raw.shapeofgiftpink);
		// The first load matches what reloadItems does for category 1, the starting value, using
		// sort "0" and no rarity filter.
		itemList = this.inventoryStore.queryItems(this.initialSortOrder, this.rareOnly);

		//ステータス表示ヘッダ処理
		this.updateStatusHeader();

		prefs.getBoolean("seller", false);
		ListView listView = (ListView) findViewById(R.id.item_list);
		// The adapter and the click dispatcher are both created with this activity and the value
		// 3. reloadItems later casts getAdapter back to BaseAdapter.
		BaseAdapter adapter = new ResidentItemAdapter(this, (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE), 3);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickDispatcher(this,3));
		// The four tabs get ItemSortClickListener codes 0 to 3, and the filter label gets 4.
		findViewById(R.id.button_swordtab).setOnClickListener(new ItemSortClickListener(this,0));
		findViewById(R.id.button_armortab).setOnClickListener(new ItemSortClickListener(this,1));
		findViewById(R.id.button_paddytab).setOnClickListener(new ItemSortClickListener(this,2));
		findViewById(R.id.button_otherstab).setOnClickListener(new ItemSortClickListener(this,3));

		CheckBox chBoxRare = (CheckBox) findViewById(R.id.ch_box_rare);
		chBoxRare.setOnCheckedChangeListener(new OwnedFilterCheckListener(this));

		findViewById(R.id.tv_filter).setOnClickListener(new ItemSortClickListener(this,4));
		// handler1 and handler4 to handler8 are not declared in this class, so they come from
		// NavigationBaseActivity.
		findViewById(R.id.btn_equip_filter).setOnClickListener(handler4);
		findViewById(R.id.btn_sell_filter).setOnClickListener(handler5);
		findViewById(R.id.btn_use_filter).setOnClickListener(handler6);
		findViewById(R.id.btn_pickup_filter).setOnClickListener(handler7);
		findViewById(R.id.btn_rod_filter).setOnClickListener(handler8);
		findViewById(R.id.btn_home).setOnClickListener(handler1);

		//チュートリアル中の場合
		if (prefs.getBoolean("isTutorial", false) == true) {
			int tutorialScene = prefs.getInt("tutorialScene", 0);
			// The scene-4 message is shown once and the scene moves straight to 5, so the next
			// equip confirmed in onDialogResult finishes the tutorial. DIALOG_TUTORIAL_4 has no
			// branch in either result handler, so its OK only clears busy.
			if (tutorialScene == 4) {
				MessageDialog md = new MessageDialog(this);
				md.title = "チュートリアル4";
				md.message = "武器や防具を装備するには、そのアイテムを選んで「装備」をタップします。\n\nではやってみましょう。\n";
				md.requestCode = DIALOG_TUTORIAL_4;

				md.positiveText = "OK";
				md.show();

				prefsEditor.putInt("tutorialScene", 5);
				prefsEditor.commit();
			}
		}

	}

}
