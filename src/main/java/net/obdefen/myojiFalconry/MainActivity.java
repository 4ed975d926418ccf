/*
 * Runs the main game screen. On creation it copies missing mission rows from the read-only game
 * data into the player's database, wires buttons to listeners, may grow one household once enough
 * time has passed, drives the tutorial steps and starts two repeating timers. Dialog results come
 * back through onDialogResult and onDialogResult2, which use separate requestCode spaces. Most
 * branches either change resident, rice or history rows in database2 and redraw the header counts,
 * or save a timestamp, open another activity and finish this one. Timers start in onCreate, stop
 * in onPause and restart in onResume only when both are null, so at most one pair runs.
 */
package net.obdefen.myojiFalconry;

import app.core.VariantHolder;

import app.core2.MultiTypeHolder;

import app.ui.CountryDatabase;
import app.ui.DismissClickListener;
import app.ui.GameAsyncTask;
import app.ui.GameDatabase;
import app.ui.ImageCallback;
import app.ui.InfoFragment;
import app.ui.MultiClickListener;
import app.ui.NavigationBaseActivity;
import app.ui.PostTask;
import app.ui.RankListAdapter;
import app.ui.ReferenceReleaser;
import app.ui.ServerTask;

import net.obdefen.util.billing.BillingManager;
import com.android.billingclient.api.BillingClient;

import app.util.GoldUtil;

import app.dialog.ChoiceDialog;
import app.dialog.MessageDialog;


import app.util.MapUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.Lc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;

import androidx.core.content.res.ResourcesCompat;

public class MainActivity extends NavigationBaseActivity {

	/**
	 * Only read in this file: source of missions, item 600, the office rank list and rank names.
	 */
	public CountryDatabase gameData;
	/**
	 * Player state: residents, missions, history, saved timestamps and rice records; every branch
	 * below that changes the game writes here.
	 */
	public GameDatabase database2;

	public boolean isReady = false;
	/**
	 * Set true in onResume and false again in onPause and onStop.
	 */
	public boolean isResumed = false;
	// メニューが開いているか (InfoFragment のスライドが終わると切り替わる)
	public boolean menuOpen = false;
	public ArrayList<HashMap<String, Object>> itemList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Stays null if MediaPlayer.create fails or throws in onCreate, so any user must check it.
	 */
	public MediaPlayer mediaPlayer;

	//タイマー
	public PostTask refreshTask = null;
	/**
	 * Null together with refreshTask means the timers are stopped; onResume tests exactly that
	 * before calling startTimers.
	 */
	public Timer refreshTimer = null;
	public final Handler handler = new Handler();
	public PostTask postTask2 = null;
	/**
	 * Cancelled and nulled only together with refreshTimer, never on its own.
	 */
	public Timer timer2 = null;
	public final Handler handler2 = new Handler();

	public static final int ZERO = 0;
	// read and cleared by TaggedAction kind 2 when its task is done
	public static int sessionCount;
	public boolean taskRunning;

	/**
	 * Built in onCreate; code 113 in onDialogResult2 starts purchases through it and onDestroy
	 * releases it.
	 */
	public BillingManager asyncTask;

	/**
	 * Final so the same three instances are attached to button20, button19 and button10 in
	 * onCreate.
	 */
	public final InfoFragment listener1 = new InfoFragment(this, 1);
	public final InfoFragment listener2 = new InfoFragment(this, 2);
	public final InfoFragment listener3 = new InfoFragment(this, 3);
	/**
	 * Only touched under a null check in the code 140 branch, so it may stay unset.
	 */
	public Lc interstitialAd;

	/**
	 * Turns a JSON array of objects into maps holding informationId (int), title and validFrom
	 * (strings), in array order.
	 */
	public static ArrayList<HashMap<String, Object>> parseInformationList(String resultData) {
		ArrayList<HashMap<String,Object>> informationList = new ArrayList<HashMap<String,Object>>();

		try {
			// Input that is not a JSON array throws here and yields an empty list.
			JSONArray subset = new JSONArray(resultData);

			int count= 0;
			while(count<subset.length()){
				HashMap<String,Object> data = new HashMap<String, Object>();
				// If an element lacks one of the three keys or has the wrong type, the loop stops
				// there and only the entries before it are returned.
				data.put("informationId",subset.getJSONObject(count).getInt("informationId"));
				data.put("title",subset.getJSONObject(count).getString("title"));
				data.put("validFrom",subset.getJSONObject(count).getString("validFrom"));
					informationList.add(data);

				count++;
			}
		} catch (JSONException e) {

		}

		return informationList;
	}

	@Override
	public final void onDialogResult(int requestCode, int resultCode, Bundle extras) {
		super.onDialogResult(requestCode, resultCode, extras);
		if(requestCode ==100){
			// Codes 100 and 123 only clear exitDialogShown, which onCreate sets while it shows its
			// own dialogs.
			exitDialogShown = false;
		}
		else if (requestCode == 101) {
			if (resultCode == Dialog.BUTTON_POSITIVE) {
				startActivity(new Intent(MainActivity.this,TopActivity.class));
				finish();
			}

		}
		else if (requestCode == 110) {
			// Each launch branch stores a start time under its own key before switching; 110, 111
			// and 132 all share battleTime.
			database2.saveDefault("battleTime", Long.toString(System.currentTimeMillis()));
			startActivity(new Intent(MainActivity.this,BattleActivity.class));
			finish();
		}
		else if (requestCode == 111) {
			database2.saveDefault("battleTime", Long.toString(System.currentTimeMillis()));
			startActivity(new Intent(MainActivity.this,ChinaBattleActivity.class));
			finish();
		}
		else if (requestCode == 112) {
			database2.saveDefault("imperialTime", Long.toString(System.currentTimeMillis()));
			startActivity(new Intent(MainActivity.this,ImperialActivity.class));
			finish();
		}
		else if (requestCode == 113) {
			database2.saveDefault("godTime", Long.toString(System.currentTimeMillis()));
			startActivity(new Intent(MainActivity.this,GodActivity.class));
			finish();
		}
		else if (requestCode == 115) {
			database2.saveDefault("southSeaTime", Long.toString(System.currentTimeMillis()));
			startActivity(new Intent(MainActivity.this,SouthSeaActivity.class));
			finish();
		}
		else if (requestCode == 117) {
			database2.saveDefault("noTime", Long.toString(System.currentTimeMillis()));
			startActivity(new Intent(MainActivity.this,NoActivity.class));
			finish();
		}
		else if (requestCode == 118) {
			database2.saveDefault("teaTime", Long.toString(System.currentTimeMillis()));
			startActivity(new Intent(MainActivity.this,TeaActivity.class));
			finish();
		}
		else if (requestCode == 123) {
			exitDialogShown = false;
		}
		else if (requestCode == 140) {
			findViewById(R.id.button10).setVisibility(View.INVISIBLE);
			if(interstitialAd!=null){
				interstitialAd.b(this,new VariantHolder(this, 8));
			}
		}
		else if (requestCode == 141) {
			// Opens the choice dialog whose pick comes back as code 113 in onDialogResult2.
			showFalconChargeDialog();

		}
		else if (requestCode == 104) {
			// Code 104 is reached from 103 when rice is short; the extras were passed on with
			// setExtras, so myoji is still present.
			String myoji= extras.getString("myoji");
			extras.getInt("num");
			if (resultCode == Dialog.BUTTON_POSITIVE) {
				startActivity(new Intent(MainActivity.this,ChargeActivity.class));
				finish();
			}
			else {
				MessageDialog dialog2 = new MessageDialog(this);
				dialog2.title = "";
				dialog2.message = myoji + "家はトボトボ帰っていきました";
				dialog2.requestCode = 100;
				dialog2.positiveText = "OK";
				dialog2.show();
			}

		}
		else if (requestCode == 102) {
			String myoji= extras.getString("myoji");
			int num= extras.getInt("num");
			if (resultCode == Dialog.BUTTON_POSITIVE) {
				// Cap rounds the falconry count down to a multiple of ten and adds ten, e.g. 23
				// gives 20 + 10 = 30.
				int kahoAble = (database2.getFalconryCount()/10)*10+10;
				// With a cap of 30, a total of 28 and num 3, 31 exceeds the cap and the else
				// branch refuses the household.
				if(database2.getTotalPopulation()+num<=kahoAble){
					// Mission 11 advances once per person, e.g. three times for num 3.
					for(int i=0;i<num;i++) {
						database2.advanceMissionProgress(11);
					}
					// Mission 12 advances only if the household count grew, i.e. this myoji was
					// not yet listed.
					int oldNum=database2.getResidentsSummary().size();
					database2.saveResident(myoji,num,"4","4","0");
					int newNum=database2.getResidentsSummary().size();
					if(oldNum!=newNum){
						database2.advanceMissionProgress(12);
					}
					MessageDialog dialog2 = new MessageDialog(this);
					dialog2.title = "";
					dialog2.message = myoji + "家が家臣に加わりました!";
					dialog2.requestCode = 100;
					dialog2.positiveText = "OK";
					dialog2.show();
					int count = database2.getTotalPopulation();
					((TextView) findViewById(R.id.text2)).setText(count + "人");
					database2.insertVillageHistory(myoji + "家が家臣に加わりました!", "18");
				}else{
					MessageDialog dialog2 = new MessageDialog(this);
					dialog2.title = "";
					dialog2.message = "最大家臣数に達しているため、これ以上家臣を増やすことができません。鷹狩をすると家臣を増やせるようになります。";
					dialog2.requestCode = 100;
					dialog2.setExtras(extras);
					dialog2.positiveText = "OK";
					dialog2.show();
				}


			}
			else {
				MessageDialog dialog2 = new MessageDialog(this);
				dialog2.title = "";
				dialog2.message = myoji + "家はトボトボ帰っていきました";
				dialog2.requestCode = 100;
				dialog2.positiveText = "OK";
				dialog2.show();
			}

		}
		else if (requestCode == 103) {
			String myoji= extras.getString("myoji");
			int num= extras.getInt("num");

			if (resultCode == Dialog.BUTTON_POSITIVE) {
				// No rice is deducted in this branch; with at least 2000 it relays item 600 and
				// the pending resident to a new MainActivity through extras.
				if (GoldUtil.getAmount(this) >= 2000) {
					Map<String, Object> alldata = gameData.getItem(600);

					Intent intent = new Intent(this, MainActivity.class);
					// Copying into a HashMap gives putExtra a Serializable value, which the Map
					// interface type alone does not.
					intent.putExtra("purchaseBuilding", new HashMap(alldata));
					intent.putExtra("insertResidentMyoji", myoji);
					intent.putExtra("insertResidentNum", num);
					intent.putExtra("insertResidentKind", "4");

					startActivity(intent);
					finish();
				}
				else {
					MessageDialog dialog2 = new MessageDialog(this);
					dialog2.title = "稲が足りません";
					dialog2.message = "次回のために稲チャージしますか？";
					// Same extras again, so the 104 branch can name the household in its message.
					dialog2.requestCode = 104;
					dialog2.setExtras(extras);
					dialog2.positiveText = "稲チャージ";
					dialog2.negativeText = "キャンセル";

					dialog2.show();
				}
			}
			else {
				MessageDialog dialog2 = new MessageDialog(this);
				dialog2.title = "";
				dialog2.message = myoji + "家はトボトボ帰っていきました";
				dialog2.requestCode = 100;
				dialog2.positiveText = "OK";
				dialog2.show();
			}

		}
		else if (requestCode == 105) {
			String myoji= extras.getString("myoji");
			database2.insertVillageHistory(myoji + "家が反乱を起こしました", "24");
			// Loss is 10 to 99 rice, capped at the balance; e.g. 73 with only 50 rice becomes 50.
			int gold = (int)(Math.random() * 90) + 10;

			//稲少ない場合は稲の数が反乱分
			long rice = GoldUtil.getAmount(this);
			if (gold > rice) {
				gold = (int) rice;
			}

			//減る人口はその家の人数まで
			int population = (int)(Math.random() * 4) + 1;
			int havePopulation = 0;
			SQLiteDatabase db = database2.getReadableDatabase();
			Cursor cursor = null;
			try {
				// SUM over all rows of that household, since one myoji can have several resident
				// rows.
				cursor = db.rawQuery("SELECT SUM(population) as population FROM resident WHERE myoji=? GROUP BY myoji", new String[]{myoji});
				if (cursor.moveToNext()) {
					havePopulation = cursor.getInt(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				havePopulation = 0;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			if(population>havePopulation){
				population=havePopulation;
			}

			// History records the loss as negative together with the resulting balance rice -
			// gold.
			database2.insertIneUseHistory("6", "反乱", "", "ine1.png", -gold, rice-gold);

			MessageDialog rebelDialog = new MessageDialog(this);
			rebelDialog.title = "";
			rebelDialog.message = "反乱によって、" + gold+ "稲、人口" + population+"人減りました";
			rebelDialog.requestCode = 100;
			rebelDialog.positiveText = "OK";
			rebelDialog.show();
			// When the whole household is lost (e.g. draw 3, household of 2, capped to 2), its
			// rows are deleted instead of saving a negative count.
			if(population==havePopulation){
				database2.deleteResident(myoji);
			}else{
				database2.saveResident(myoji,-population,"6","1","0");
			}

			database2.saveEncryptedInePoints(false, -gold);

			((TextView) findViewById(R.id.ineTextView)).setText(rice - gold + "稲");
			int count = database2.getTotalPopulation();
			((TextView) findViewById(R.id.text2)).setText(count + "人");

		}
		else if (requestCode == 125) {
			String myoji= extras.getString("myoji");
			String namae= extras.getString("namae");
			int itemId= extras.getInt("item_id");
			int comeFamousId= extras.getInt("comeFamousId");
			// Timestamp is saved before switching, like the other launch branches.
			database2.saveDefault("comeFamousTime", Long.toString(System.currentTimeMillis()));

			Intent intent2 = new Intent(this, ComeFamousActivity.class);
			intent2.putExtra("myoji", myoji);
			intent2.putExtra("namae", namae);
			intent2.putExtra("item_id", itemId);
			intent2.putExtra("comeFamousId", comeFamousId);
			startActivity(intent2);
			finish();

		}
		else if (requestCode == 128) {
			database2.saveDefault("sumoTime", Long.toString(System.currentTimeMillis()));
			startActivity(new Intent(MainActivity.this,SumoActivity.class));
			finish();
		}
		else if (requestCode == 130) {
			database2.saveDefault("utaTime", Long.toString(System.currentTimeMillis()));
			startActivity(new Intent(MainActivity.this,UtaActivity.class));
			finish();
		}
		else if (requestCode == 127) {
			database2.saveDefault("yabusameTime", Long.toString(System.currentTimeMillis()));
			startActivity(new Intent(MainActivity.this,YabusameActivity.class));
			finish();
		}
		else if (requestCode == 132) {
			database2.saveDefault("battleTime", Long.toString(System.currentTimeMillis()));
			startActivity(new Intent(MainActivity.this,RomaBattleActivity.class));
			finish();
		}

	}

	@Override
	public final void onDialogResult2(int requestCode, int resultCode, Bundle extras) {
		// resultCode here is the picked option for codes 111 and 112 and the picked charge for
		// 113.
		super.onDialogResult2(requestCode, resultCode, extras);
		if (requestCode == 111) {
			if(resultCode == 0){
				//官位記録
				final float scale = getResources().getDisplayMetrics().density;
				ArrayList<HashMap<String, Object>> postRecord = database2.getOfficeRankHistory();
				final Dialog dialog = new Dialog(this);
				dialog.setContentView(R.layout.dialog);

				((TextView) dialog.findViewById(R.id.form_title)).setText("官位の記録");

				ListView listView = (ListView) dialog.findViewById(R.id.list);

				//ListAdapterを設定
				Resources r = getResources();
				listView.setDivider(ResourcesCompat.getDrawable(r,R.drawable.line_01,null));
				listView.setDividerHeight((int)(scale*6.0f));
				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Adapter mode 0 lists the player's own rank history from database2; mode 1 below
				// lists every rank from gameData.
				listView.setAdapter(new RankListAdapter(this,inflater,(ArrayList)postRecord,0));


				Button dismissButton = (Button) dialog.findViewById(R.id.form_dismiss);
				dismissButton.setOnClickListener(new DismissClickListener(dialog, 24));

				MapUtils.showDialog(ZERO, dialog.getWindow(), dialog);
			}else if (resultCode == 1){
				//官位一覧
				final float scale = getResources().getDisplayMetrics().density;
				ArrayList<HashMap<String, Object>> postRecord = gameData.getOfficeRanks();
				final Dialog dialog = new Dialog(this);
				dialog.setContentView(R.layout.dialog);

				((TextView) dialog.findViewById(R.id.form_title)).setText("官位一覧");

				ListView listView = (ListView) dialog.findViewById(R.id.list);

				//ListAdapterを設定
				Resources r = getResources();
				listView.setDivider(ResourcesCompat.getDrawable(r,R.drawable.line_01,null));
				listView.setDividerHeight((int)(scale*6.0f));
				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				listView.setAdapter(new RankListAdapter(this,inflater,(ArrayList)postRecord,1));

				Button dismissButton = (Button) dialog.findViewById(R.id.form_dismiss);
				dismissButton.setOnClickListener(new DismissClickListener(dialog, 25));
				MapUtils.showDialog(ZERO, dialog.getWindow(), dialog);
			}
		}
		else if (requestCode == 112) {
			if(resultCode == 0){
				//家臣一覧へ遷移
				startActivity(new Intent(this,ResidentListActivity.class));
				finish();
			}
			else if(resultCode ==1){
				//有名一覧へ遷移
				startActivity(new Intent(this,FamousResidentListActivity.class));
				finish();
			}
		}
		else if (requestCode == 113) {
			// Each item index maps to one in-app product id; any other resultCode leaves this
			// empty.
			String soundId="";
			if(resultCode == 0){
				soundId="29261";
			}
			else if(resultCode == 1){
				soundId="29262";
			}
			else if(resultCode == 2){
				soundId="29263";
			}

			// An empty id, such as after cancel, skips the purchase entirely.
			if(soundId.length()!=0) {
				asyncTask.initiatePurchaseFlow(soundId, BillingClient.SkuType.INAPP);
			}
		}
	}

	@Override
	public final void onDialogDismiss() {

	}

	@Override
	public final void onDialogCancel(int requestCode) {

	}

	/**
	 * Pick arrives in onDialogResult2 under code 113, with resultCodes 0 to 2 matching these three
	 * items.
	 */
	public final void showFalconChargeDialog(){
		ChoiceDialog dialog2Fragment = new ChoiceDialog(this);
		String title="鷹チャージ";
		dialog2Fragment.title = title;
		dialog2Fragment.requestCode=113;
		String[] items = {"3回回復(120円)","7回回復(250円)","10回回復(300円)"};
		dialog2Fragment.items = items;
		dialog2Fragment.cancelText = "キャンセル";
		dialog2Fragment.show();
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Created before any dialog can lead to code 113, which calls initiatePurchaseFlow on it.
		asyncTask = new BillingManager(this,new MultiTypeHolder(this, 8));

		AssetManager am = getResources().getAssets();

		gameData = CountryDatabase.getInstance(this);

		AssetManager am2 = getResources().getAssets();
		database2 = GameDatabase.getInstance(this);

		if(savedInstanceState==null || savedInstanceState.isEmpty()==true) {

		}
		else {

		}

		// Only mission ids missing from database2 get a fresh row with their target and kind;
		// existing rows keep their progress.
		ArrayList<HashMap<String, Object>> myojiList = gameData.getMissions();
		for(HashMap<String, Object> myoji:myojiList){
			if(database2.getMission(Integer.parseInt(myoji.get("mission_id").toString())).isEmpty()){
				database2.insertMission(MapUtils.getInt("mission_id", myoji),MapUtils.getInt("target", myoji),Integer.parseInt(myoji.get("kind").toString()));
			}
		}

		new ServerTask(this).execute();

		try {
			mediaPlayer = MediaPlayer.create(this, R.raw.sound1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Starts hidden; the code 140 branch hides it again.
		findViewById(R.id.button10).setVisibility(View.INVISIBLE);

		ReferenceReleaser interstitialAdListener = new ReferenceReleaser(this,4);
		VariantHolder interstitialAdRequest = new VariantHolder(28);
		String adUnitId ="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
		Lc.a(this, adUnitId, new AdRequest(interstitialAdRequest), new ImageCallback(1,interstitialAdListener,this));

		((Button) findViewById(R.id.button6)).setOnClickListener(new InfoFragment(this, 4));
		((Button) findViewById(R.id.button7)).setOnClickListener(new InfoFragment(this, 5));
		((Button) findViewById(R.id.button8)).setOnClickListener(new InfoFragment(this, 6));

		Button oto =((Button) findViewById(R.id.button9));
		// The music pref defaults to "1", so a fresh install shows the sound-on image.
		if(prefs.getString("music","1").equals("1")) {
			oto.setBackgroundResource(R.drawable.oto);
		}else{
			oto.setBackgroundResource(R.drawable.zero_oto);
		}
		oto.setOnClickListener(new MultiClickListener(this,0,oto));

		((Button) findViewById(R.id.button11)).setOnClickListener(new InfoFragment(this, 7));
		// super. is needed: this class declares its own handler2, a Handler, which hides the
		// inherited field used as the click listener here.
		findViewById(R.id.imageButton).setOnClickListener(super.handler2);
		findViewById(R.id.button12).setOnClickListener(handler3);
		findViewById(R.id.button13).setOnClickListener(handler4);
		findViewById(R.id.button15).setOnClickListener(handler5);
		findViewById(R.id.button14).setOnClickListener(handler6);
		findViewById(R.id.button16).setOnClickListener(handler7);
		findViewById(R.id.button17).setOnClickListener(handler8);
		findViewById(R.id.button18).setOnClickListener(handler1);
		findViewById(R.id.button20).setOnClickListener(listener1);
		findViewById(R.id.button19).setOnClickListener(listener2);
		findViewById(R.id.button10).setOnClickListener(listener3);

		// First launch has no saved time, so only the time is stored and no growth happens.
		if(prefs.getLong("lastBootTime", 0)!=0){
			long lastBootTime = prefs.getLong("lastBootTime",0);
			int kahoAble = (database2.getFalconryCount()/10)*10+10;
			// 432000000 ms is five days; with spouseKind "2" it drops by three days to two, e.g. a
			// launch 3 days after the last counted boot grows only in the second case.
			if (lastBootTime+432000000L -(database2.getDefaultValue("spouseKind").equals("2")?259200000L:0)< System.currentTimeMillis()) {
				if(database2.getTotalPopulation()<kahoAble) {
					// Set before the growth message so other handlers treat a dialog as showing.
					exitDialogShown = true;
					ArrayList<HashMap<String, Object>> residentList = database2.getResidentsSummary();

					String myoji = "";
					int population = 0;
					// Half the time the household with own_flg "1" gets the person (the last such
					// entry if several), otherwise a random one.
					if ((int)(Math.random() * 10) < 5) {
						for (HashMap<String, Object> hm : residentList) {
							if (hm.get("own_flg").equals("1")) {
								myoji = hm.get("myoji").toString();
								population = MapUtils.getInt("population", hm);
							}
						}
					} else {
						int count = (int)(Math.random() * residentList.size());
						myoji = residentList.get(count).get("myoji").toString();
						population = MapUtils.getInt("population", residentList.get(count));

					}
					// A household of one grows by marriage, two by a child, larger ones by
					// marriage one time in three and otherwise a child.
					if (population == 1) {
						database2.saveResident(myoji, 1, "2", "1", "0");
						database2.insertVillageHistory(myoji + "家が結婚により一人増えました!", "17");
					}
					else {
						if (population == 2) {
							database2.saveResident(myoji, 1, "3", "1", "0");
							database2.insertVillageHistory(myoji + "家に子供が生まれ一人増えました!", "17");
						} else {
							int count3 = (int)(Math.random() * 3);
							if(count3<1){
								database2.saveResident(myoji, 1, "2", "1", "0");
								database2.insertVillageHistory(myoji + "家が結婚により一人増えました!", "17");
							}
							else{
								database2.saveResident(myoji, 1, "3", "1", "0");
								database2.insertVillageHistory(myoji + "家に子供が生まれ一人増えました!", "17");
							}

						}
					}
					database2.advanceMissionProgress(11);
					exitDialogShown = true;
					MessageDialog dialog2 = new MessageDialog(this);
					dialog2.title = "";
					dialog2.message = myoji + "家が一人増えました!";
					dialog2.requestCode = 100;
					dialog2.positiveText = "OK";
					dialog2.show();
				}
				// Reset only when the interval has passed, so launching more often does not push
				// the next growth back.
				prefsEditor.putLong("lastBootTime",System.currentTimeMillis());
				prefsEditor.commit();

			}
		}else{
			prefsEditor.putLong("lastBootTime",System.currentTimeMillis());
			prefsEditor.commit();
		}

		int count = database2.getTotalPopulation();

		//官位取得
		int itemId=0;
		// 0 means no rank, which the header shows as 官位なし; otherwise the name comes from gameData.
		if(prefs.getInt("officeRank", 0)!=0){
			itemId=prefs.getInt("officeRank", 0);
		}

		((TextView) findViewById(R.id.ineTextView)).setText(GoldUtil.getAmount(this) + "稲");
		((TextView) findViewById(R.id.text2)).setText(count + "人");
		((TextView) findViewById(R.id.text3)).setText(itemId==0?"官位なし":gameData.getOfficeRankColor(itemId).get("name").toString());

		//リスナー設定
		((LinearLayout) findViewById(R.id.linearLayoutCon1)).setOnClickListener(new InfoFragment(this, 8));
		((LinearLayout) findViewById(R.id.linearLayoutCon3)).setOnClickListener(new InfoFragment(this, 9));
		((LinearLayout) findViewById(R.id.linearLayoutCon2)).setOnClickListener(new InfoFragment(this, 0));

		//sellerの場合はボタン画像を変更
		if(prefs.getBoolean("seller",false)==true){
			Button imageButton = (Button) findViewById(R.id.imageButton);
			imageButton.setBackgroundResource(R.drawable.gold);
		}

		//チュートリアルの場合はダイアログ表示
		if(prefs.getBoolean("isTutorial",false)==true){
			// Keeps exitDialogShown set for the whole tutorial, even in scene 4 where no dialog
			// opens.
			exitDialogShown = true;
			if(prefs.getInt("tutorialScene",0)==1){
				MessageDialog dialog2 = new MessageDialog(this);
				dialog2.title = "チュートリアル1";
				dialog2.message = "戦国鷹狩へようこそ！\nあなたはこの国の長になりました。\n\nかんたんに遊び方を説明していきます。\nこの「メイン画面」では、国の基本情報や鷹狩に必要な情報が表示されます。\n\n鷹狩をするには、鷹のエサが必要です。1時間に1回分が自動回復し、最大10回分貯めることができます。\n動画を見たり、鷹チャージで回復させることができます。鷹チャージした場合は10を超えて持つことができます。\n\nでは早速鷹狩をしてみましょう。中央の「鷹狩りスタート」をタップしてください。\n";
				dialog2.requestCode = 99;
				dialog2.positiveText = "OK";
				dialog2.show();
				// Moves the tutorial to scene 2 at once, so reopening the screen does not show
				// scene 1 again.
				prefsEditor.putInt("tutorialScene",2);
				prefsEditor.commit();
				findViewById(R.id.button5).setVisibility(View.VISIBLE);
				AnimationDrawable anim = (AnimationDrawable) findViewById(R.id.button5).getBackground();
				anim.start();

			}else if(prefs.getInt("tutorialScene",0)==3){
				prefsEditor.putBoolean("seller", true);
				prefsEditor.commit();
				MessageDialog dialog2 = new MessageDialog(this);
				dialog2.title = "チュートリアル3";
				dialog2.message = "国を治めていると、時々敵から襲われるときがあります。\n戦いに勝つためには武器や防具などを揃える必要があります。\n\nでは、実際に武器「脇差」を買ってみましょう。\n\n左下の「アイテム」⇒「商人から購入」をタップしてください。\n";
				dialog2.requestCode = 98;
				dialog2.positiveText = "OK";
				dialog2.show();
				findViewById(R.id.button4).setVisibility(View.VISIBLE);
				AnimationDrawable anim = (AnimationDrawable) findViewById(R.id.button4).getBackground();
				anim.start();
			}else if(prefs.getInt("tutorialScene",0)==4){
				findViewById(R.id.button4).setVisibility(View.VISIBLE);
				AnimationDrawable anim = (AnimationDrawable) findViewById(R.id.button4).getBackground();
				anim.start();
			}
		}

		// メイン処理本体
		startTimers();


		// The background task runs only outside the tutorial.
		if(prefs.getBoolean("isTutorial",false)==false ){
			try {
				new GameAsyncTask(this,8).execute();
			}catch(Exception ex){ex.printStackTrace();}
		}

	}

	@Override
	public final void onDestroy() {
		// onPause normally runs first and has already cleared these, so this catches only a
		// teardown that skipped it.
		if ((this.refreshTask != null) && (this.refreshTimer != null)) {
			this.refreshTask.cancel();
			this.refreshTimer.cancel();
			this.refreshTask = null;
			this.refreshTimer = null;
			this.postTask2.cancel();
			this.timer2.cancel();
			this.postTask2 = null;
			this.timer2 = null;
		}
		// Releases the billing client created in onCreate.
		if(asyncTask!=null){
			asyncTask.destroy();
		}
		super.onDestroy();

	}

	/*
	 * (非 Javadoc)
	 *
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public final void onPause() {
		// Cancelling and nulling both pairs is what lets onResume restart them.
		if ((this.refreshTask != null) && (this.refreshTimer != null)) {
			this.refreshTask.cancel();
			this.refreshTimer.cancel();
			this.refreshTask = null;
			this.refreshTimer = null;
			this.postTask2.cancel();
			this.timer2.cancel();
			this.postTask2 = null;
			this.timer2 = null;

		}

		super.onPause();
		this.isResumed = false;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public final void onResume() {
		super.onResume();
		this.isResumed = true;
		// onPause cancels both timers, so coming back starts them again.
		if ((this.refreshTask == null) && (this.refreshTimer == null)) {
			startTimers();
		}
	}

	/**
	 * refreshTask (kind 1) first runs after 5 s, then every 5 s; postTask2 (kind 0) runs at 1 s, 6
	 * s, 11 s and so on. Timer(true) uses daemon threads, so they do not keep the process alive.
	 */
	private void startTimers() {
		refreshTask = new PostTask(this,1);
		refreshTimer = new Timer(true);
		refreshTimer.schedule(refreshTask, 5000, 5000);

		postTask2 = new PostTask(this,0);
		timer2 = new Timer(true);
		timer2.schedule(postTask2, 1000, 5000);
	}

	@Override
	public final void onStop() {
		super.onStop();
		// Cleared here as well as in onPause, so it is false whenever the screen is stopped.
		this.isResumed = false;
	}


}
