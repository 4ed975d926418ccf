/*
 * Shows the tea-gathering text with a guest drawn from the player's residents and prepares what
 * the next-button listener is given through this activity: the press counter, both databases, a
 * music player, the preferences, the guest name and, when ads are on, an interstitial ad. The
 * listeners are field initializers built before onCreate runs.
 */
package net.obdefen.myojiFalconry;

import app.core.VariantHolder;
import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.ui.NavigationBaseActivity;
import app.ui.ReferenceReleaser;
import app.ui.InterstitialAttacher;
import app.ui.TeaClickListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 茶会の画面。村の名字から客人を一人選び、「次へ」で鷹狩回数が 1 増え、もう一度押すと村へ戻る
 * (TeaClickListener)。
 */
public class TeaActivity extends NavigationBaseActivity {

	// 押した回数 (1 のときだけ茶会の効果が出る)
	public int clickCount;

	public MediaPlayer mediaPlayer;

	public SharedPreferences preferences;

	public GameDatabase playerDatabase;

	// 茶会に訪れた客人
	public String guestName;

	public InterstitialAd interstitialAd;

	public final TeaClickListener nextButtonListener = new TeaClickListener(this, 0);
	public final TeaClickListener leftButtonListener = new TeaClickListener(this, 1);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.tea);

		// Set before the button is wired, so the first press sees 1.
		clickCount = 1;

		Button button = (Button)this.findViewById(R.id.nextButton);
		button.setOnClickListener(nextButtonListener);

		getResources().getAssets();
		CountryDatabase dbHelper = CountryDatabase.getInstance(this);
		dbHelper.getReadableDatabase();

		getResources().getAssets();
		playerDatabase = GameDatabase.getInstance(this);
		playerDatabase.getReadableDatabase();

		//メディアプレイヤーを作成し、流す音楽を決める
		mediaPlayer = MediaPlayer.create(this, R.raw.cs_thekarotbegins);

		//設定値取得
		preferences = getSharedPreferences(getText(R.string.saveName).toString(), MODE_PRIVATE);

		// 客人は村の名字から一つ (いなければ「客人」)
		HashMap guest = playerDatabase.getRandomMyojiResident();
		// Only a null "myoji" falls back to the plain guest word; any other value gets the 殿
		// honorific. The returned map itself must not be null, or get throws.
		guestName = guest.get("myoji") != null ? guest.get("myoji") + "殿" : "客人";

		TextView svText1 = (TextView)findViewById(R.id.svText1);
		svText1.setText(guestName + "が訪れましたぞ。\nそれでは茶会を開くとしよう・・・");

		//広告設定
		if (((MyojiFalconryApplication)this.getApplication()).adSetting.equals("0")) {
			// Loads only when adSetting is "0"; otherwise interstitialAd is never assigned here
			// and stays null.
			InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest(new VariantHolder(28)),
					new InterstitialAttacher(this, new ReferenceReleaser(this, 7), 4));
		}
	}
}
