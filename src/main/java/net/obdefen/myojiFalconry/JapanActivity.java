/*
 * Draws the area-1 country map as castle buttons over a scrollable frame, shows gold, population
 * and rank, and handles the paid conquer and alliance dialogs. onCreate computes attackTargets,
 * places one button per country at its castle coordinates scaled by screen density, and wires the
 * menu listeners. onWindowFocusChanged centers the view on the player's castle once and draws the
 * map frame into a bitmap for GameAsyncTask. onDialogResult deducts 8000 or 5000 gold before
 * opening JapanBattleActivity or JapanAllianceActivity with a copy of the country named by
 * selectedCountryId, and onDialogResult2 opens rank lists or resident screens.
 */
package net.obdefen.myojiFalconry;

import app.ui.BushoRankAdapter;
import app.ui.CountryDatabase;
import app.ui.CountryInfoClickListener;
import app.ui.DismissClickListener;
import app.ui.GameAsyncTask;
import app.ui.GameDatabase;
import app.ui.MenuClickListener2;
import app.ui.NavigationBaseActivity;
import app.ui.OmamoriClickListener;
import app.ui.ZoomGestureListener;

import app.util.GoldUtil;

import app.dialog.MessageDialog;

import app.util.MapUtils;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.obdefen.util.widget.BothScrollView;

import androidx.core.content.res.ResourcesCompat;

public class JapanActivity extends NavigationBaseActivity {
	public CountryDatabase t;
	public GameDatabase u;
	public ScaleGestureDetector zoomDetector;
	public float mapScale=1f;
	/**
	 * Must hold a numeric id before request 101 or 103 is confirmed, because Integer.parseInt
	 * throws on the empty default.
	 */
	public String selectedCountryId="";
	/**
	 * Holds country ids as Integer, and the same id can appear more than once when it borders
	 * several qualifying countries.
	 */
	public ArrayList attackTargets;
	/**
	 * Set false only after the first successful centering and never set back, so the scroll
	 * happens once per activity instance.
	 */
	public boolean centerPending = true;
	@Override
	public final void onDialogDismiss() {
	}
	@Override
	public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
		super.onDialogResult(requestCode,resultCode,data);
		// Requests 101 and 103 both check the balance first and, if it is short, show a charge
		// prompt with request 102 and return without finishing.
		if (requestCode==101){
			if (resultCode!=-1) {
				return;
			}
	    	SharedPreferences prefs=this.getSharedPreferences(getText(R.string.app_name).toString(), 0);
			SharedPreferences.Editor prefsEditor=prefs.edit();
	    	long gold = GoldUtil.getGold(this);
			if(gold<8000){
				MessageDialog m=new MessageDialog(this);
				m.title="お知らせ";
				m.message="稲が足りません。稲チャージしますか？";
				m.requestCode=102;
				m.positiveText="稲チャージする";
				m.negativeText="キャンセル";
				m.show();

				return;
			}
			// The deduction, the server request and the history entry all use the locally computed
			// balance; for example gold 10000 leaves 2000 passed to both startRequest and
			// insertIneUseHistory.
			u.saveEncryptedInePoints(false, -8000);
			prefsEditor.commit();

			gold=gold-8000;
			
			startRequest(-8000, 0,gold,"20");

			u.insertIneUseHistory("9", "制圧", "", "ine1.png", -8000, gold);
			
	    	// A HashMap copy of the country is what travels as a Serializable extra to the next
	    	// screen.
	    	HashMap country1=new HashMap(t.getCountry(Integer.parseInt(selectedCountryId)));

			Intent intent = new Intent(JapanActivity.this,JapanBattleActivity.class);
			intent.putExtra("countryMap", country1);
			startActivity(intent);
		}
		else if (requestCode==102){
			if (resultCode!=-1) {
				return;
			}
			Intent intent = new Intent(JapanActivity.this, ChargeActivity.class);
			startActivity(intent);
		}
		else if (requestCode==103){
			if (resultCode!=-1) {
				return;
			}
	    	SharedPreferences prefs=this.getSharedPreferences(getText(R.string.app_name).toString(), 0);
			SharedPreferences.Editor prefsEditor=prefs.edit();
	    	long gold = GoldUtil.getGold(this);
			if(gold<5000){
				MessageDialog m=new MessageDialog(this);
				m.title="お知らせ";
				m.message="稲が足りません。次回のために稲チャージしますか？";
				m.requestCode=102;
				m.positiveText="稲チャージする";
				m.negativeText="キャンセル";
				m.show();

				return;
			}
			u.saveEncryptedInePoints(false, -5000);
			prefsEditor.commit();

			gold=gold-5000;
			
			startRequest(-5000, 0,gold,"21");

			u.insertIneUseHistory("10", "同盟", "", "ine1.png", -5000, gold);
			
	    	HashMap country1=new HashMap(t.getCountry(Integer.parseInt(selectedCountryId)));

			Intent intent = new Intent(JapanActivity.this,JapanAllianceActivity.class);
			intent.putExtra("countryMap", country1);
			startActivity(intent);
		}
		else{
			return;
		}
		finish();
	}
	@Override
	public final void onDialogResult2(int requestCode, int resultCode, Bundle data) {
		super.onDialogResult2(requestCode,resultCode,data);
		// Result 0 shows the player's rank history with adapter mode 1, and result 1 shows all
		// office ranks with mode 0; divider height is 6 dp scaled by density, e.g. 12 px at
		// density 2.
		if (requestCode==111){
			Resources res = getResources();
			if (resultCode==0){
				float density = res.getDisplayMetrics().density;
				ArrayList myRanks=u.getOfficeRankHistory();
		        final Dialog dialog = new Dialog(JapanActivity.this);
		        dialog.setContentView(R.layout.message);
		        TextView title=(TextView)dialog.findViewById(R.id.title);
		        title.setText("官位の記録");
		        ListView listView=(ListView)dialog.findViewById(R.id.listView1);
		        
		        listView.setDivider( ResourcesCompat.getDrawable(res, R.drawable.listdivider1,null));
		        listView.setDividerHeight((int)(6 * density));
				LayoutInflater li=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
				BushoRankAdapter adapter=new BushoRankAdapter(this,li,myRanks,1);
				listView.setAdapter(adapter);

				View button1=dialog.findViewById(R.id.button1);
				button1.setOnClickListener(new DismissClickListener(dialog, 18));
				MapUtils.showDialog(0, dialog.getWindow(), dialog);
			}
			else if (resultCode==1){
				float density = res.getDisplayMetrics().density;
				ArrayList officeRanks=t.getOfficeRanks();
		        final Dialog dialog = new Dialog(JapanActivity.this);
		        dialog.setContentView(R.layout.message);
		        TextView title=(TextView)dialog.findViewById(R.id.title);
		        title.setText("官位一覧");
		        ListView listView=(ListView)dialog.findViewById(R.id.listView1);
		        
		        listView.setDivider( ResourcesCompat.getDrawable(res, R.drawable.listdivider,null));
		        listView.setDividerHeight((int)(6 * density));
				LayoutInflater li=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
				BushoRankAdapter adapter=new BushoRankAdapter(this,li,officeRanks,0);
				listView.setAdapter(adapter);

				View button1=dialog.findViewById(R.id.button1);
				button1.setOnClickListener(new DismissClickListener(dialog, 19));
				MapUtils.showDialog(0, dialog.getWindow(), dialog);
			}
		}
		else if (requestCode==112){
			// Result 0 or 1 picks a resident list screen and closes this one; other results return
			// before the unset intent is used.
			Intent intent;
			if (resultCode==0){
				intent = new Intent(JapanActivity.this,ResidentListActivity.class);
			}
			else if (resultCode==1){
				intent = new Intent(JapanActivity.this,FamousResidentListActivity.class);
			}
			else{
				return;
			}
			startActivity(intent);
			finish();
		}
	}
	@Override
	public final void onDialogCancel(int requestCode) {
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    setContentView(R.layout.activity_japan);
		Resources res=this.getResources();
		AssetManager assets=res.getAssets();
	    
	    t=CountryDatabase.getInstance(this);
	    getResources().getAssets();
	    u=GameDatabase.getInstance(this);
		
		View item1=findViewById(R.id.item1);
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

        // Zoom gestures reach this detector through dispatchTouchEvent.
        zoomDetector = new ScaleGestureDetector(this, new ZoomGestureListener(this,2));

		// countries that border an owned country and are not owned yet
		attackTargets=new ArrayList();
		// A country qualifies when its getCountry result is non-empty with kind 1, 2 or 3; its
		// attack_country_id is a comma-separated list whose every part must parse as an int.
		ArrayList castleList=t.getCountriesByArea(1);
		for(int i=0;i<castleList.size();i++){
			Map country=(Map)castleList.get(i);
			HashMap country1=u.getCountry(Integer.parseInt(country.get("country_id").toString()));
			if (country1.size()!=0 && (MapUtils.equalsValue(country1,"kind","1") || MapUtils.equalsValue(country1,"kind","2")
					|| MapUtils.equalsValue(country1,"kind","3"))
					){
				String[] commands=country.get("attack_country_id").toString().split(",");
				for (int ii=0;ii<commands.length;ii++){
					int targetId=Integer.parseInt(commands[ii]);
					// An empty map from getCountry marks the neighbour as a target, and repeats
					// are not removed.
					if(u.getCountry(targetId).size()==0){
						attackTargets.add(Integer.valueOf(targetId));
					}
				}
			}
		}
		
		int totalPopulation=u.getTotalPopulation();

		int myShogun=0;
		// An officeRank of 0 means no rank and keeps the fallback label; any other value is looked
		// up for its name.
		if (prefs.getInt("officeRank", 0)!=0){
			myShogun=prefs.getInt("officeRank", 0);
		}
		
		TextView textView1=(TextView)findViewById(R.id.textView1);
		TextView textView2=(TextView)findViewById(R.id.textView2);
		String shogunName="官位なし";
    	if(myShogun!=0){
			HashMap ranking=t.getOfficeRankColor(myShogun);
			shogunName=ranking.get("name").toString();
    	}
		
		textView1.setText(GoldUtil.getGold(this)+"稲");
		textView2.setText(totalPopulation+"人");
		TextView textView4=(TextView)findViewById(R.id.textView4);
		textView4.setText(shogunName);
		
		LinearLayout goldButton=(LinearLayout) findViewById(R.id.imagegold);
		goldButton.setOnClickListener(new MenuClickListener2(this,0));
		
		LinearLayout populationButton=(LinearLayout) findViewById(R.id.viewPager1);
		populationButton.setOnClickListener(new MenuClickListener2(this,1));
		
		LinearLayout policyButton=(LinearLayout) findViewById(R.id.imagePolicy);
		policyButton.setOnClickListener(new MenuClickListener2(this,2));

		FrameLayout FrameLayout2=(FrameLayout)findViewById(R.id.FrameLayout2);
		
		float density = res.getDisplayMetrics().density;
		// The list is read again so each country map can store its own button under castleButton
		// before being handed, with the whole list, to its click listener.
		ArrayList countryList=t.getCountriesByArea(1);
		for(int i=0;i<countryList.size();i++){
			Map country=(Map)countryList.get(i);
			Button button=new Button(this);
			button.setBackgroundResource(R.drawable.down_b);
			country.put("castleButton",button);

			// Size and margins are dp values scaled by density; for example castle_x 100 at
			// density 2 gives a 200 px left margin for a 64 px button.
			int buttonSize=(int)(32*density);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(buttonSize, buttonSize);
			lp.gravity = Gravity.TOP|Gravity.LEFT;
			lp.setMargins((int)(MapUtils.getNumber("castle_x", country)*density),(int)(MapUtils.getNumber("castle_y", country)*density), 0, 0);
			button.setLayoutParams(lp);
			button.setOnClickListener(new CountryInfoClickListener(this,country, countryList,2));

			HashMap country1=u.getCountry(Integer.parseInt(country.get("country_id").toString()));
			// Kinds 2 and 3 are checked before the player's own country id, so an own country of
			// kind 2 or 3 shows the kind icon, and all other countries get no icon.
			if (country1.size()!=0 && MapUtils.equalsValue(country1, "kind", "2")){
				button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.table14, 0);
			}
			else if (country1.size()!=0 && MapUtils.equalsValue(country1, "kind", "3")){
				button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.table15, 0);
			}
			else if (MapUtils.getNumber("country_id", country)==prefs.getInt("country", 0)){
				button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.table13, 0);
			}
			FrameLayout2.addView(button);
			
		}
		
		ImageView profileImage=(ImageView)findViewById(R.id.imageView3);
		profileImage.setOnClickListener(new MenuClickListener2(this,3));

		findViewById(R.id.imageView1).setOnClickListener(new MenuClickListener2(this,4));
		
		View imageViewLion=findViewById(R.id.imageView5);
		// This listener gets the total population as it stood when the screen was created.
		imageViewLion.setOnClickListener(new OmamoriClickListener(totalPopulation,this,0));
	}
	@Override
	public final void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
	   // Any exception here, such as a country without castle_x or a zero measured size that
	   // Bitmap.createBitmap rejects, is printed and ignored.
	   try{
			if (centerPending) {
				// scroll the map once so that the player's castle is centered
				SharedPreferences prefs=this.getSharedPreferences(getText(R.string.app_name).toString(), 0);
				// The default country here is 1, while onCreate reads the same preference with
				// default 0.
				int country=prefs.getInt("country", 1);
				HashMap countries1=t.getCountry(country);
				int castleX=Integer.parseInt(countries1.get("castle_x").toString());
				int castleY=Integer.parseInt(countries1.get("castle_y").toString());
				float ddensity = this.getResources().getDisplayMetrics().density;
				
				BothScrollView scrollView=(BothScrollView)this.findViewById(R.id.scrollview1);
				// Subtracting half the view size puts the castle mid-screen; for example castle_x
				// 300 at density 2 with width 720 scrolls to x 240.
				scrollView.scrollTo((int)(castleX*ddensity-scrollView.getWidth()/2),(int)(castleY*ddensity-scrollView.getHeight()/2));
				centerPending = false;
			}
			
			// This runs on every focus change, not only the first: the whole frame, castle buttons
			// included, is drawn at its measured size into a new bitmap.
			View FrameLayout2=(FrameLayout)findViewById(R.id.FrameLayout2);
			Bitmap bitmap2=Bitmap.createBitmap(FrameLayout2.getMeasuredWidth(), FrameLayout2.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas=new Canvas(bitmap2);
			FrameLayout2.draw(canvas);
			if (bitmap2 != null) {
				new GameAsyncTask(this,bitmap2).execute(new Void[0]);
			}
	   }catch(Exception e){
		   e.printStackTrace();
	   }
	}
	
	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev){
		// The views get the event first and the scale detector after, and false is returned
		// whatever the views did.
		super.dispatchTouchEvent(ev);
		
		zoomDetector.onTouchEvent(ev);
		return false;
	}
}
