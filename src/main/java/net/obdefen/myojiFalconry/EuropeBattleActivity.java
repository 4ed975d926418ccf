/*
 * Runs one attack on the country the Europe map passes in the "countryMap" extra. onCreate shows
 * the target's name and image and derives randomised attack and defence values from the player's
 * population and the country's power. It also builds a red bar and a blue bar and wires
 * BattleClickListener modes 0 and 4 to the start and equipment buttons. The remaining modes are
 * held in fields for later screens. Music follows the activity lifecycle through SessionManager.
 * The back button is swallowed, and dialog request 101 returns to the map.
 */
package net.obdefen.myojiFalconry;

import app.ui.AdBaseActivity;
import app.ui.BattleClickListener;
import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.ui.BattleTimerTask;
import app.ui.SessionManager;

import app.dialog.DialogCallback;

import app.util.MapUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

public class EuropeBattleActivity extends AdBaseActivity implements DialogCallback {

	public Map countryMap;
	public double attackReward;
	public double defenseReward;
	public double ownedStars;
	public double ownedMedals;

	public GameDatabase userDatabase;
	public CountryDatabase countryDatabase;

	// タイマーからUI操作へのハンドラー
	public final Handler refreshTaskPlaceholder = new Handler();

	// 敵 (attackBar) と自分 (defenseBar) の残りバー
	public View attackBar;
	public View defenseBar;
	// 戦況の表示 (BattleClickListener 0 が作る)
	public TextView infoView;
	public float density;

	// 戦闘タスク
	public BattleTimerTask refreshTask;
	public Timer refreshTimer;
	// ターン数と、画面タップで足される追加ダメージ
	public int tick = 0;
	public int phase = 0;
	public boolean battleEnded = false;

	//サウンド
	public MediaPlayer battleBgm;
	public MediaPlayer attackSound;

	// 勝利時の共有・OK、戦利品ダイアログの閉じる
	public final BattleClickListener castleListener = new BattleClickListener(this, 1);
	public final BattleClickListener dismissListener = new BattleClickListener(this, 2);
	public final BattleClickListener spoilsListener = new BattleClickListener(this, 3);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.europe_battle);
		// Without the extra, the screen goes back to the map and returns before any code
		// dereferences countryMap.
		if (getIntent().getExtras() == null || getIntent().getExtras().get("countryMap") == null) {
			// ヨーロッパ地図画面へ遷移（異常系）
			startActivity(new Intent(this, EuropeActivity.class));
			finish();
			return;
		}
		countryMap = (Map) getIntent().getExtras().getSerializable("countryMap");

		getResources().getAssets();
		countryDatabase = CountryDatabase.getInstance(this);
		getResources().getAssets();
		userDatabase = GameDatabase.getInstance(this);

		// These two players are separate from the background music that SessionManager plays.
		battleBgm = MediaPlayer.create(this, R.raw.battle_sound1);
		attackSound = MediaPlayer.create(this, R.raw.battle_sound5);

		((TextView) findViewById(R.id.titleText)).setText(countryMap.get("head_name").toString() + "(" + countryMap.get("country_name").toString() + ")に攻め込みました");
		try {
			// 攻略先国の画像 (assets の country/enemy_country<country_id>.png)
			InputStream in = getResources().getAssets().open("country/enemy_country" + countryMap.get("country_id").toString() + ".png");
			((ImageView) findViewById(R.id.enemyImage)).setImageBitmap(new SoftReference<Bitmap>(BitmapFactory.decodeStream(in)).get());
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 自分の攻撃・防御 (装備の効果) と、人数と国の強さから出す敵の攻撃・防御 (AsiaBattleActivity と同じ)
		ownedStars = userDatabase.getFitEffectThree();
		ownedMedals = userDatabase.getFitEffectFour();
		int headCount = userDatabase.getTotalPopulation();
		// The divisor shrinks as the population grows. For example, 300 gives 150, 2000 gives
		// about 2222.2, and 60000 gives 120000.
		double base = headCount < 100 ? headCount / 5.0 : headCount < 250 ? headCount / 3.0 : headCount < 500 ? headCount / 2.0
				: headCount < 1000 ? headCount : headCount < 3000 ? headCount / 0.9 : headCount < 5000 ? headCount / 0.8
				: headCount < 10000 ? headCount / 0.7 : headCount < 50000 ? headCount / 0.6 : headCount / 0.5;
		int power = MapUtils.getInt("power", countryMap);
		// attackReward is base × (1 + power/100) × (1 + r) × 1.2, with r in [0, 1). base 150 with
		// power 20 gives 216 to 432. defenseReward uses 0.8 × base, which gives 172.8 to 345.6.
		attackReward = (base + base * power / 100.0) * (1 + Math.random()) * 2 * 0.6;
		defenseReward = (base * 0.8 + base * 0.8 * power / 100.0) * (1 + Math.random()) * 2 * 0.6;

		// バー設定
		density = getResources().getDisplayMetrics().density;
		attackBar = new View(this);
		attackBar.setBackgroundColor(Color.RED);
		defenseBar = new View(this);
		defenseBar.setBackgroundColor(Color.BLUE);
		// Both bars start at 200 dp × 20 dp, pinned top-left in their own frames.
		for (View bar : new View[]{attackBar, defenseBar}) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (200 * density), (int) (20 * density));
			params.gravity = Gravity.LEFT | Gravity.TOP;
			bar.setLayoutParams(params);
		}
		((FrameLayout) findViewById(R.id.backgroundEnemy)).addView(attackBar);
		((FrameLayout) findViewById(R.id.backgroundMine)).addView(defenseBar);

		// 戦闘開始と装備一覧
		findViewById(R.id.gotoReward).setOnClickListener(new BattleClickListener(this, 0));
		findViewById(R.id.equipButton).setOnClickListener(new BattleClickListener(this, 4));
	}

	@Override
	public final void onResume() {
		super.onResume();
		SessionManager.getInstance(this).play(R.raw.battle_bgm);
	}

	@Override
	public final void onPause() {
		super.onPause();
		SessionManager.getInstance(this).pause();
	}

	@Override
	public final void onStop() {
		super.onStop();
		// play(-1) is issued only when SessionManager reports state 2.
		if (SessionManager.getInstance(this).state == 2) {
			SessionManager.getInstance(this).play(-1);
		}
	}

	/**
	 * super is not called, so pressing back does nothing on this screen.
	 */
	@Override
	public final void onBackPressed() {
	}

	// 敗北ダイアログ (101) の OK でヨーロッパ地図へ戻る
	@Override
	public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
		// Only the defeat dialog (101) is handled. Other request codes are ignored.
		if (requestCode == 101) {
			startActivity(new Intent(this, EuropeActivity.class));
			finish();
		}
	}

	@Override
	public final void onDialogCancel(int requestCode) {
	}
}
