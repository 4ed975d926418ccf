/*
 * Shows the sumo text and prepares what the next-button listener is given through this activity:
 * the press counter, both databases, a music player, the preferences and, when ads are on, an
 * interstitial ad. The listeners are field initializers built before onCreate runs; the
 * interstitial arrives later through InterstitialAttacher.
 */
package net.obdefen.myojiFalconry;

import app.core.VariantHolder;
import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.ui.NavigationBaseActivity;
import app.ui.ReferenceReleaser;
import app.ui.InterstitialAttacher;
import app.ui.SumoClickListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

/**
 * 相撲の画面。「次へ」で鷹狩回数が 1 増え、もう一度押すと村へ戻る (SumoClickListener)。
 */
public class SumoActivity extends NavigationBaseActivity {

	// 押した回数 (1 のときだけ相撲の効果が出る)
	public int volume;

	public MediaPlayer mediaPlayer;

	public SharedPreferences preferences;

	public GameDatabase dataDb;

	public InterstitialAd interstitialAd;

	public final SumoClickListener nextClickListener = new SumoClickListener(this, 0);
	public final SumoClickListener altClickListener = new SumoClickListener(this, 1);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.sumo);

		// Set before the button is wired, so the first press sees 1.
		volume = 1;

		Button button = (Button)this.findViewById(R.id.main_next);
		button.setOnClickListener(nextClickListener);

		getResources().getAssets();
		CountryDatabase dbHelper = CountryDatabase.getInstance(this);
		dbHelper.getReadableDatabase();

		getResources().getAssets();
		dataDb = GameDatabase.getInstance(this);
		dataDb.getReadableDatabase();

		//メディアプレイヤーを作成し、流す音楽を決める
		mediaPlayer = MediaPlayer.create(this, R.raw.cs_thekarotbegins);

		//設定値取得
		preferences = getSharedPreferences(getText(R.string.saveName).toString(), MODE_PRIVATE);

		TextView textView = (TextView)findViewById(R.id.message);
		textView.setText("国で相撲が行われておりますぞ。\nどちらも見事な取組ですな！");

		//広告設定
		if (((MyojiFalconryApplication)this.getApplication()).adSetting.equals("0")) {
			// Loads only when adSetting is "0"; otherwise interstitialAd is never assigned here
			// and stays null.
			InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest(new VariantHolder(28)),
					new InterstitialAttacher(this, new ReferenceReleaser(this, 6), 3));
		}
	}
}
