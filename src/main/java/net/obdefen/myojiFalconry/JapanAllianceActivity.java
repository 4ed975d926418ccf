/*
 * Shows the alliance-envoy screen for a country passed from the map screen and lets the player go
 * back. If the countryMap extra is absent, onCreate sends the player to JapanActivity and
 * finishes. Otherwise it stores the map in countryData, opens both databases, prepares a sound and
 * builds the title from the country's head_name.
 */
package net.obdefen.myojiFalconry;

import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.ui.JapanAllianceClickListener;
import app.ui.NavigationBaseActivity;

import app.util.MapUtils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import java.util.Map;

public class JapanAllianceActivity extends NavigationBaseActivity  {
	public CountryDatabase t;
	public GameDatabase u;
	public Map countryData;
	public MediaPlayer bgm;
	public boolean isGaikokujinShown=false;
	/**
	 * Both listener modes are built when the instance is constructed, but onCreate attaches only
	 * the back listener.
	 */
	public final JapanAllianceClickListener backListener=new JapanAllianceClickListener(JapanAllianceActivity.this,0);
	public final JapanAllianceClickListener cancelListener=new JapanAllianceClickListener(JapanAllianceActivity.this,1);
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.alliance);

		if (getIntent().getExtras()==null || getIntent().getExtras().get("countryMap")==null){
			Intent intent = new Intent(this, JapanActivity.class);
			startActivity(intent);
			
			finish();
			// Returning here skips all setup, so the other fields stay null in this finishing
			// instance.
			return;
		}
		// The launching intent is kept on re-creation, so countryData is assigned every time.
		countryData=(Map)getIntent().getExtras().getSerializable("countryMap");
			
    	Resources res=getResources();
    	AssetManager assets=res.getAssets();
		t=CountryDatabase.getInstance(this);
		t.getReadableDatabase();
		getResources().getAssets();
		u=GameDatabase.getInstance(this);
		u.getReadableDatabase();
		
    	bgm=MediaPlayer.create(this, R.raw.sound07);
		SharedPreferences prefs=getSharedPreferences(getText(R.string.app_name).toString(), 0);
		SharedPreferences.Editor prefsEditor=prefs.edit();
    	
		TextView textView1=(TextView)findViewById(R.id.titleText);
		StringBuilder builder=new StringBuilder();
		MapUtils.valueBuilder(countryData,"head_name",builder,"家に同盟の使者を送りました",textView1);
		
		Button backBtn=(Button)findViewById(R.id.back);
		backBtn.setOnClickListener(backListener);
		
	}
}
