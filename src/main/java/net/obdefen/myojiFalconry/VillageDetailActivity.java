/*
 * Builds a status screen for the player's household from local SQLite data, preferences and two
 * background tasks. onCreate gathers counts, the best score and rare items, including rare items
 * placed on buildings. It finds those through a join against a second, attached database file. It
 * then fills the text views, points a WebView at a server page keyed by the saved token and starts
 * ServerTask and BackgroundTask. Last, it picks a random spouse message and image and wires the
 * buttons. The dialog callbacks start an in-app purchase or open one of three omamori activities,
 * and onDestroy releases the billing manager created in onCreate.
 */
package net.obdefen.myojiFalconry;

import app.core2.MultiTypeHolder;

import app.ui.BackgroundTask;
import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.ui.MultiClickListener;
import app.ui.NavigationBaseActivity;
import app.ui.ServerTask;
import app.ui.VillageClickListener;

import net.obdefen.util.billing.BillingManager;
import com.android.billingclient.api.BillingClient;

import app.util.GoldUtil;

import app.util.MapUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VillageDetailActivity extends NavigationBaseActivity {

	// リクエストコード
	private final static int REQUEST_ACHIEVEMENTS = 102;
	/**
	 * Matched in onDialogResult2, which acts only on this code. REQUEST_ACHIEVEMENTS plays the
	 * same part for onDialogResult.
	 */
	private final static int REQUEST_OMAMORI = 111;
	/**
	 * Created in onCreate with a MultiTypeHolder callback and destroyed in onDestroy.
	 */
	public BillingManager playClient;

	public String playerName = "";
	public String playerInfo = "";
	/**
	 * Kept as a field because the office-rank lookup and the spouse-message query both use it
	 * later in onCreate.
	 */
	public CountryDatabase dbHelper;
	public GameDatabase database10;
	public int state;
	// お知らせ (BackgroundTask 5 が読む) と家臣数の順位 (ServerTask)
	public String marqueeMessage;
	public String marqueeUrl;
	public int ownRank;
	public final VillageClickListener marqueeClickListener = new VillageClickListener(this,3);

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        setContentView(R.layout.villagedetail);

        MultiTypeHolder callback = new MultiTypeHolder(this, 10);
        playClient = new BillingManager(this, callback);

		AssetManager assetManager = getResources().getAssets();
		dbHelper = CountryDatabase.getInstance(this);
		dbHelper.getReadableDatabase();
		
        assetManager = getResources().getAssets();
        database10 = GameDatabase.getInstance(this);
        database10.getReadableDatabase();

		//設定値取得
    	String selectTerm = getText(R.string.saveName).toString();
		SharedPreferences sharedPreferences = getSharedPreferences(selectTerm,MODE_PRIVATE);
		
		ArrayList nameList = database10.getResidentsSummary();
		int totalPopulation = database10.getTotalPopulation();
		ArrayList rareList = database10.getRareItems();
		ArrayList itemList = database10.getFalconryItems();

		//建物に置かれたレアアイテムの取得
		ArrayList rareBuildingItemList = new ArrayList();
		SQLiteDatabase attachDb = database10.getReadableDatabase();
		// Looks up the file path of "myojiFalconry.db" through the helper's owner, cast to
		// Context. Attaching it as sengoku2_db lets one query join the building table with that
		// file's item table.
		String[] attachArgs = new String[]{ ((Context)database10.owner).getDatabasePath("myojiFalconry.db").getPath() };
		attachDb.execSQL("attach database ? as sengoku2_db", attachArgs);
		Cursor rareCursor = null;
		try {
			// The inner join keeps only buildings whose item has item_rare '1'. Each row becomes a
			// map keyed by column name, with the percent read as a double and the positions as
			// ints.
			rareCursor = attachDb.rawQuery("SELECT b.item_id, i.item_name, i.item_kind, i.item_text, i.item_image, i.item_effect, i.item_effect_percent, b.position_x, b.position_y FROM building b INNER JOIN sengoku2_db.item i ON b.item_id=i.item_id AND i.item_rare='1'",new String[]{});
			while (rareCursor.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("item_id", rareCursor.getInt(0));
				map.put("item_name", rareCursor.getString(1));
				map.put("item_kind", rareCursor.getString(2));
				map.put("item_text", rareCursor.getString(3));
				map.put("item_image", rareCursor.getString(4));
				map.put("item_effect", rareCursor.getString(5));
				map.put("item_effect_percent", rareCursor.getDouble(6));
				map.put("position_x", rareCursor.getInt(7));
				map.put("position_y", rareCursor.getInt(8));
				rareBuildingItemList.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rareCursor != null) {
				rareCursor.close();
			}
		}
		// Runs after the cursor is closed, including when the query threw, because the exception
		// is caught above.
		attachDb.execSQL("detach database sengoku2_db");

		int maxIne = 0;
		SQLiteDatabase db = database10.getReadableDatabase();
		// MAX always returns one row. When no kind '12' rows exist the value is NULL, which getInt
		// reads as 0, so maxIne stays 0.
		Cursor c = db.rawQuery("SELECT MAX(ine) AS ine FROM ineUseHistory WHERE ine_use_kind='12'",new String[]{});
		while (c.moveToNext()) {
			maxIne = c.getInt(0);
		}
		c.close();
		
		
		int itemCount = database10.getFalconryCount();
		// Rounds the falconry count down to a multiple of 10 and adds 10. For example, 37 gives
		// 40, 40 gives 50 and 0 gives 10.
		int maxResidentCount = (itemCount/10)*10+10;
		
		//マップデータのセット処理
		int mapSize = sharedPreferences.getInt("mapSize", 0);		
		String mapData = "";
		
		int intItemCode = 0;
		boolean intItemFlyCheck = false;
		// i is the row (position_y) and j the column (position_x). Each cell scans the whole item
		// list, and a later item at the same position overwrites an earlier one's id.
		for(int i=0;i<mapSize;i++){
			for(int j=0;j<mapSize;j++){
				intItemCode = 0;
				intItemFlyCheck = false;
				for(int k=0;k<itemList.size();k++){
					if( (MapUtils.getIntValue("position_x",(Map)itemList.get(k))==j) && (MapUtils.getIntValue("position_y",(Map)itemList.get(k))==i) ){
						intItemCode = MapUtils.getIntValue("item_id",(Map)itemList.get(k));
						intItemFlyCheck = true;
					}
				}
				if(intItemFlyCheck==false){
					mapData += "0";
				} else {
					mapData += intItemCode;
				}
				// A comma follows every cell except the last. For mapSize 2 with item 5 at x=1,
				// y=0, the result is "0,5,0,0".
				if( !((j==mapSize-1) && (i==mapSize-1)) ){
					mapData += ",";
				}
			}
		}
		
		//表示データのセット処理
		TextView ineView = (TextView)VillageDetailActivity.this.findViewById(R.id.inetext);
		StringBuilder buf;
		buf = new StringBuilder();
		buf.append("鷹狩得点 ");
		buf.append(NumberFormat.getNumberInstance().format(maxIne));
		ineView.setText(buf.toString());
		TextView itemView = (TextView)VillageDetailActivity.this.findViewById(R.id.count);
		buf = new StringBuilder();
		buf.append("鷹狩回数 ");
		buf.append(NumberFormat.getNumberInstance().format(itemCount));
		itemView.setText(buf.toString());
		
		int myojiRank = 0;
		if(sharedPreferences.getInt("officeRank", 0)!=0){
			myojiRank = sharedPreferences.getInt("officeRank", 0);
		} else {
			myojiRank = 0;
		}
		
		TextView villageNameText = (TextView)VillageDetailActivity.this.findViewById(R.id.villagename);
		// The suffix is appended even when no myoji is saved.
		villageNameText.setText(sharedPreferences.getString("myoji", "")+"家");
		TextView countryRankText = (TextView)VillageDetailActivity.this.findViewById(R.id.countrylank);
		String countryRankText1 = "家臣数";
		countryRankText1 += NumberFormat.getNumberInstance().format(totalPopulation);
		countryRankText1 += "(最大";
		countryRankText1 += NumberFormat.getNumberInstance().format(maxResidentCount);
		countryRankText1 += "人)";
		countryRankText.setText(countryRankText1);
		TextView officeRankText = (TextView)VillageDetailActivity.this.findViewById(R.id.officelank);
		String officeRankText1 = "なし";
		// The rank name is looked up only for a non-zero saved rank, otherwise the label reads
		// "なし".
		if(sharedPreferences.getInt("officeRank", 0)!=0){
			officeRankText1 = dbHelper.getOfficeRankName(myojiRank);
		} 
		officeRankText.setText("官位 "+officeRankText1);
		TextView goldText = (TextView)VillageDetailActivity.this.findViewById(R.id.gold);
		goldText.setText( NumberFormat.getNumberInstance().format(GoldUtil.getGold(this)) + "稲");
		TextView nameCountText = (TextView)VillageDetailActivity.this.findViewById(R.id.namecount);
		String nameCountText1 = "名字数";
		int nameCount = nameList.size();
		nameCountText1 += NumberFormat.getNumberInstance().format(nameCount);
		nameCountText1 += "家";
		nameCountText.setText(nameCountText1);
		TextView allItemCountText = (TextView)VillageDetailActivity.this.findViewById(R.id.allitem);
		int allItemCount = 0;
		// Each item_count is converted with toString and then parseInt, so a non-numeric value
		// throws. For example, counts 2 and 3 plus one rare building item give 6.
		for( Object item : rareList ){
			allItemCount += Integer.parseInt(((Map)item).get("item_count").toString());
		}
		allItemCount += rareBuildingItemList.size();
		StringBuilder sb = new StringBuilder("レアアイテム");
		sb.append(NumberFormat.getNumberInstance().format(allItemCount));
		allItemCountText.setText(sb.toString());
		TextView seiinCountText = (TextView)VillageDetailActivity.this.findViewById(R.id.seiin);
		int seiinCount = 0;
		seiinCount = database10.countKind2Countries();
		StringBuilder sb2 = new StringBuilder("制圧数");
		sb2.append(NumberFormat.getNumberInstance().format(seiinCount));
		seiinCountText.setText(sb2.toString());
        
        //WEBView表示
        WebView mapImage = (WebView)findViewById(R.id.mapImage);
        mapImage.getSettings().setBuiltInZoomControls(true);
        mapImage.getSettings().setSupportZoom(true);
        mapImage.getSettings().setUseWideViewPort(true);
        mapImage.getSettings().setLoadWithOverviewMode(true);
        mapImage.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The URL joins the url resource prefix, a fixed path and the saveToken preference as
        // uuid. The uuid is an empty string when no token is saved.
        mapImage.loadUrl(getText(R.string.url) + "www2.falconry-village.example/falconryWeb/villageImageAndroid.htm?uuid="+sharedPreferences.getString(getText(R.string.saveToken).toString(),""));

		// Both tasks run asynchronously, so onCreate finishes before they fill the fields
		// described above.
		new ServerTask(VillageDetailActivity.this).execute();

		new BackgroundTask(VillageDetailActivity.this, 5).execute(new Void[0]);

		View resetButton = this.findViewById(R.id.resetbtn);
		resetButton.setOnClickListener(new VillageClickListener(this,0));

		View homeButton = this.findViewById(R.id.homebtn);
		// The home button is clickable only when adSetting is "0". Its listener is attached either
		// way.
		if (((MyojiFalconryApplication)getApplication()).adSetting.equals("0")){
			homeButton.setEnabled(true);
		} else {
			homeButton.setEnabled(false);
		}
		homeButton.setOnClickListener(new VillageClickListener(this,1));

        //妻表示処理
        TextView gameRankText = (TextView)VillageDetailActivity.this.findViewById(R.id.gamerank);
        String gameName = database10.getDefaultValue("spouseName");
        gameRankText.setText("伴侶 "+gameName);
		String selectedSpouse = database10.getDefaultValue("spouseKind");
        String spouseMessage = sharedPreferences.getString("nickname","")+"さん"+"\n";
		// Gives a value from 0 to 3, so a rare message is asked for about one time in four.
		int listRand = (int)(Math.random()*4);
        String villageDateFirst = database10.getDefaultValue("spouseSex");
		SQLiteOpenHelper spoDbHelper;
		SQLiteDatabase spodb;
		String spoRareSQL = "SELECT message FROM spouseMessage where rare=? ORDER BY RANDOM() LIMIT 1";
		Cursor spocursor ;
		String spoRare;
        if ( listRand == 0 ){
	        spoRare = "1";
        } else {
        	spoRare = "0";
        }
		spoDbHelper = dbHelper;
		spodb = spoDbHelper.getReadableDatabase();
		spocursor = spodb.rawQuery(spoRareSQL, new String[]{spoRare});
		// Falls back to an empty message when no row matches the chosen rarity.
		String spoMessage = spocursor.moveToNext() ? spocursor.getString(0) : "";
		spocursor.close();
		// Closes the CountryDatabase helper held in dbHelper. A later getReadableDatabase on it
		// opens a new connection.
		spoDbHelper.close();
		spouseMessage += spoMessage;
        
        final TextView msgtext = (TextView)this.findViewById(R.id.msgtext);
        msgtext.setText(spouseMessage);

        // The listener receives the full message built above, including the nickname line.
        msgtext.setOnClickListener(new MultiClickListener(this, 10, spouseMessage));

        //妻画像表示処理
        ImageView iv2 = (ImageView)VillageDetailActivity.this.findViewById(R.id.spouseImage);
        int resourceID;
        // A spouseSex of "0" selects the man drawable. Null or any other value selects the woman
        // drawable. The name is built as, for example, "spouse_man" plus spouseKind.
        if(villageDateFirst!=null && villageDateFirst.equals("0")){
        	resourceID = getResources().getIdentifier("spouse_man"+selectedSpouse, "drawable", getPackageName());
        } else {
        	resourceID = getResources().getIdentifier("spouse_woman"+selectedSpouse, "drawable", getPackageName());
        }
        iv2.setImageResource(resourceID);
        
        View syouninButton = this.findViewById(R.id.syoninbtn);
		syouninButton.setOnClickListener(handler2);

		View seiinButton = this.findViewById(R.id.seiinbtn);
		seiinButton.setOnClickListener(handler3);

		View gameImageButton = this.findViewById(R.id.toyomimortari);
		gameImageButton.setOnClickListener(handler4);

		View gameImageButton2 = this.findViewById(R.id.toyomireturn);
		gameImageButton2.setOnClickListener(handler5);

		View gameImageButton3 = this.findViewById(R.id.toyomilknown);
		gameImageButton3.setOnClickListener(handler6);

		View gameImageButton4 = this.findViewById(R.id.toyomibaimasulodge);
		gameImageButton4.setOnClickListener(handler7);

		View gameImageButton5 = this.findViewById(R.id.toyomibaimaspilloracmountain);
		gameImageButton5.setOnClickListener(handler8);

		View gameImageButton6 = this.findViewById(R.id.toyomibaimasburialground);
		gameImageButton6.setOnClickListener(handler1);

		View omamoriButton = this.findViewById(R.id.omamori);
		omamoriButton.setOnClickListener(new VillageClickListener(this,2));
	}

	@Override
	public final void onDialogResult(int requestCode, int buttonId, Bundle dialogArg) {

		super.onDialogResult(requestCode, buttonId, dialogArg);

		// Any other request code is ignored after the base class has handled it.
		if (requestCode != REQUEST_ACHIEVEMENTS) {
			return;
		}
		
		if (buttonId == DialogInterface.BUTTON_POSITIVE) {
			// Only the positive button starts the in-app purchase flow for product "29230".
			playClient.initiatePurchaseFlow("29230", BillingClient.SkuType.INAPP);
		}

	}
	
	@Override
	public final void onDialogCancel(int requestCode) {

	}

	@Override
	public final void onDialogResult2(int requestCode, int buttonId, Bundle dialogArg) {

		super.onDialogResult2(requestCode, buttonId, dialogArg);

		if (requestCode != REQUEST_OMAMORI) {
			return;
		}

		Intent intent = null;
        
        // Buttons 0 to 2 map to the three omamori screens. Any other index returns early, so
        // intent is never null at startActivity.
        switch(buttonId) {
        
	        case 0:
	    		intent = new Intent(VillageDetailActivity.this, SengokuOmamoriActivity.class);
	    		break;
	
	        case 1:
	    		intent = new Intent(VillageDetailActivity.this, MyojiOmamoriActivity.class);
	    		break;
    		
	        case 2:
	    		intent = new Intent(VillageDetailActivity.this, KamonOmamoriActivity.class);
	    		break;

	        default:
	        	return;
        }
        
        startActivity(intent);

	}

	@Override
	public final void onDialogDismiss() {

	}

	@Override
	public final void onDestroy() {

		// The billing manager is released before super.onDestroy. The null check covers an
		// onCreate that ended before it was created.
		if (playClient != null) {
			playClient.destroy();
		}

		super.onDestroy();

	}
    
}
