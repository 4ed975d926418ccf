/*
 * Handles the buy button of an item shop dialog whose holder target is an ItemSellerActivity.
 * Kinds 0 and 1 buy one unit and differ only in the code passed to SoundCompletionListener. Any
 * other kind reads a quantity from the dialog's numberPut field, checks it and buys that many. A
 * successful purchase adds the item in the database, deducts rice points, refreshes the title and
 * list, plays the sound if music is on, sends a request and logs the use history.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.util.GoldUtil;
import app.util.NumberInputChecker;
import app.dialog.MessageDialog;
import app.util.MapUtils;

import java.util.HashMap;

import net.obdefen.myojiFalconry.ItemSellerActivity;
import net.obdefen.myojiFalconry.R;

public final class ItemPurchaseListener implements View.OnClickListener {

	public final ItemClickDispatcher holder;

	public final Dialog dialog;

	/**
	 * This is the item row map; the keys read are item_price, item_id, item_name, item_kind,
	 * item_image and item_rare.
	 */
	public final HashMap items;

	/**
	 * Selects the branch in onClick: 0, 1, or any other value for the quantity input.
	 */
	public final int kind;

	public ItemPurchaseListener(ItemClickDispatcher genericPreviewHolder,
			Dialog shopDialog, HashMap item, int puttingKind) {
		kind = puttingKind;
		holder = genericPreviewHolder;
		dialog = shopDialog;
		items = item;
	}

	@Override
	public final void onClick(View v) {
		switch(this.kind) {
			case 0:
				onClick0(v);
				break;
			case 1:
				onClick1(v);
				break;
			default:
				onClick2(v);
				break;
		}
	}

	/**
	 * The dialog closes first; when the price exceeds the balance, nothing else happens.
	 */
	private void onClick0(View v) {
		dialog.dismiss();
		AudioManager audio;
		final ItemSellerActivity refSeller = (ItemSellerActivity) holder.target;
		long gold;
		gold = GoldUtil.getGold(refSeller);
		final int price = MapUtils.getInt(items,"item_price");
		// The balance after purchase is computed from the balance read before saving. With gold
		// 1000 and price 300, startRequest gets 700 and the history row records -300 and 700.
		long next = gold - price;
		if (price <= gold) {//お金が足りる
			refSeller.database.incrementItem(items);
			refSeller.database.saveEncryptedInePoints(false, -price);
			final TextView txtGold = (TextView) refSeller.findViewById(R.id.titleText);
			// The balance is read again after saving, so the title shows the reduced amount; the
			// seller preference only switches to the longer text.
			txtGold.setText("アイテム購入 " + GoldUtil.getGold(refSeller) + "稲");
			if(refSeller.prefs.getBoolean("seller",false)){
				txtGold.setText("アイテム購入 " + GoldUtil.getGold(refSeller) + "稲(商人がいます)");
			}
			audio = (AudioManager) refSeller.getSystemService(Context.AUDIO_SERVICE);
			//サイレントモードの判定
			final int ringerMode = audio.getRingerMode();
			// The sound plays only when the activity holds a player and the music preference is
			// "1", which is also its default.
			if (
					refSeller.sound != null
					&& refSeller.prefs.getString("music", "1").equals("1")) {
				refSeller.sound.start();
				refSeller.sound.setOnCompletionListener(new SoundCompletionListener(2));
			}
			final ListView list = (ListView) refSeller.findViewById(R.id.listView1);
			// Redraws the visible rows so the list shows the new item count.
			list.invalidateViews();
			refSeller.startRequest(-price, MapUtils.getInt(items, "item_id"), next, "01");
			refSeller.database.insertIneUseHistory("1", items.get("item_name").toString(), items.get("item_kind").toString(), items.get("item_image").toString(), -price, gold - price);
		}
	}

	/**
	 * Makes the same single-unit purchase as onClick0, but passes completion code 3.
	 */
	private void onClick1(View v) {
		dialog.dismiss();
		AudioManager audio;
		final ItemSellerActivity refSeller = (ItemSellerActivity) holder.target;
		long gold;
		final HashMap items_once = items;
		gold = GoldUtil.getGold(refSeller);
		final int price = MapUtils.getInt(items_once,"item_price");
		long next = gold - price;
		if (price <= gold) {//お金が足りる
			refSeller.database.incrementItem(items_once);
			refSeller.database.saveEncryptedInePoints(false, -price);
			final TextView txtGold = (TextView) refSeller.findViewById(R.id.titleText);
			txtGold.setText("アイテム購入 " + GoldUtil.getGold(refSeller) + "稲");
			if(refSeller.prefs.getBoolean("seller",false)){
				txtGold.setText("アイテム購入 " + GoldUtil.getGold(refSeller) + "稲(商人がいます)");
			}
			audio = (AudioManager) refSeller.getSystemService(Context.AUDIO_SERVICE);
			//サイレントモードの判定
			final int ringerMode = audio.getRingerMode();
			if (
					refSeller.sound != null
					&& refSeller.prefs.getString("music", "1").equals("1")) {
				refSeller.sound.start();
				refSeller.sound.setOnCompletionListener(new SoundCompletionListener(3));
			}
			final ListView list = (ListView) refSeller.findViewById(R.id.listView1);
			list.invalidateViews();
			refSeller.startRequest(-price, MapUtils.getInt(items_once, "item_id"), next, "01");
			refSeller.database.insertIneUseHistory("1", items_once.get("item_name").toString(), items_once.get("item_kind").toString(), items_once.get("item_image").toString(), -price, gold - price);
		}
	}

	private void onClick2(View v) {
		final Dialog purchaseDialog = dialog;
		final String num = ((EditText)purchaseDialog.findViewById(R.id.numberPut)).getText().toString();
		int numMax = 5;
		// Input is limited to five digits, so any accepted value is at most 99999 and fits in an
		// int for the parseInt calls below.
		if(num.length() > numMax){
			final MessageDialog purchaseMessageDialog = new MessageDialog((ItemSellerActivity) holder.target);
			purchaseMessageDialog.title = "お知らせ";
			purchaseMessageDialog.message = ("数値は"+ numMax + "桁以内で入力してください");
			purchaseMessageDialog.requestCode = 100;
			purchaseMessageDialog.positiveLabel = "OK";
			purchaseMessageDialog.show();
		}else {
			// The digit and empty checks come before parseInt, so the parse never sees an empty or
			// non-digit string; zero is rejected by the last test.
			if(!NumberInputChecker.isDigits(num) || num.length() == 0 || Integer.parseInt(num) < 1){/*空ならエラー*/
				final MessageDialog purchaseMessageDialog = new MessageDialog((ItemSellerActivity) holder.target);
				purchaseMessageDialog.title = "お知らせ";
				purchaseMessageDialog.message = "1以上の数値を入力してください";
				purchaseMessageDialog.requestCode = 100;
				purchaseMessageDialog.positiveLabel = "OK";
				purchaseMessageDialog.show();
			}else {
				AudioManager audio;
				final ItemSellerActivity pActivity = (ItemSellerActivity) holder.target;
				long gold;
				gold = GoldUtil.getGold(pActivity);
				final HashMap purchaseHashMap = items;
				// The cost is multiplied as long so this check cannot overflow; price 300 and
				// quantity 4 cost 1200, which is compared to the balance.
				if(Long.parseLong(purchaseHashMap.get("item_price").toString()) * Long.parseLong(num) > gold){
					final MessageDialog purchaseMessageDialog = new MessageDialog((ItemSellerActivity) holder.target);
					purchaseMessageDialog.title = purchaseHashMap.get("item_name").toString();
					purchaseMessageDialog.message = ("稲が足りません");
					purchaseMessageDialog.requestCode = 101;
					purchaseMessageDialog.positiveLabel = "稲チャージする";
					purchaseMessageDialog.negativeLabel = "OK";
					purchaseMessageDialog.show();
				}else{
					// Mission progress advances once per unit. Item_kind 1 advances mission 6,
					// kinds 2 and 3 mission 5, and kind 4 mission 4; a rare item also advances
					// mission 13. Buying three rare kind-1 items therefore advances missions 6 and
					// 13 three times each.
					for(int i=0;i < Integer.parseInt(num);i++) {
						final boolean kind1 = MapUtils.matches(purchaseHashMap, "item_kind", "1");
						final boolean kind2 = MapUtils.matches(purchaseHashMap, "item_kind", "2") || MapUtils.matches(purchaseHashMap, "item_kind", "3");
						final boolean kind3 = MapUtils.matches(purchaseHashMap, "item_kind", "4");
						final boolean rare = MapUtils.matches(purchaseHashMap, "item_rare", "1");
						if(kind1) {
							pActivity.database.advanceMissionProgress(6);
						}
						else if(kind2) {
							pActivity.database.advanceMissionProgress(5);
						}
						else if(kind3) {
							pActivity.database.advanceMissionProgress(4);
						}
						if(rare){pActivity.database.advanceMissionProgress(13);}//希少アイテム購入を反映
					}
					pActivity.database.addItemCount(Integer.parseInt(num),purchaseHashMap);
					pActivity.database.saveEncryptedInePoints(false, -MapUtils.getInt(purchaseHashMap,"item_price") * Integer.parseInt(num));
					final TextView txtGold = (TextView) pActivity.findViewById(R.id.titleText);
					txtGold.setText("アイテム購入 " + GoldUtil.getGold(pActivity) + "稲");
					if(pActivity.prefs.getBoolean("seller",false)){
						txtGold.setText("アイテム購入 " + GoldUtil.getGold(pActivity) + "稲(商人がいます)");
					}
					audio = (AudioManager) pActivity.getSystemService(Context.AUDIO_SERVICE);
					//サイレントモードの判定
					final int ringerMode = audio.getRingerMode();
					if (
							pActivity.sound != null
							&& pActivity.prefs.getString("music", "1").equals("1")) {
						pActivity.sound.start();
						pActivity.sound.setOnCompletionListener(new SoundCompletionListener(4));
					}
					final ListView list = (ListView) pActivity.findViewById(R.id.listView1);
					list.invalidateViews();
					pActivity.startRequest(-MapUtils.getInt(purchaseHashMap,"item_price") * Integer.parseInt(num), MapUtils.getInt(purchaseHashMap, "item_id"), gold-MapUtils.getInt(purchaseHashMap,"item_price") * Integer.parseInt(num), "01");
					// The history name has the quantity and 個 appended.
					pActivity.database.insertIneUseHistory("1",purchaseHashMap.get("item_name").toString() + num + "個", purchaseHashMap.get("item_kind").toString(), purchaseHashMap.get("item_image").toString(), -MapUtils.getInt(purchaseHashMap,"item_price")*Integer.parseInt(num), gold-MapUtils.getInt(purchaseHashMap,"item_price")*Integer.parseInt(num));

					// The tutorial hint appears only during tutorial scene 4, and only when item
					// 200 was bought.
					if (pActivity.prefs.getBoolean("isTutorial", false)//チュートリアル
							&& pActivity.prefs.getInt("tutorialScene", 0) == 4
							&& MapUtils.getInt(purchaseHashMap, "item_id") == 200
					) {
						final MessageDialog tutorialMessageDialog = new MessageDialog(pActivity);
						tutorialMessageDialog.title = "チュートリアル4";
						tutorialMessageDialog.message = "脇差が買えましたね。\n\n武器や防具は買っただけでは効果がありません。装備をしてはじめて使えるようになります。\n「所有アイテム」で購入したアイテムを選ぶと装備ができます。\n\nではやってみましょう。\n";
						tutorialMessageDialog.requestCode = 99;
						tutorialMessageDialog.positiveLabel = "OK";
						tutorialMessageDialog.show();
					}
				}
			}
		}
		// The input dialog closes on every path, including after an error message is shown.
		purchaseDialog.dismiss();
	}

}
