/*
 * Sets up a screen that shows a fixed line of dialogue and a single button, and may load an
 * interstitial ad. onCreate sets the stage counter to 1 and attaches the button listener. It opens
 * both database helpers and prepares background music without starting it. It then loads the saved
 * preferences, shows the intro text and seeds the game database. The ad is requested only when the
 * application's adSetting is "0", and the asynchronous load result goes to InterstitialAttacher.
 */
package net.obdefen.myojiFalconry;

import app.core.VariantHolder;

import app.ui.ReferenceReleaser;
import app.ui.CountryDatabase;
import app.ui.InterstitialAttacher;
import app.ui.GameDatabase;
import app.ui.NavigationBaseActivity;
import app.ui.UtaClickListener;

import com.google.android.gms.ads.AdRequest;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class UtaActivity extends NavigationBaseActivity {

	/**
	 * Reset to 1 on every onCreate, and public so other objects can read or change it.
	 */
	public int state;
	
	/**
	 * Created in onCreate from a raw resource but not started there.
	 */
	public MediaPlayer mediaPlayer;
	
	public GameDatabase database9;

	public SharedPreferences preferences;

	public InterstitialAd interstitialAd;

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        setContentView(R.layout.uta);
		
		state=1;

		Button button = (Button)this.findViewById(R.id.button);
		// buttonListener is a field initializer, so it already exists when onCreate runs even
		// though it is declared further down.
		button.setOnClickListener(buttonListener);
		
		AssetManager assetManager = getResources().getAssets();
		CountryDatabase dbHelper = CountryDatabase.getInstance(this);
		// Calling getReadableDatabase here makes the helper open, and create or upgrade if needed,
		// before any later query.
		dbHelper.getReadableDatabase();
		
        assetManager = getResources().getAssets();
        database9 = GameDatabase.getInstance(this);
        // Kept in a field, unlike the country helper, because seedInitialData and ensureTables are
        // called on it below.
        database9.getReadableDatabase();
		
        //メディアプレイヤーを作成し、流す音楽を決める
       	mediaPlayer=MediaPlayer.create(this, R.raw.cs_thekarotbegins);

		//設定値取得
    	String selectTerm = getText(R.string.saveName).toString();
		// Kept in a field so code holding this activity can read the same preferences file.
		preferences = getSharedPreferences(selectTerm,MODE_PRIVATE);

		TextView textView = (TextView)UtaActivity.this.findViewById(R.id.textView);
		textView.setText("歌を詠むのも大事な嗜み。\nそれでは歌会を始めるとしよう・・・");
		
		database9.seedInitialData();
    	database9.ensureTables();

		//広告設定
		MyojiFalconryApplication myApp = (MyojiFalconryApplication)this.getApplication();
		String myAdSetting = myApp.adSetting;
		// Any adSetting other than "0" skips the ad request entirely.
		if ( myAdSetting.equals("0") ){
    		VariantHolder requestBuilder = new VariantHolder(28);
    		ReferenceReleaser adCallback = new ReferenceReleaser(this, 8);
    		String adId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    		// The load is asynchronous and its outcome is delivered to the InterstitialAttacher.
    		// The interstitialAd field is not assigned in this method.
    		InterstitialAd.load(this, adId, new AdRequest(requestBuilder),
    		    new InterstitialAttacher(this, adCallback, 5));
		}
	}
	
	public final UtaClickListener buttonListener = new UtaClickListener(this,0);
	/**
	 * Same listener class as buttonListener, told apart by the second argument. onCreate attaches
	 * only buttonListener.
	 */
	public final UtaClickListener secondaryListener = new UtaClickListener(this,1);
	
}
