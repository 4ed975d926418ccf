/*
 * Battle screen for an incoming Ming attack. onCreate loads up to four equipped item images,
 * computes the player's star values and two randomized values (starGain, fitFive) from total
 * population, builds two colored HP bars and, when ads are on, loads an interstitial. Six
 * BattleActionListener modes exist for the buttons, and battle state is kept in public fields.
 * Dialog 101 ends the battle by saving lastEventTime, returning to MainActivity and showing the ad
 * if one was loaded. Back presses are ignored, and the title music follows the lifecycle.
 */
package net.obdefen.myojiFalconry;

import app.core.VariantHolder;
import app.dialog.DialogCallback;
import app.ui.AdBaseActivity;
import app.ui.BattleActionListener;
import app.ui.SessionManager;
import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.ui.BattleTimerTask;
import app.ui.ReferenceReleaser;
import app.ui.InterstitialAttacher;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

public class ChinaBattleActivity extends AdBaseActivity implements DialogCallback {

	public GameDatabase db_game;
	public CountryDatabase db_country;
	public double starGain = 0;
	public double fitFive = 0;
	public BattleTimerTask refreshTask = null;
	public Timer mTimer = null;
	/**
	 * The Handler binds to the looper of the thread that builds the activity, which is the main
	 * thread.
	 */
	public final Handler mHandler = new Handler();
	public int countPlus;
	public int timerCount = 0;

	public TextView nameTextView;
	public MediaPlayer soundPool_battle;
	public MediaPlayer goUnderwater;
	public MediaPlayer getHitSound;
	public double starAttack = 0;
	public double starGive = 0;

	public View viewLeft;
	public View viewRight;

	public float display;
	public InterstitialAd interstitialAd;

	public boolean battleEnd = false;

	public final BattleActionListener retreatListener = new BattleActionListener(this, 0);
	public final BattleActionListener fightListener = new BattleActionListener(this, 1);
	public final BattleActionListener attackListener = new BattleActionListener(this, 2);
	public final BattleActionListener defenceListener = new BattleActionListener(this, 3);
	public final BattleActionListener resultListener = new BattleActionListener(this, 4);
	public final BattleActionListener closeListener = new BattleActionListener(this, 5);

	@Override
	public void onDialogResult(int id, int which, Bundle data) {
		if (id == 101) {
			SharedPreferences prefs = this.getSharedPreferences(this.getText(R.string.shared_pref_name).toString(), Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor3 = prefs.edit();
			// lastEventTime is written with commit, which is synchronous, so it is stored before
			// MainActivity starts.
			editor3.putLong("lastEventTime", System.currentTimeMillis());
			editor3.commit();

			Intent intent = new Intent(ChinaBattleActivity.this,MainActivity.class );
			startActivity(intent);
			finish();

			// The ad is shown after finish(). It is null when adSetting is not "0", because no
			// load is started then.
			if (this.interstitialAd != null) {
				this.interstitialAd.show(this);
			}
		}
	}

	@Override
	public void onDialogCancel(int id)
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.chinabattle);

		if (savedInstanceState != null) {
			savedInstanceState.isEmpty();
		}

		this.getResources().getAssets();
		db_country = CountryDatabase.getInstance(this);
		db_country.getReadableDatabase();

		this.getResources().getAssets();
		db_game = GameDatabase.getInstance(this);
		db_game.getReadableDatabase();

		Context context = this;
		MediaPlayer.create(context, R.raw.titlechina);
		soundPool_battle = MediaPlayer.create(context, R.raw.accept);
		goUnderwater = MediaPlayer.create(context, R.raw.decide2);
		getHitSound = MediaPlayer.create(context, R.raw.decide);

	    SharedPreferences prefs = this.getSharedPreferences(this.getText(R.string.shared_pref_name).toString(), Context.MODE_PRIVATE);

		TextView explain = (TextView) findViewById(R.id.rightExplain);
		explain.setText("明から敵がやってきました");

		ArrayList list = db_game.getFitItems();

		// Only the first four fit items get an image, filled in chinaFix1 to chinaFix4 order.
		// Later items are skipped, and an empty list leaves all four slots as laid out.
		if (list.size() != 0){
			for (int j = 0; j < list.size(); j++) {
				if (j < 4){
					Map map = (Map) list.get(j);
					try {
						File itemImageFile = null;
						String dirName = "";

						// Kinds 2 and 3 share the /item/2/ directory. Any other kind leaves
						// dirName empty, so the image name is joined directly onto the files
						// directory path.
						if (map.get("item_kind").toString().equals("1")) {
							dirName = "/item/1/";
						} else if (map.get("item_kind").toString().equals("2")) {
							dirName = "/item/2/";
						} else if (map.get("item_kind").toString().equals("3")) {
							dirName = "/item/2/";
						} else if (map.get("item_kind").toString().equals("4")) {
							dirName = "/item/4/";
						} else if (map.get("item_kind").toString().equals("5")) {
							dirName = "/item/5/";
						}

						itemImageFile = new File(this.getFilesDir() + dirName + map.get("item_image").toString());
						// Kind 4 uses the "_1" variant, so "a.png" becomes "a_1.png". Every ".png"
						// in the name is replaced, not only the last one.
						if (map.get("item_kind").toString().equals("4")) {
							itemImageFile = new File(this.getFilesDir() + dirName + map.get("item_image").toString().replace(".png", "_1.png"));
						}

						if (j == 0) {
							ImageView fixImage = (ImageView)findViewById(R.id.chinaFix1);
							RequestCreator imageRequest = Picasso.get().load(itemImageFile);
							imageRequest.fit();
							imageRequest.centerInside();
							imageRequest.into(fixImage);
						} else if (j == 1) {
							ImageView fixImage = (ImageView)findViewById(R.id.chinaFix2);
							RequestCreator imageRequest = Picasso.get().load(itemImageFile);
							imageRequest.fit();
							imageRequest.centerInside();
							imageRequest.into(fixImage);
						} else if (j == 2) {
							ImageView fixImage = (ImageView)findViewById(R.id.chinaFix3);
							RequestCreator imageRequest = Picasso.get().load(itemImageFile);
							imageRequest.fit();
							imageRequest.centerInside();
							imageRequest.into(fixImage);
						} else if (j == 3) {
							ImageView fixImage = (ImageView)findViewById(R.id.chinaFix4);
							RequestCreator imageRequest = Picasso.get().load(itemImageFile);
							imageRequest.fit();
							imageRequest.centerInside();
							imageRequest.into(fixImage);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		countPlus = 0;

		double random1 = Math.random();

		// With random1 in [0,1), the miko2 image is swapped in about half the time.
		if (random1*2 < 1){
			ImageView mikoImage = (ImageView)this.findViewById(R.id.mikoImage);
			mikoImage.setImageResource(R.drawable.miko2);
		}

		// starAttack comes from one fit item effect. starGive adds the falconry effect total to a
		// second fit effect. Both are shown rounded up, so 12.1 displays as ★x13.
		starAttack = db_game.getFitEffectThree();
		double falconryPower = db_game.getFitEffectFour();
		starGive = db_game.getFalconryEffectTotal() + falconryPower;

		TextView myojiTextView = (TextView) findViewById(R.id.myojiInformationText);
		myojiTextView.setText(prefs.getString("myoji", "") + "家の情報");
		TextView myStarText = (TextView) findViewById(R.id.myStar);
		myStarText.setText("★x" + Integer.toString((int)Math.ceil(starAttack)));
		TextView totalStarText = (TextView) findViewById(R.id.toralStar);
		totalStarText.setText("★x" + Integer.toString((int)Math.ceil(starGive)));

		starGain = 0;
		fitFive = 0;

		int population = db_game.getTotalPopulation();

		// Each population tier picks a divisor: 50 gives 10 (a fifth), and 300 gives 150 (a half).
		// From 1000 up the divisor is below 1, so 2000 gives about 2222.
		if (population < 100) {
			starGain = population / 5.0;
		} else if (population < 250) {
			starGain = population / 3.0;
		} else if (population < 500) {
			starGain = population / 2.0;
		} else if (population < 1000) {
			starGain = population;
		} else if (population < 3000) {
			starGain = population / 0.9 ;
		} else if (population < 5000) {
			starGain = population / 0.8 ;
		} else if (population < 10000) {
			starGain = population / 0.7 ;
		} else if (population < 50000) {
			starGain = population / 0.6 ;
		} else {
			starGain = population / 0.5 ;
		}

		// fitFive starts from 80% of the tier value, before its own random factor is applied.
		double starHalf = starGain * 0.8 ;
		double randomPlus = Math.random() + 1 ;
		double randomPlusHalf = Math.random() + 1 ;
		double equipBonus = 0 ;

		// Each value is multiplied by its own random factor in [1,2) and by 6 (10 × 0.6).
		// equipBonus is 0, so its term adds nothing. Example: population 300 gives starGain 150,
		// which becomes 900 to under 1800, and fitFive 120, which becomes 720 to under 1440.
		starGain = (starGain + (starGain * equipBonus / 100.0)) * randomPlus * 10 * 0.6;
		fitFive = (starHalf + (starHalf * equipBonus / 100.0)) * randomPlusHalf * 10 * 0.6;

		TextView myStarText2 = (TextView) findViewById(R.id.myStar2);
		myStarText2.setText("★x" + Integer.toString((int)Math.ceil(starGain)));
		TextView myStarText3 = (TextView) findViewById(R.id.myStar3);
		myStarText3.setText("★x" + Integer.toString((int)Math.ceil(fitFive)));

		this.findViewById(R.id.chinaFightButton).setOnClickListener(fightListener);
		this.findViewById(R.id.chinaRetreatButton).setOnClickListener(retreatListener);
		this.findViewById(R.id.closeButton).setOnClickListener(closeListener);
		this.findViewById(R.id.closeButton2).setOnClickListener(closeListener);
		this.findViewById(R.id.minowaCancelButton).setOnClickListener(closeListener);

		// Bars are 200×20 dp converted with the screen density, so at density 2.0 they are 400×40
		// pixels.
		display = this.getResources().getDisplayMetrics().density;
		viewLeft = new View(this);
		viewLeft.setBackgroundColor(Color.RED);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
			(int)(200 * display), (int)(20 * display));
		flp.gravity = Gravity.TOP | Gravity.LEFT;
		flp.setMargins(0, 0, 0, 0);
		viewLeft.setLayoutParams(flp);

		viewRight = new View(this);
		viewRight.setBackgroundColor(Color.BLUE);
		FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(
			(int)(200 * display), (int)(20 * display));
		flp2.gravity = Gravity.TOP | Gravity.LEFT;
		flp2.setMargins(0, 0, 0, 0);
		viewRight.setLayoutParams(flp2);

		FrameLayout frame = (FrameLayout)findViewById(R.id.playerHP);
		FrameLayout frame2 = (FrameLayout)findViewById(R.id.computerHP);


		// The red bar goes on playerHP and the blue bar on computerHP, both pinned top-left.
		frame.addView(viewLeft);
		frame2.addView(viewRight);

		// The interstitial is only requested when the application's adSetting is "0". The load
		// result goes to InterstitialAttacher mode 1, together with a ReferenceReleaser callback
		// in mode 2.
		if (((MyojiFalconryApplication)this.getApplication()).adSetting.equals("0")) {
			VariantHolder adRequestGenerator = new VariantHolder(28);
			ReferenceReleaser interstitialAdCallback = new ReferenceReleaser(this, 2);
			InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest(adRequestGenerator), new InterstitialAttacher(this, interstitialAdCallback, 1));
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();

		// SessionManager state 2 triggers play(-1) on stop. Other states leave playback as onPause
		// left it.
		if (SessionManager.getInstance(this).state == 2) {
			SessionManager.getInstance(this).play(-1);
		}
	}

	@Override
	public void onBackPressed()
	{
		// The back key is consumed without calling super, so the battle can only be left through
		// its buttons and dialogs.
		return;
	}

	@Override
	public void onPause()
	{
		super.onPause();

		SessionManager.getInstance(this).pause();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// titlechina is played on every resume, whatever the "bgm" preference is.
		SessionManager.getInstance(this).play(R.raw.titlechina);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		ImageView logo = (ImageView) findViewById(R.id.chinaImage);
		int imageScreenSizeWidth = logo.getWidth();
		// Height keeps a 1125:2436 ratio to the measured width, using integer division: width 540
		// gives 1315440 / 1125 = 1169. This runs on each focus gain and loss, and a width of 0
		// gives a height of 0.
		int imageScreenSizeHeight = (imageScreenSizeWidth * 2436) / 1125;

		FrameLayout.LayoutParams paramChina = new FrameLayout.LayoutParams(
			imageScreenSizeWidth, imageScreenSizeHeight);
			paramChina.gravity =  Gravity.TOP | Gravity.LEFT;
			paramChina.setMargins(0, 0, 0, 0);
			logo.setLayoutParams(paramChina);

		logo.invalidate();
	}
}
