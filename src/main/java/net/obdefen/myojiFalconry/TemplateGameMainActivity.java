/*
 * Main game screen base class that its screens build on. It keeps background music in step with
 * the activity lifecycle and hides the ad banner when the ad setting is not "0". It supplies click
 * listeners for the item, mission, move, ranking, charge, bulletin, village and history buttons,
 * and most of them open a dialog or switch activity. List-dialog choices come back through
 * onMyListDialogSucceeded, and the exit confirmation comes back through onMyDialogSucceeded.
 * Mission rewards go to the user-data store, and pointRecordsInsert sends a point change to the
 * server on a background thread.
 */
package net.obdefen.myojiFalconry;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.ui.SessionManager;

import net.obdefen.util.network.NetworkUtil;
import net.obdefen.util.string.IneCrypt;
import net.obdefen.util.widget.MyDialogFragment;
import net.obdefen.util.widget.MyListDialogFragment;

/**
 * Listeners are plain fields, so a subclass attaches them to its own views. Results of
 * MyDialogFragment and MyListDialogFragment come back to this activity through the two Callback
 * interfaces, matched by request code: 201 is the exit confirmation, 211 the item menu, 212 the
 * conquest menu, and 100 a notice that no handler here acts on.
 */
public class TemplateGameMainActivity extends TemplateActivity implements MyListDialogFragment.Callback, MyDialogFragment.Callback {
	/**
	 * User-side store: missions, ine balance entries, owned items and history. It is taken from
	 * getInstance in onCreate, so every listener shares the one instance.
	 */
	MyojiFalconryUserData myojiFalconryUserData;
	/**
	 * Master data store. Here it is only used to look up an item map by item_id for reward names
	 * and images.
	 */
	MyojiFalconryData myojiFalconryData;
	/**
	 * Raw lists of mission maps. missionList holds missions still in progress and backs the first
	 * list in the mission dialog. missionList2 holds cleared missions and backs the second list.
	 * Both are refetched when the dialog opens and when their tab button is pressed.
	 */
	List missionList, missionList2;
	/**
	 * Set true whenever a menu listener opens a dialog or leaves the screen. It is set false again
	 * only by the close buttons of the apps and history dialogs and by the exit-confirmation
	 * result.
	 */
	boolean isEvent=false;
	/**
	 * Ine balance cached at the moment a mission reward is paid out. It is the base for the new
	 * balance written to history and shown on screen.
	 */
	long inePoints=0;
	
	/**
	 * Both stores are fetched here, before any listener can run, because every listener reads
	 * these fields without a null check.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myojiFalconryData = MyojiFalconryData.getInstance(this, getResources().getAssets());
		myojiFalconryUserData = MyojiFalconryUserData.getInstance(this, getResources().getAssets());
	}
	/**
	 * Picks the BGM track from the "bgm" preference each time the screen comes to the front, so a
	 * change made elsewhere is applied on return. It also hides the ad banner when ads have been
	 * turned off.
	 */
	@Override
	protected void onResume(){
		super.onResume();
		SharedPreferences settings = getSharedPreferences(getText(R.string.prefs_name).toString(), Context.MODE_PRIVATE);
		// The default is 0, so a missing preference plays the first track. Any value other than 0,
		// 1 or 2 starts no track here.
		int choiceBgm = settings.getInt("bgm", 0);
		if(choiceBgm==0){
			SessionManager.getInstance(this).play(R.raw.bgm_maoudamashii_acoustic17);
		}else if(choiceBgm==1){
			SessionManager.getInstance(this).play(R.raw.game_maoudamashii_7_event09b);
		}else if(choiceBgm==2){
			SessionManager.getInstance(this).play(R.raw.yurari_yurari);
		}
		//広告をはずしたフラグがtrueなら広告は表示しない
		try{
			// The banner is hidden only when adSetting is not "0" and this layout has an adView.
			// The try block catches a failed cast of getApplication() or a null adSetting, so
			// onResume still completes.
			if(!((MyojiFalconryApplication)getApplication()).adSetting.equals("0") && findViewById(R.id.adView)!=null){
				findViewById(R.id.adView).setVisibility(View.GONE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		//BgmManagerをSTOP_REQUESTEDにし、次のアクティビティに移った時にBGMを停止する
		SessionManager.getInstance(this).pause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Pairs with onPause. The stop is carried out only if the session state is still
	 * STATE_STOP_REQUESTED when this activity is no longer visible.
	 */
	@Override
	public void onStop(){
    	super.onStop();
    	if(SessionManager.getInstance(this).state==SessionManager.STATE_STOP_REQUESTED){
    		SessionManager.getInstance(this).play(-1);
    	}
    }
	/**
	 * Back does not leave the screen directly. It shows a yes/no dialog with request code 201, and
	 * the real back action runs only in onMyDialogSucceeded.
	 */
	@Override
	public void onBackPressed(){
		try{
			new MyDialogFragment.Builder(this).title("アプリ終了").message("終了してもよろしいですか？").requestCode(201).positive("はい").negative("いいえ").show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Opens the item menu with request code 211. Choice 0 (owned items) and choice 1 (merchant)
	 * are routed in onMyListDialogSucceeded, and each choice finishes this activity.
	 */
	View.OnClickListener itemListener = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			isEvent = true;
			new MyListDialogFragment.Builder(TemplateGameMainActivity.this).title("アイテム").requestCode(211).items("所有アイテム","商人から購入").negative("キャンセル").show();
		}
	};
	/**
	 * Builds the mission dialog. It has two lists, in-progress and cleared, switched by two tab
	 * buttons. Tapping a finished in-progress row pays the reward and removes the row. No code
	 * here sets isEvent back to false when this dialog closes.
	 */
	View.OnClickListener missionListener = new View.OnClickListener(){
		@Override
		public void onClick(final View v){
			isEvent = true;
			// Density converts the layout's dp sizes to pixels: dividers are 6dp, gauges are up to
			// 200dp wide and 20dp high.
			final float d = getResources().getDisplayMetrics().density;
			// Both lists are fetched fresh on every open, so a reward claimed earlier is no longer
			// in the in-progress list.
			missionList = myojiFalconryUserData.getChallengeMission();
			missionList2 = myojiFalconryUserData.getClearMission();
			final Dialog dialog = new Dialog(TemplateGameMainActivity.this);
			dialog.setContentView(R.layout.mission_dialog);
			((TextView)dialog.findViewById(R.id.title)).setText("任務");
			
			//挑戦中
			ListView listView = (ListView)dialog.findViewById(R.id.listView);
	        Drawable separator = ResourcesCompat.getDrawable(getResources(), R.drawable.separator_tile, null);
			listView.setDivider(separator);
			listView.setDividerHeight((int)(6*d));
			final LayoutInflater layoutInflater = (LayoutInflater)TemplateGameMainActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
			// The adapter reads the missionList field on each call rather than a captured copy.
			// Reassigning the field in the tab handler and then calling invalidateViews makes it
			// show the new data.
			listView.setAdapter(new BaseAdapter(){
				public int getCount() {
					return missionList.size();
				}
				public Object getItem(int position) {
					return missionList.get(position);
				}
				public long getItemId(int position) {
					return position;
				}
				public View getView(int position, View convertView, ViewGroup parent) {
					// A fresh row is inflated for every position and convertView is not reused, so
					// settings such as the gauge width or the shown "get" label never carry over
					// from one row to another.
					final View view = layoutInflater.inflate(R.layout.mission_list, null);
					ImageView imageView = (ImageView)view.findViewById(R.id.imageView);
					TextView nameTextView = (TextView)view.findViewById(R.id.nameTextView);
					TextView dateTextView = (TextView)view.findViewById(R.id.dateTextView);
					TextView progressTextView = (TextView)view.findViewById(R.id.progressTextView);
					FrameLayout gaugeFrameLayout = (FrameLayout)view.findViewById(R.id.gaugeFrameLayout);
					Map map = (Map)missionList.get(position);
					// Dates are stored as millisecond numbers in text form. They are parsed as
					// double, so a value written with a decimal point or exponent still converts,
					// and then cast to long. A value of 0 means the mission is not cleared.
					long clearDate = (long)Double.parseDouble(map.get("clear_date").toString());
					String name = map.get("mission_name").toString()+"　報酬:";
					int reward_ine = Integer.parseInt(map.get("ine").toString());
					int reward_item_id = Integer.parseInt(map.get("item_id").toString());
					// The ine reward takes precedence. The item reward is used only when ine is 0.
					// If both are 0, the name ends at "報酬:" and the image keeps its layout
					// default.
					if(reward_ine!=0){
						name += NumberFormat.getNumberInstance().format(reward_ine)+"稲";
						imageView.setImageResource(R.drawable.ine1);
					}else if(reward_item_id!=0){
						Map item = myojiFalconryData.getItem(reward_item_id);
						name += item.get("item_name");
						//アイテムの画像を表示
						String folder = "";
						// Item kind picks the subfolder under the app's files directory. Kind 1
						// maps to /item/1/, kinds 2 and 3 share /item/2/, kind 4 maps to /item/4/
						// and kind 5 maps to /item/5/. Any other kind leaves folder empty, so the
						// path becomes filesDir joined directly to item_image with no separator.
						if(item.get("item_kind").toString().equals("1")){
							folder = "/item/1/";
						}else if(item.get("item_kind").toString().equals("2")||item.get("item_kind").toString().equals("3")){
							folder = "/item/2/";
						}else if(item.get("item_kind").toString().equals("4")){
							folder = "/item/4/";
						}else if(item.get("item_kind").toString().equals("5")){
							folder = "/item/5/";
						}
						// For kind 4, replace changes every ".png" in the name. For example, x.png
						// becomes x_1.png under /item/4/. Picasso fits and centers the file inside
						// the ImageView.
						File file = new File(getFilesDir()+folder+item.get("item_image").toString());
						File file2 = file;
						if(item.get("item_kind").toString().equals("4")){
							//種類4は末尾に_1の付いた画像を読み込む
							file2 = new File(getFilesDir()+folder+item.get("item_image").toString().replace(".png", "_1.png"));
						}
						Picasso.get().load(file2).fit().centerInside().into(imageView);
					}
					nameTextView.setText(name);
					// SimpleDateFormat is created per row, which avoids sharing one instance
					// across calls. It formats in the device's default time zone.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					// An uncleared row shows the deadline, the progress count and a partial gauge.
					// A cleared row shows the clear date and a full gauge.
					if(clearDate==0){
						// A limit_date of 0 means no deadline, so the date text is left blank
						// instead of showing the epoch.
						if(Double.parseDouble(map.get("limit_date").toString())!=0){
							dateTextView.setText(sdf.format(new Date((long)Double.parseDouble(map.get("limit_date").toString())))+"まで");
						}else{
							dateTextView.setText("");
						}
						// Progress and target are parsed as int here but as double for the gauge
						// below. This text needs whole-number strings, while the gauge accepts any
						// numeric string.
						progressTextView.setText(NumberFormat.getNumberInstance().format(Integer.parseInt(map.get("progress").toString()))+"/"+NumberFormat.getNumberInstance().format(Integer.parseInt(map.get("target").toString())));
						//ゲージの設定
						int progress = 0;
						// The gauge width is progress/target of 200dp. For example, progress 30
						// and target 120 give 30*200/120 = 50, and at density 2.0 that is 100px
						// wide by 40px high. Progress above target makes the bar wider than 200dp.
						progress = (int)(Double.parseDouble(map.get("progress").toString())*200/Double.parseDouble(map.get("target").toString()));
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (progress*d), (int) (20*d));
						params.gravity = Gravity.TOP | Gravity.LEFT;
						params.setMargins(0, 0, 0, 0);
						gaugeFrameLayout.setLayoutParams(params);
						// Equal progress and target means the reward can be claimed, so the "get"
						// label is shown. The same condition is checked on tap, but there the
						// check compares the text.
						if(Double.parseDouble(map.get("progress").toString())==Double.parseDouble(map.get("target").toString())){
							view.findViewById(R.id.getTextView).setVisibility(View.VISIBLE);
						}
						// Only this in-progress list hides finishedImageView on uncleared rows.
						// The cleared list leaves it as the layout sets it.
						view.findViewById(R.id.finishedImageView).setVisibility(View.GONE);
					}else{
						// Cleared rows always show target/target and a full 200dp gauge, whatever
						// progress is stored.
						dateTextView.setText(sdf.format(new Date(clearDate))+"達成");
						progressTextView.setText(NumberFormat.getNumberInstance().format(Integer.parseInt(map.get("target").toString()))+"/"+NumberFormat.getNumberInstance().format(Integer.parseInt(map.get("target").toString())));
						//ゲージの設定
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (200*d), (int) (20*d));
						params.gravity = Gravity.TOP | Gravity.LEFT;
						params.setMargins(0, 0, 0, 0);
						gaugeFrameLayout.setLayoutParams(params);
					}
					return view;
				}
	        });
	        // Claims the reward for a tapped row. Nothing happens unless the mission is uncleared
	        // and complete.
	        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent , View view, int position, long id) {
					Map map = (Map)missionList.get(position);
					long clearDate = (long)Double.parseDouble(map.get("clear_date").toString());
					boolean isOK = false;
					// The match is on text, so progress and target must be stored in the same
					// string form. "10" and "10.0" do not match, even though the row's gauge
					// treats them as equal.
					if(clearDate==0&&map.get("progress").toString().equals(map.get("target").toString())){
						isOK =  true;
					}
					if(isOK){
						// The mission is marked cleared with the current time before the reward is
						// granted, so a later fetch no longer returns it as in progress.
						myojiFalconryUserData.clearMission(Integer.parseInt(map.get("mission_id").toString()), System.currentTimeMillis());
						int reward_ine = Integer.parseInt(map.get("ine").toString());
						int reward_item_id = Integer.parseInt(map.get("item_id").toString());
						if(reward_ine!=0){
							 // The balance is read before insertDefaultsIne adds the reward. The
							 // history entry and the label both add the reward to this old value
							 // themselves.
							 inePoints = IneCrypt.getInePoints(TemplateGameMainActivity.this);
							 myojiFalconryUserData.insertDefaultsIne((long)reward_ine);
							 // The history row records the new balance. For example, a balance of
							 // 1,000 and a reward of 500 record 1500 as the balance after kind
							 // "8".
							 myojiFalconryUserData.insertIneUseHistory("8", "任務:"+map.get("mission_name").toString()+"をクリア", "", "ine1.png", (long)reward_ine, inePoints+(long)reward_ine);
							 TextView ineTextView = (TextView)findViewById(R.id.ineTextView);
							 // Java evaluates + left to right, so the long and the int are summed
							 // before "稲" is appended. 1000 and 500 give "1500稲", not "1000500稲".
							 // The label is skipped if this layout has no ineTextView.
							 if(ineTextView!=null) ineTextView.setText(inePoints+reward_ine+"稲");
						}else if(reward_item_id!=0){
							// The item reward inserts the whole master item map, looked up again
							// by item_id.
							Map item = myojiFalconryData.getItem(reward_item_id);
							myojiFalconryUserData.insertItem(item);
						}
						// Every claim also adds a line to the country record shown by
						// villageHistoryListener, with kind "32".
						myojiFalconryUserData.insertVillageHistory("任務:"+map.get("mission_name").toString()+"をクリアしました！", "32");
						//成功した場合、ポップアップを表示
						final Dialog dialog2 = new Dialog(TemplateGameMainActivity.this);
						dialog2.setContentView(R.layout.result_dialog);
				        dialog2.setTitle(null);
				        String message = map.get("mission_name").toString()+"をクリアしました！\n報酬:";
				        if(reward_ine!=0){
				        	message += reward_ine+"稲";
				        }else if(reward_item_id!=0){
				        	Map item = myojiFalconryData.getItem(reward_item_id);
				        	message += item.get("item_name");
				        }
				        ((TextView)dialog2.findViewById(R.id.titleTextView)).setText("");
				        ((TextView)dialog2.findViewById(R.id.messageTextView)).setText(message);
				        // The image path rules repeat the row rules: the ine icon for an ine
				        // reward, otherwise the item file chosen by kind, with the _1 variant for
				        // kind 4.
				        try{
				        	ImageView imageView = (ImageView)dialog2.findViewById(R.id.imageView);
				        	//画像を読み込む
				        	if(reward_ine!=0){
				        		Picasso.get().load(R.drawable.ine1).fit().centerInside().into(imageView);
				        	}else{
				        		Map item = myojiFalconryData.getItem(reward_item_id);
				        		//アイテムの画像を表示
								String folder = "";
								if(item.get("item_kind").toString().equals("1")){
									folder = "/item/1/";
								}else if(item.get("item_kind").toString().equals("2")||item.get("item_kind").toString().equals("3")){
									folder = "/item/2/";
								}else if(item.get("item_kind").toString().equals("4")){
									folder = "/item/4/";
								}else if(item.get("item_kind").toString().equals("5")){
									folder = "/item/5/";
								}
				        		File file = new File(getFilesDir()+folder+item.get("item_image").toString());
				        		File file2 = file;
				        		if(item.get("item_kind").toString().equals("4")){
				        			//種類4は末尾に_1の付いた画像を読み込む
				        			file2 = new File(getFilesDir()+folder+item.get("item_image").toString().replace(".png", "_1.png"));
				        		}
				        		Picasso.get().load(file2).fit().centerInside().into(imageView);
				        	}
			        	}catch(Exception e){}
						dialog2.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {dialog2.dismiss();}
						});
						dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				        dialog2.show();
						// The claimed map is removed from the in-memory list and the rows are
						// redrawn, so the list updates without a database read. The cleared tab
						// shows the mission only after its button refetches missionList2.
						missionList.remove(map);
						ListView missionListView = (ListView)dialog.findViewById(R.id.listView);
						missionListView.invalidateViews();
				    }
				}
	        });
			//達成済
	        ListView listView2 = (ListView)dialog.findViewById(R.id.listView2);
	        // The cleared list uses the same divider and the same 6dp height as the in-progress
	        // list.
	        listView2.setDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.separator_tile, null));
	        listView2.setDividerHeight((int)(6*d));
			final LayoutInflater layoutInflater2 = (LayoutInflater)TemplateGameMainActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
			// The row layout matches the first adapter, but it reads missionList2 and has no tap
			// handler, so rows in this list never pay out.
			listView2.setAdapter(new BaseAdapter(){
				public int getCount() {
					return missionList2.size();
				}
				public Object getItem(int position) {
					return missionList2.get(position);
				}
				public long getItemId(int position) {
					return position;
				}
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = layoutInflater2.inflate(R.layout.mission_list, null);
					ImageView imageView = (ImageView)view.findViewById(R.id.imageView);
					TextView nameTextView = (TextView)view.findViewById(R.id.nameTextView);
					TextView dateTextView = (TextView)view.findViewById(R.id.dateTextView);
					TextView progressTextView = (TextView)view.findViewById(R.id.progressTextView);
					FrameLayout gaugeFrameLayout = (FrameLayout)view.findViewById(R.id.gaugeFrameLayout);
					Map map = (Map)missionList2.get(position);
					long clearDate = (long)Double.parseDouble(map.get("clear_date").toString());
					String name = map.get("mission_name").toString()+"　報酬:";
					int reward_ine = Integer.parseInt(map.get("ine").toString());
					int reward_item_id = Integer.parseInt(map.get("item_id").toString());
					if(reward_ine!=0){
						name += NumberFormat.getNumberInstance().format(reward_ine)+"稲";
						imageView.setImageResource(R.drawable.ine1);
					}else if(reward_item_id!=0){
						Map item = myojiFalconryData.getItem(reward_item_id);
						name += item.get("item_name");
						//アイテムの画像を表示
						String folder = "";
						if(item.get("item_kind").toString().equals("1")){
							folder = "/item/1/";
						}else if(item.get("item_kind").toString().equals("2")||item.get("item_kind").toString().equals("3")){
							folder = "/item/2/";
						}else if(item.get("item_kind").toString().equals("4")){
							folder = "/item/4/";
						}else if(item.get("item_kind").toString().equals("5")){
							folder = "/item/5/";
						}
						File file = new File(getFilesDir()+folder+item.get("item_image").toString());
						File file2 = file;
						if(item.get("item_kind").toString().equals("4")){
							//種類4は末尾に_1の付いた画像を読み込む
							file2 = new File(getFilesDir()+folder+item.get("item_image").toString().replace(".png", "_1.png"));
						}
						Picasso.get().load(file2).fit().centerInside().into(imageView);
					}
					nameTextView.setText(name);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					// This list holds cleared missions, so rows normally take the else branch. The
					// uncleared branch here draws a partial gauge but does not hide
					// finishedImageView.
					if(clearDate==0){
						if(Double.parseDouble(map.get("limit_date").toString())!=0){
							dateTextView.setText(sdf.format(new Date((long)Double.parseDouble(map.get("limit_date").toString())))+"まで");
						}else{
							dateTextView.setText("");
						}
						progressTextView.setText(NumberFormat.getNumberInstance().format(Integer.parseInt(map.get("progress").toString()))+"/"+NumberFormat.getNumberInstance().format(Integer.parseInt(map.get("target").toString())));
						//ゲージの設定
						int progress = 0;
						progress = (int)(Double.parseDouble(map.get("progress").toString())*200/Double.parseDouble(map.get("target").toString()));
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (progress*d), (int) (20*d));
						params.gravity = Gravity.TOP | Gravity.LEFT;
						params.setMargins(0, 0, 0, 0);
						gaugeFrameLayout.setLayoutParams(params);
						if(Double.parseDouble(map.get("progress").toString())==Double.parseDouble(map.get("target").toString())){
							view.findViewById(R.id.getTextView).setVisibility(View.VISIBLE);
						}
					}else{
						dateTextView.setText(sdf.format(new Date(clearDate))+"達成");
						progressTextView.setText(NumberFormat.getNumberInstance().format(Integer.parseInt(map.get("target").toString()))+"/"+NumberFormat.getNumberInstance().format(Integer.parseInt(map.get("target").toString())));
						//ゲージの設定
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (200*d), (int) (20*d));
						params.gravity = Gravity.TOP | Gravity.LEFT;
						params.setMargins(0, 0, 0, 0);
						gaugeFrameLayout.setLayoutParams(params);
					}
					return view;
				}
	        });
			//ボタン
			dialog.findViewById(R.id.missionChallengeButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// The tab buttons refetch their list from the store on every press and then
					// swap visibility. The selected tab gets item_button_select and the other gets
					// item_button_unselect.
					missionList = myojiFalconryUserData.getChallengeMission();
					dialog.findViewById(R.id.listView).setVisibility(View.VISIBLE);
					dialog.findViewById(R.id.listView2).setVisibility(View.GONE);
					ListView missionListView = (ListView)dialog.findViewById(R.id.listView);
					missionListView.invalidateViews();
					dialog.findViewById(R.id.missionChallengeButton).setBackgroundResource(R.drawable.item_button_select);
					dialog.findViewById(R.id.missionClearButton).setBackgroundResource(R.drawable.item_button_unselect);
				}
			});
			dialog.findViewById(R.id.missionClearButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// Refetching here is what makes a mission claimed in the first list appear in
					// this one.
					missionList2 = myojiFalconryUserData.getClearMission();
					dialog.findViewById(R.id.listView).setVisibility(View.GONE);
					dialog.findViewById(R.id.listView2).setVisibility(View.VISIBLE);
					ListView missionListView = (ListView)dialog.findViewById(R.id.listView2);
					missionListView.invalidateViews();
					dialog.findViewById(R.id.missionChallengeButton).setBackgroundResource(R.drawable.item_button_unselect);
					dialog.findViewById(R.id.missionClearButton).setBackgroundResource(R.drawable.item_button_select);
				}
			});
			// Closing only dismisses the dialog. isEvent stays true.
			dialog.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {dialog.dismiss();}
			});
	        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
		}
	};
	/**
	 * Opens the move menu. Its buttons open the item menu, switch to another activity, open a list
	 * of other apps, or offer the conquest menu. The whole setup is in a try block, so a failure,
	 * such as a layout missing one of these ids, is printed and no dialog is shown.
	 */
	View.OnClickListener menuMoveListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			isEvent = true;
			try{
				final Dialog dialog = new Dialog(TemplateGameMainActivity.this);
				dialog.setContentView(R.layout.move_dialog);
				// This repeats itemListener's menu with request code 211. The move dialog stays
				// open underneath the list dialog.
				dialog.findViewById(R.id.itemButton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v){
						new MyListDialogFragment.Builder(TemplateGameMainActivity.this).title("アイテム").requestCode(211).items("所有アイテム","商人から購入").negative("キャンセル").show();
					}
				});
				// Each navigation button disables itself first, so a second tap cannot start the
				// activity twice. finish() then removes this screen from the back stack.
				dialog.findViewById(R.id.villageButton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						v.setEnabled(false);
						Intent intent = new Intent(TemplateGameMainActivity.this, MainActivity.class);
						startActivity(intent);
						finish();
					}
				});
				dialog.findViewById(R.id.harvestButton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						v.setEnabled(false);
						Intent intent = new Intent(TemplateGameMainActivity.this, VillageDetailActivity.class);
						startActivity(intent);
						finish();
					}
				});
				// The move dialog is dismissed before the app list opens, so closing the app list
				// returns straight to this screen.
				dialog.findViewById(R.id.appsButton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						dialog.dismiss();
						final Dialog dialog2 = new Dialog(TemplateGameMainActivity.this);
						dialog2.setContentView(R.layout.other_app_dialog);
						dialog2.findViewById(R.id.yayoiButton).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								// getApplicationInfo throws NameNotFoundException when the package
								// is not installed, which sends control to the store fallback. If
								// it is installed, its launch intent opens in a new task. The
								// store intent's ActivityNotFoundException is caught and ignored,
								// so a device without a store app does nothing.
								PackageManager pm = getPackageManager();
					        	try{
					        		pm.getApplicationInfo("net.myojiyurai.myojiYayoi", 0);
					        		Intent intent = pm.getLaunchIntentForPackage("net.myojiyurai.myojiYayoi");
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
									startActivity(intent);
					        	} catch (PackageManager.NameNotFoundException e) {
					        		Uri uri = Uri.parse("market://details?id=net.myojiyurai.myojiYayoi");
					        		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					        		try {
					        			startActivity(intent);
					        		} catch (ActivityNotFoundException notFound) {
					        		}
					        	}
							}
						});
						dialog2.findViewById(R.id.bakumatsuButton).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								PackageManager pm = getPackageManager();
					        	try{
					        		pm.getApplicationInfo("net.obdefen.myojiBakumatsu", 0);
					        		Intent intent = pm.getLaunchIntentForPackage("net.obdefen.myojiBakumatsu");
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
									startActivity(intent);
					        	} catch (PackageManager.NameNotFoundException e) {
					        		Uri uri = Uri.parse("market://details?id=net.obdefen.myojiBakumatsu");
					        		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					        		try {
					        			startActivity(intent);
					        		} catch (ActivityNotFoundException notFound) {
					        		}
					        	}
							}
						});
						dialog2.findViewById(R.id.worldButton).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								PackageManager pm = getPackageManager();
					        	try{
					        		pm.getApplicationInfo("net.obdefen.myojiWorld", 0);
					        		Intent intent = pm.getLaunchIntentForPackage("net.obdefen.myojiWorld");
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
									startActivity(intent);
					        	} catch (PackageManager.NameNotFoundException e) {
					        		Uri uri = Uri.parse("market://details?id=net.obdefen.myojiWorld");
					        		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					        		try {
					        			startActivity(intent);
					        		} catch (ActivityNotFoundException notFound) {
					        		}
					        	}
							}
						});
						dialog2.findViewById(R.id.samuraiDiagnosticButton).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								PackageManager pm = getPackageManager();
					        	try{
					        		pm.getApplicationInfo("net.obdefen.myojiSamuraiDiagnostic", 0);
					        		Intent intent = pm.getLaunchIntentForPackage("net.obdefen.myojiSamuraiDiagnostic");
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
									startActivity(intent);
					        	} catch (PackageManager.NameNotFoundException e) {
					        		Uri uri = Uri.parse("market://details?id=net.obdefen.myojiSamuraiDiagnostic");
					        		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					        		try {
					        			startActivity(intent);
					        		} catch (ActivityNotFoundException notFound) {
					        		}
					        	}
							}
						});
						dialog2.findViewById(R.id.sengoku2Button).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								PackageManager pm = getPackageManager();
					        	try{
					        		pm.getApplicationInfo("net.obdefen.myojiSengoku2", 0);
					        		Intent intent = pm.getLaunchIntentForPackage("net.obdefen.myojiSengoku2");
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
									startActivity(intent);
					        	} catch (PackageManager.NameNotFoundException e) {
					        		Uri uri = Uri.parse("market://details?id=net.obdefen.myojiSengoku2");
					        		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					        		try {
					        			startActivity(intent);
					        		} catch (ActivityNotFoundException notFound) {
					        		}
					        	}
							}
						});
						dialog2.findViewById(R.id.sengokuButton).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								PackageManager pm = getPackageManager();
					        	try{
					        		pm.getApplicationInfo("net.obdefen.myojiSengoku", 0);
					        		Intent intent = pm.getLaunchIntentForPackage("net.obdefen.myojiSengoku");
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
									startActivity(intent);
					        	} catch (PackageManager.NameNotFoundException e) {
									// This button's fallback opens a web page through ACTION_VIEW
									// instead of a store link. Its startActivity has no
									// ActivityNotFoundException handler, unlike the store
									// fallbacks.
									Uri uri = Uri.parse("https://www.studio.example/landingpage/Sengoku1/");
					        		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					        		startActivity(intent);
					        	}
							}
						});
						dialog2.findViewById(R.id.gempeiButton).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								PackageManager pm = getPackageManager();
					        	try{
					        		pm.getApplicationInfo("net.obdefen.myojiGempei", 0);
					        		Intent intent = pm.getLaunchIntentForPackage("net.obdefen.myojiGempei");
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
									startActivity(intent);
					        	} catch (PackageManager.NameNotFoundException e) {
					        		Uri uri = Uri.parse("market://details?id=net.obdefen.myojiGempei");
					        		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					        		try {
					        			startActivity(intent);
					        		} catch (ActivityNotFoundException notFound) {
					        		}
					        	}
							}
						});
						dialog2.findViewById(R.id.chemistryButton).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								PackageManager pm = getPackageManager();
					        	try{
					        		pm.getApplicationInfo("net.obdefen.myojiChemistry", 0);
					        		Intent intent = pm.getLaunchIntentForPackage("net.obdefen.myojiChemistry");
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
									startActivity(intent);
					        	} catch (PackageManager.NameNotFoundException e) {
					        		Uri uri = Uri.parse("market://details?id=net.obdefen.myojiChemistry");
					        		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					        		try {
					        			startActivity(intent);
					        		} catch (ActivityNotFoundException notFound) {
					        		}
					        	}
							}
						});
						// Only this close button and those of the history dialogs reset isEvent.
						// Tapping outside the dialog or pressing back leaves it true.
						dialog2.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								dialog2.dismiss();
								isEvent = false;
							}
						});
						dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						dialog2.show();
					}
				});
				dialog.findViewById(R.id.japanButton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						v.setEnabled(false);
						Intent intent = new Intent(TemplateGameMainActivity.this, JapanActivity.class);
						startActivity(intent);
						finish();
					}
				});
				dialog.findViewById(R.id.worldButton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// Conquest uses two officeRank gates. Below 297 even the menu is refused.
						// Between 297 and 299 the menu opens and Asia is allowed, but
						// onMyListDialogSucceeded still refuses the second choice until the rank
						// reaches 300.
						int officeRank = settings.getInt("officeRank", 0);
						//officeRankが297未満ならまだ進めない
						if(officeRank<297){
							new MyDialogFragment.Builder(TemplateGameMainActivity.this).title("制圧").message("このステージにはまだ進むことができません").requestCode(100).positive("OK").show();
						}else{
							new MyListDialogFragment.Builder(TemplateGameMainActivity.this).title("制圧").requestCode(212).items("亜細亜","南蛮").negative("キャンセル").show();
						}
					}
				});
				dialog.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {dialog.dismiss();}
				});
				// During the tutorial at scene 2, an animated arrow is shown on this dialog. The
				// cast requires the arrow's background to be an AnimationDrawable.
				if(settings.getBoolean("isTutorial", false)){
					if(settings.getInt("tutorialScene", 0)==2){
						dialog.findViewById(R.id.tutorialArrowImageView).setVisibility(View.VISIBLE);
						//アニメーション
						((AnimationDrawable)dialog.findViewById(R.id.tutorialArrowImageView).getBackground()).start();
					}
				}
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.show();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	/**
	 * Each menu listener disables its button, marks isEvent, starts the target activity and
	 * finishes this one, so only one game screen stays on the back stack.
	 */
	View.OnClickListener menuVillageDetailListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			v.setEnabled(false);
			isEvent = true;
			Intent intent = new Intent(TemplateGameMainActivity.this, VillageDetailActivity.class);
			startActivity(intent);
			finish();
		}
	};
	/**
	 * Same pattern as the other menu listeners, with the ranking screen as the target.
	 */
	View.OnClickListener menuRankingListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v){
			v.setEnabled(false);
			isEvent = true;
			Intent intent = new Intent(TemplateGameMainActivity.this, RankingActivity.class);
			startActivity(intent);
			finish();
		}
	};
	/**
	 * Same pattern as the other menu listeners, with the charge screen as the target.
	 */
	View.OnClickListener menuChargeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v){
			v.setEnabled(false);
			isEvent = true;
			Intent intent = new Intent(TemplateGameMainActivity.this, ChargeActivity.class);
			startActivity(intent);
			finish();
		}
	};
	/**
	 * Same pattern as the other menu listeners, with the village main screen as the target.
	 */
	View.OnClickListener menuVillageListener = new View.OnClickListener() {
		@Override
		public void onClick(View v){
			v.setEnabled(false);
			isEvent = true;
			Intent intent = new Intent(TemplateGameMainActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	};
	/**
	 * Same pattern as the other menu listeners, with the bulletin board screen as the target.
	 */
	View.OnClickListener menuBbsListener = new View.OnClickListener() {
		@Override
		public void onClick(View v){
			v.setEnabled(false);
			isEvent = true;
			Intent intent = new Intent(TemplateGameMainActivity.this, BbsActivity.class);
			startActivity(intent);
			finish();
		}
	};
	/**
	 * Shows the country record list, which is read once when the dialog opens. Each row shows the
	 * message and its time.
	 */
	View.OnClickListener villageHistoryListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			isEvent = true;
			// This local variable shadows the field with an instance taken from the same
			// getInstance call.
			final MyojiFalconryUserData myojiFalconryUserData = MyojiFalconryUserData.getInstance(TemplateGameMainActivity.this, getResources().getAssets());
			float d = getResources().getDisplayMetrics().density;
			final List list = myojiFalconryUserData.getVillageHistory();
			final Dialog dialog = new Dialog(TemplateGameMainActivity.this);
			dialog.setContentView(R.layout.spouse_dialog);
			((TextView)dialog.findViewById(R.id.title)).setText("国の記録");
			ListView listView = (ListView)dialog.findViewById(R.id.listView);
	        Drawable separator = ResourcesCompat.getDrawable(getResources(), R.drawable.separator_tile, null);
			listView.setDivider(separator);
			listView.setDividerHeight((int)(6*d));
			final LayoutInflater inflater = (LayoutInflater)TemplateGameMainActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
			listView.setAdapter(new BaseAdapter(){
				public int getCount() {
					return list.size();
				}
				public Object getItem(int position) {
					return list.get(position);
				}
				public long getItemId(int position) {
					return position;
				}
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = inflater.inflate(R.layout.village_history_list, null);
					TextView nameTextView = (TextView)view.findViewById(R.id.nameTextView);
					TextView descriptionTextView = (TextView)view.findViewById(R.id.descriptionTextView);
					Map map = (Map)list.get(position);
					nameTextView.setText(map.get("message").toString());
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					// history_time is parsed as double and then cast to long, like the mission
					// dates.
					long time = (long)Double.parseDouble(map.get("history_time").toString());
					Date date = new Date(time);
					// A time of 0 shows a dash instead of the epoch date.
					if(time==0){
						descriptionTextView.setText("日時:―");
					}else{
						descriptionTextView.setText("日時:"+sdf.format(date));
					}
					return view;
				}
	        });
	        dialog.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					isEvent = false;
				}
			});
	        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
		}
	};
	/**
	 * Shows the falconry record list, with each prey's name, total catch count and hawk sprite.
	 * The list is read once when the dialog opens.
	 */
	View.OnClickListener falconryHistoryListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			isEvent = true;
			final MyojiFalconryUserData myojiFalconryUserData = MyojiFalconryUserData.getInstance(TemplateGameMainActivity.this, getResources().getAssets());
			final float d = getResources().getDisplayMetrics().density;
			final List list = myojiFalconryUserData.getFalconryHistory();
			final Dialog dialog = new Dialog(TemplateGameMainActivity.this);
			dialog.setContentView(R.layout.spouse_dialog);
			((TextView)dialog.findViewById(R.id.title)).setText("鷹狩の記録");
			ListView listView = (ListView)dialog.findViewById(R.id.listView);
	        Drawable separator = ResourcesCompat.getDrawable(getResources(), R.drawable.separator_tile, null);
			listView.setDivider(separator);
			listView.setDividerHeight((int)(6*d));
			final LayoutInflater inflater = (LayoutInflater)TemplateGameMainActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
			listView.setAdapter(new BaseAdapter(){
				public int getCount() {
					return list.size();
				}
				public Object getItem(int position) {
					return list.get(position);
				}
				public long getItemId(int position) {
					return position;
				}
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = inflater.inflate(R.layout.village_history_list, null);
					TextView nameTextView = (TextView)view.findViewById(R.id.nameTextView);
					TextView descriptionTextView = (TextView)view.findViewById(R.id.descriptionTextView);
					Map map = (Map)list.get(position);
					nameTextView.setText(map.get("prey_name").toString());
					descriptionTextView.setText("捕まえた回数:"+map.get("total_count").toString()+"回");
					ImageView imageView = (ImageView)view.findViewById(R.id.imageView);
					// The sprite is looked up by name. A prey_filename of x resolves to drawable
					// hawk_x_right1. getIdentifier returns 0 when no drawable has that name.
					int filename = getResources().getIdentifier("hawk_"+map.get("prey_filename").toString()+"_right1", "drawable", getPackageName());
					imageView.setImageResource(filename);
					return view;
				}
	        });
	        dialog.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					isEvent = false;
				}
			});
	        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
		}
	};
	/**
	 * Routes choices from the list dialogs by request code. Code 211 opens owned items (0) or the
	 * merchant (1). Code 212 opens the two conquest stages. Every route that changes screen also
	 * finishes this activity, and any other code or choice does nothing.
	 */
	public void onMyListDialogSucceeded(final int requestCode, final int which, Bundle extras) {
		//アイテム
		if(requestCode==211){
			if(which==0){
				Intent intent = new Intent(TemplateGameMainActivity.this, ItemOwnActivity.class);
				startActivity(intent);
				finish();
			}else if(which==1){
				Intent intent = new Intent(TemplateGameMainActivity.this, ItemSellerActivity.class);
				startActivity(intent);
				finish();
			}
		}else if(requestCode==212){
			//制圧リストダイアログ
			if(which==0){
				Intent intent = new Intent(TemplateGameMainActivity.this, AsiaActivity.class);
				startActivity(intent);
				finish();
			}else if(which==1){
				//officeRankが300未満ならポップアップ表示
				int officeRank = settings.getInt("officeRank", 0);
				// This is the second officeRank gate. For example, rank 298 passes the 297 gate in
				// the move dialog but is refused here for choice 1, while rank 300 opens the
				// second stage.
				if(officeRank<300){
					new MyDialogFragment.Builder(this).title("制圧").message("このステージにはまだ進むことができません").requestCode(100).positive("OK").show();
				}else{
					Intent intent = new Intent(TemplateGameMainActivity.this, EuropeActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}
	}
	/**
	 * Handles only the exit confirmation (code 201). After a yes, the default back action runs and
	 * the task is moved to the background. isEvent is cleared for either answer.
	 */
	public void onMyDialogSucceeded(final int requestCode, final int which, Bundle extras) {
		if(requestCode==201){
			if(which==-1){//yes
				super.onBackPressed();
				moveTaskToBack(true);
			}
			isEvent = false;
		}
	}
	/**
	 * Cancelled dialogs need no handling, so both callbacks are empty. Cancelling the exit dialog
	 * leaves isEvent unchanged.
	 */
	public void onMyListDialogCancelled(final int requestCode, Bundle extras) {}
	public void onMyDialogCancelled(final int requestCode, Bundle extras) {}
	/**
	 * Reports a point change to the server on an AsyncTask background thread, so the network call
	 * does not block the UI thread. The caller does not wait for it and gets no result.
	 */
	public void pointRecordsInsert(final long points, final int change, final String kind, final int item_id){
		new AsyncTask<Void, Void, Void>() {
			String result = "";
			protected void onPreExecute(){}
			protected Void doInBackground(Void... params) {
				// Preferences are read inside doInBackground to get the device uuid.
				SharedPreferences settings = getSharedPreferences(getText(R.string.prefs_name).toString(), Context.MODE_PRIVATE);
				try{
					// The URL is the scheme resource followed by the server resource and the fixed
					// path. NetworkUtil adds the name-value pairs as the query.
					String url = getText(R.string.https).toString()+getText(R.string.serverUrl).toString()+"/myojiFalconryWeb/pointRecordsInsert.htm?";
					ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("points", Long.toString(points)));
					nvps.add(new BasicNameValuePair("change", Integer.toString(change)));
					nvps.add(new BasicNameValuePair("kind", kind));
					nvps.add(new BasicNameValuePair("item_id", Integer.toString(item_id)));
					// If no uuid has been stored yet, an empty uuid is sent.
					nvps.add(new BasicNameValuePair("uuid", settings.getString(getText(R.string.uuid).toString(), "")));
					NetworkUtil networkUtil = new NetworkUtil();
					// Any network or parsing failure is printed and dropped. The task ends
					// normally without retrying.
					networkUtil.doGetHttp(url, nvps);
					result = networkUtil.getData();
				}catch(Exception e){
					e.printStackTrace();
				}
				return null;
			}
			protected void onPostExecute(Void result) {
			}
		}.execute();
	}
}
