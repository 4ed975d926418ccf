/*
 * Shows the purchasable item list in four tabs with the player's gold in the title, and sends
 * dialog results on to the charge or main screen. onCreate loads the first tab's items into
 * itemList, installs a list adapter and tab listeners, and may advance and show the tutorial step.
 * refreshList later replaces itemList according to selectedTab, recolors the tab buttons through
 * highlightTab, and tells the adapter set in onCreate to redraw, so it needs onCreate to have run
 * first.
 */
package net.obdefen.myojiFalconry;

import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.ui.ItemClickDispatcher;
import app.ui.NavigationBaseActivity;
import app.ui.ResidentItemAdapter;
import app.ui.ViewModeListener;

import app.util.GoldUtil;

import app.dialog.MessageDialog;

import app.util.MapUtils;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemSellerActivity extends NavigationBaseActivity {
	public CountryDatabase t;
	public GameDatabase u;
	/**
	 * Rows shown by the list; tabs 2 to 4 fill it with one HashMap per row keyed by column name,
	 * and refreshList replaces the whole list rather than editing it in place.
	 */
	public ArrayList itemList;
	/**
	 * Tab number from 1 to 4 read by refreshList; any other value leaves itemList unchanged but
	 * still refreshes the view.
	 */
	public int selectedTab=1;
	public MediaPlayer sound;
	
	
	@Override
	public final void onDialogDismiss() {
	}
	@Override
	public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
		super.onDialogResult(requestCode,resultCode,data);
		// Only request 101 with result -1 (Activity.RESULT_OK) opens the charge screen; any other
		// result for 101 returns and keeps this screen open.
		if (requestCode==101){
			if (resultCode!=-1) {
				return;
			}
			Intent intent = new Intent(ItemSellerActivity.this, ChargeActivity.class);
			startActivity(intent);
			
			finish();
			exitDialogShown=false;
			
			return;
		}
		// Request 102 is ignored; the tutorial dialog's request 100 matches no branch, so closing
		// it just returns.
		if (requestCode==102){
			return;
		}
		// Request 99 returns to MainActivity whatever the result code.
		if (requestCode==99){
			Intent intent = new Intent(ItemSellerActivity.this, MainActivity.class);
			startActivity(intent);
			
			finish();
			exitDialogShown=false;
			return;
		}
	}
	@Override
	public final void onDialogCancel(int requestCode) {
	}
	/**
	 * Clears all four tab backgrounds first and only then marks the chosen button, so the selected
	 * look is never overwritten by the reset.
	 */
	public final void highlightTab(Button selectedButton){
		findViewById(R.id.tabButton1).setBackgroundResource(R.drawable.button_bg1);
		findViewById(R.id.tabButton2).setBackgroundResource(R.drawable.button_bg1);
		findViewById(R.id.tabButton3).setBackgroundResource(R.drawable.button_bg1);
		findViewById(R.id.tabButton4).setBackgroundResource(R.drawable.button_bg1);
		selectedButton.setBackgroundResource(R.drawable.button_bg2);
	}
	/**
	 * Tab 1 takes its list from getSaleItems; tabs 2 to 4 run the same query with different
	 * item_kind values and build one HashMap per row.
	 */
	public final void refreshList(){		
		if (selectedTab==1){
			itemList=t.getSaleItems();
			Button selectedButton=(Button)findViewById(R.id.tabButton1);
			highlightTab(selectedButton);
		}
		else if (selectedTab==2){
			// items of kind 2 and 3 that are not held back from the seller
			ArrayList list=new ArrayList();
			// Column indices 0 to 12 follow the SELECT list, so adding or reordering a column
			// means shifting every index read below.
			Cursor cursor=t.getReadableDatabase().rawQuery("SELECT item_id,item_name,item_price,item_kind,item_text,item_image,item_effect,item_effect_time,item_effect_percent,item_seller,item_grade,item_need,item_rare FROM item WHERE item_kind IN (?,?) and item_seller <> '9' ORDER BY sort_order,item_kind ",
					new String[]{"2", "3"});
			while (cursor.moveToNext()){
				HashMap item=new HashMap();
				item.put("item_id", cursor.getInt(0));
				// The nested MapUtils calls take the map, key names, the cursor and the next
				// column index, and their results are stored under item_price, item_text,
				// item_effect_time and item_need, so the indices must stay in step with the keys.
				item.put("item_price", MapUtils.putThenRead(item, "item_name", cursor.getString(1), cursor, 2));
				item.put("item_text", MapUtils.readPutThenRead(cursor, 3, item, "item_kind", 4));
				item.put("item_effect_time",
						MapUtils.putThenRead(item, "item_effect", MapUtils.readPutThenRead(cursor, 5, item, "item_image", 6), cursor, 7));
				// Read as a double, unlike the neighbouring columns, so fractional percentages are
				// kept.
				item.put("item_effect_percent", cursor.getDouble(8));
				item.put("item_need", MapUtils.putThenRead(item, "item_grade", MapUtils.readPutThenRead(cursor, 9, item, "item_seller", 10), cursor, 11));
				item.put("item_rare", cursor.getString(12));
				list.add(item);
			}
			cursor.close();
			t.close();
			itemList=list;
			Button selectedButton=(Button)findViewById(R.id.tabButton2);
			highlightTab(selectedButton);
		}
		else if (selectedTab==3){
			// items of kind 4
			ArrayList list=new ArrayList();
			Cursor cursor=t.getReadableDatabase().rawQuery("SELECT item_id,item_name,item_price,item_kind,item_text,item_image,item_effect,item_effect_time,item_effect_percent,item_seller,item_grade,item_need,item_rare FROM item WHERE item_kind = ? and item_seller <> '9' ORDER BY sort_order,item_kind",
					new String[]{"4"});
			while (cursor.moveToNext()){
				HashMap item=new HashMap();
				item.put("item_id", cursor.getInt(0));
				item.put("item_price", MapUtils.putThenRead(item, "item_name", cursor.getString(1), cursor, 2));
				item.put("item_text", MapUtils.readPutThenRead(cursor, 3, item, "item_kind", 4));
				item.put("item_effect_time",
						MapUtils.putThenRead(item, "item_effect", MapUtils.readPutThenRead(cursor, 5, item, "item_image", 6), cursor, 7));
				item.put("item_effect_percent", cursor.getDouble(8));
				item.put("item_need", MapUtils.putThenRead(item, "item_grade", MapUtils.readPutThenRead(cursor, 9, item, "item_seller", 10), cursor, 11));
				item.put("item_rare", cursor.getString(12));
				list.add(item);
			}
			cursor.close();
			t.close();
			itemList=list;
			Button selectedButton=(Button)findViewById(R.id.tabButton3);
			highlightTab(selectedButton);
		}
		else if (selectedTab==4){
			// items of kind 5
			ArrayList list=new ArrayList();
			Cursor cursor=t.getReadableDatabase().rawQuery("SELECT item_id,item_name,item_price,item_kind,item_text,item_image,item_effect,item_effect_time,item_effect_percent,item_seller,item_grade,item_need,item_rare FROM item WHERE item_kind = ? and item_seller <> '9' ORDER BY sort_order,item_kind",
					new String[]{"5"});
			while (cursor.moveToNext()){
				HashMap item=new HashMap();
				item.put("item_id", cursor.getInt(0));
				item.put("item_price", MapUtils.putThenRead(item, "item_name", cursor.getString(1), cursor, 2));
				item.put("item_text", MapUtils.readPutThenRead(cursor, 3, item, "item_kind", 4));
				item.put("item_effect_time",
						MapUtils.putThenRead(item, "item_effect", MapUtils.readPutThenRead(cursor, 5, item, "item_image", 6), cursor, 7));
				item.put("item_effect_percent", cursor.getDouble(8));
				item.put("item_need", MapUtils.putThenRead(item, "item_grade", MapUtils.readPutThenRead(cursor, 9, item, "item_seller", 10), cursor, 11));
				item.put("item_rare", cursor.getString(12));
				list.add(item);
			}
			cursor.close();
			t.close();
			itemList=list;
			Button selectedButton=(Button)findViewById(R.id.tabButton4);
			highlightTab(selectedButton);
		}
		// No list is passed to the adapter here; only itemList changes before
		// notifyDataSetChanged, and setSelection(0) scrolls back to the top after each tab change.
		ListView listView=(ListView)findViewById(R.id.listView1);
		BaseAdapter adapter=(BaseAdapter)listView.getAdapter();
		adapter.notifyDataSetChanged();
		listView.invalidateViews();
		listView.setSelection(0);
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.itemseller);
		Resources res=getResources();
		AssetManager assets=res.getAssets();
		t=CountryDatabase.getInstance(this);
		getResources().getAssets();
		u=GameDatabase.getInstance(this);
		
		sound=MediaPlayer.create(this, R.raw.sound2);
		
		// This initial list matches tab 1, in line with selectedTab starting at 1, but no tab
		// button is highlighted until refreshList runs.
		itemList=t.getSaleItems();
		
		TextView textView2=(TextView)findViewById(R.id.titleText);
		textView2.setText("アイテム購入 "+GoldUtil.getGold(this)+"稲");
		// With the seller preference set, the title gains a suffix and the seller image is made
		// visible; otherwise the image keeps its layout visibility.
		if (prefs.getBoolean("seller", false)){
			textView2.setText("アイテム購入 "+GoldUtil.getGold(this)+"稲(商人がいます)");
			findViewById(R.id.sellerImage).setVisibility(View.VISIBLE);
		}
		
		ListView listView=(ListView)findViewById(R.id.listView1);
		LayoutInflater li=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		ResidentItemAdapter adapter=new ResidentItemAdapter(this,li,4);
		listView.setAdapter(adapter);			
		listView.setOnItemClickListener(new ItemClickDispatcher(this,4));
		
		// Scene 3 is advanced to 4 and committed before the second check, so arriving in scene 3
		// or 4 both show the dialog; for example scene 3 becomes 4 and the dialog appears on this
		// same visit.
		if (prefs.getBoolean("isTutorial", false)){
			if (prefs.getInt("tutorialScene", 0)==3){
				prefsEditor.putInt("tutorialScene", 4);
				prefsEditor.commit();
			}
			if (prefs.getInt("tutorialScene", 0)==4){
				MessageDialog m=new MessageDialog(this);
				m.title="チュートリアル4";
				m.message="貯まった稲を使って脇差を買いましょう。\n\nアイテムの一覧から「脇差」を探してタップして購入ください。\n\nではやってみましょう。\n";
				m.requestCode=100;
				m.positiveText="OK";
			    m.show();
			}
		}
		
		// These listeners receive indices 0 to 3, while refreshList numbers the same buttons 1 to
		// 4.
		findViewById(R.id.tabButton1).setOnClickListener(new ViewModeListener(this,0));
		findViewById(R.id.tabButton2).setOnClickListener(new ViewModeListener(this,1));
		findViewById(R.id.tabButton3).setOnClickListener(new ViewModeListener(this,2));
		findViewById(R.id.tabButton4).setOnClickListener(new ViewModeListener(this,3));
		
		View item1=findViewById(R.id.item1);
		// handler1 and handler4 to handler8 are click handlers inherited from
		// NavigationBaseActivity.
		item1.setOnClickListener(handler4);
		
		View item2=findViewById(R.id.item2);
		item2.setOnClickListener(handler5);
		
		View item3=findViewById(R.id.item3);
		item3.setOnClickListener(handler6);
		
		View item4=findViewById(R.id.item4);
		item4.setOnClickListener(handler7);
		
		View item5=findViewById(R.id.item5);
		item5.setOnClickListener(handler8);
		
		View update=findViewById(R.id.update);
		update.setOnClickListener(handler1);
	}
}
