/*
 * Sets up a yabusame screen that shows one fixed line of dialogue and a button, and may load an
 * interstitial ad. onCreate sets stage to 1 and attaches the listener. It opens both database
 * helpers and prepares music without starting it. It then reads preferences, sets the text and
 * seeds the game database. The ad is requested only when the application's adSetting is "0", and
 * the asynchronous result goes to InterstitialAttacher.
 */
package net.obdefen.myojiFalconry;

import app.core.VariantHolder;

import app.ui.ReferenceReleaser;
import app.ui.CountryDatabase;
import app.ui.FalconryButtonListener;
import app.ui.InterstitialAttacher;
import app.ui.GameDatabase;
import app.ui.NavigationBaseActivity;

import com.google.android.gms.ads.AdRequest;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class YabusameActivity extends NavigationBaseActivity {

	/**
	 * Reset to 1 on each onCreate. It is public, so code holding this activity can read or change
	 * it.
	 */
	public int stage;
	
	/**
	 * Prepared in onCreate from a raw resource but not started there.
	 */
	public MediaPlayer player;
	
	public GameDatabase database11;

	public InterstitialAd interstitialAd;

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        setContentView(R.layout.yabusame);
		
		stage=1;

		Button button = (Button)this.findViewById(R.id.button);
		// The listener is a field initializer, so it is already built when onCreate runs despite
		// being declared at the end of the class.
		button.setOnClickListener(buttonListener);

		AssetManager assetManager = getResources().getAssets();

		CountryDatabase dbHelper = CountryDatabase.getInstance(this);
		dbHelper.getReadableDatabase();
		
        assetManager = getResources().getAssets();
        database11 = GameDatabase.getInstance(this);
        // getReadableDatabase opens the database, creating or upgrading it if needed, before
        // seedInitialData and ensureTables use it.
        database11.getReadableDatabase();
		
        //メディアプレイヤーを作成し、流す音楽を決める
       	player=MediaPlayer.create(this, R.raw.cs_thekarotbegins);

		//設定値取得
    	String selectTerm = getText(R.string.saveName).toString();
		// Kept local, unlike UtaActivity, which stores its preferences in a field.
		SharedPreferences sharedPreferences = getSharedPreferences(selectTerm,MODE_PRIVATE);

		TextView textView = (TextView)YabusameActivity.this.findViewById(R.id.textView);
		textView.setText("流鏑馬が行われておりますぞ。\nおぉ、全て射抜くとはすばらしい名手ですな！");
		
		database11.seedInitialData();
		database11.ensureTables();

		MyojiFalconryApplication myApp = (MyojiFalconryApplication)this.getApplication();
		String myAdSetting = myApp.adSetting;
		// Any adSetting other than "0" skips the ad request.
		if ( myAdSetting.equals("0") ){
    		VariantHolder requestBuilder = new VariantHolder(28);
    		ReferenceReleaser adCallback = new ReferenceReleaser(this, 9);
    		String adId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    		// The asynchronous load reports to the InterstitialAttacher, and the interstitialAd
    		// field is not assigned here.
    		InterstitialAd.load(this, adId, new AdRequest(requestBuilder),
    		    new InterstitialAttacher(this, adCallback, 6));
		}
	}
	
	public final FalconryButtonListener buttonListener = new FalconryButtonListener(this,0);
	/**
	 * Same class as buttonListener, told apart by the index argument. onCreate attaches only
	 * buttonListener.
	 */
	public final FalconryButtonListener clickListener = new FalconryButtonListener(this,1);
}
