/*
 * Runs a 60-second falconry mini-game. onCreate opens both databases, creates the capture and
 * failure sounds, shows the starting points and time labels, and opens a non-cancelable how-to
 * dialog with request code 101. Touches on birdView are passed through a GestureDetector with
 * SlideGestureListener. Accepting the dialog uses up one remaining play and starts a daemon Timer
 * running BattleTimerTask mode 4, while declining returns to MainActivity. Dialog code 102 either
 * advances the tutorial or returns to MainActivity. Each window focus change rebuilds the falcon
 * image at a position based on birdView.
 */
package net.obdefen.myojiFalconry;

import app.dialog.DialogCallback;
import app.dialog.MessageDialog;
import app.ui.AdBaseActivity;
import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.ui.BattleTimerTask;
import app.ui.SessionManager;
import app.ui.SlideGestureListener;
import app.ui.TouchForwardListener;

import android.content.SharedPreferences;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;

/** 鷹狩アクティビティ */
public class HawkActivity extends AdBaseActivity implements DialogCallback {

	/** ポイント */
	public long points = 0;
	/** 捕獲数 */
	public int catchCount = 0;
	/** 最後に鷹狩した時刻 */
	public long lastFalconryTime = 0;
	/** カウント文字列 */
	public String countText = "0";
	/** ターゲットのリスト */
	public final ArrayList targets = new ArrayList();
	/** 捕獲したターゲットのリスト */
	public final ArrayList captured = new ArrayList();
	/** 鷹狩の定期処理タスク */
	public BattleTimerTask falconryTask = null;
	/** 鷹狩の定期処理タイマー */
	public Timer falconryTimer = null;
	/** 経過時間ハンドラ */
	public final Handler handler = new Handler();
	/** 実行中フラグ */
	public boolean isRunning = false;
	/** 密度 */
	public float density;
    /** 名前データベース */
    public CountryDatabase nameDb;
    /** 履歴データベース */
    public GameDatabase historyDb;
    /** 捕獲時の音 */
    public MediaPlayer captureSound;
    /** 失敗時の音 */
    public MediaPlayer failSound;
    /** 鷹画像 */
    public ImageView falconView;

	/** アクティビティ生成時の処理 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hawk_layout);

		if ((savedInstanceState != null)  && !savedInstanceState.isEmpty()) {
		}

		// アセットからデータベースを取得する
		getResources().getAssets();
		nameDb = CountryDatabase.getInstance(this);
		nameDb.getReadableDatabase();
		getResources().getAssets();
		historyDb = GameDatabase.getInstance(this);
		historyDb.getReadableDatabase();


		// サウンドインスタンスの生成
		MediaPlayer.create(this, R.raw.download);
		// MediaPlayer.create returns null when it cannot create a player, so either sound field
		// can be null.
		captureSound = MediaPlayer.create(this, R.raw.captured);
		failSound = MediaPlayer.create(this, R.raw.failed);

		// ポイントの出力
	    TextView pointText = (TextView) findViewById(R.id.pointText);
	    pointText.setText(points + "稲");
	    TextView timeText = (TextView) findViewById(R.id.timeText);
	    timeText.setText("残り時間 60秒");

	    MessageDialog dialog = new MessageDialog(HawkActivity.this);
		// 遊び方ダイアログを表示させる
		dialog.title = "鷹狩の遊び方";
		dialog.message = "鷹匠となり、鷹を使って獲物をたくさん捕まえましょう。\n\n" +
				"画面上に獲物が出てきたら、画面下部の鷹匠をタップします。\n" +
				"鷹が飛び立ち、獲物を捕まえることができたら稲ポイントが手に入ります。獲物によって得られる稲ポイントは様々です。\n" +
				"制限時間は60秒です。時間内にたくさん捕まえましょう。\n\n" +
				"鷹は真っすぐ前に飛びますので、タイミングを見計らって飛び立たせてください。\n\n" +
				"なお、プレイには鷹のエサが必要となりますのでご注意ください。\n";
		// Request code 101 matches the first branch of onDialogResult, where the player's answer
		// decides whether the timer starts.
		dialog.requestCode = 101;
		dialog.positiveButton = "鷹狩スタート";
		dialog.negativeButton = "今はしない";
		dialog.cancelable = false;
		dialog.show();



		// ジェスチャー検出の設定
		GestureDetector flickListener = new GestureDetector(this, new SlideGestureListener(this));
		View gestureView = this.findViewById(R.id.birdView);
		gestureView.setOnTouchListener(new TouchForwardListener(this, flickListener));
    }

	/**
	 * アプリの終了時(処理としては画面を見えなくしたとき)に呼ばれる処理を実装する
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (SessionManager.getInstance(this).state == 2) {
			SessionManager.getInstance(this).play(-1);
		}
	}

	/**
	 * ダイアログのOKを押したときの処理を実装する
	 *
	 * @param target 呼び出し元ダイアログIDの値
	 * @param result 結果コード
	 * @param params パラメータ
	 */
	@Override
	public void onDialogResult(int target, int result, Bundle params) {
		if (target == 101) {
			// 遊び方ダイアログから呼ばれた場合
			if (result == Activity.RESULT_OK) {
				// 鷹狩回数の更新時刻を記録
				historyDb.saveDefault("lastFalconryCountAddTime", Long.toString(System.currentTimeMillis()));
				// 残りの鷹狩回数を1減らす
	    		int hawkCount = Integer.parseInt(this.historyDb.getDefaultValue("remainFalconryCount")) - 1;
	    		historyDb.saveDefault("remainFalconryCount", Integer.toString(hawkCount));
	    		// 鷹狩時刻の更新
	    		lastFalconryTime = System.currentTimeMillis() / 1000;
	    		// maxTarget is 2 unless the name database has a "maxTarget" setting, which then
	    		// replaces it.
	    		int maxTarget = 2;
		    	if ( nameDb.getSettingValue("maxTarget") != null ) {
		    		maxTarget = Integer.parseInt(nameDb.getSettingValue("maxTarget"));
		    	}
		    	falconryTask = new BattleTimerTask(HawkActivity.this, 4);
		    	falconryTimer = new Timer(true); // daemon
		    	// The first run comes after 1000 ms. The period uses integer division: 2 gives
		    	// 1000 ms and 3 gives 666 ms. A setting of 0 throws ArithmeticException here.
		    	falconryTimer.schedule(falconryTask, 1000, 2000 / maxTarget);
			} else {
				// マイページに戻る
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		} else if (target == 102) {
			// The tutorial flags are stored in the preference file named by R.string.saveName, not
			// in the commonPreference file used by other screens.
			SharedPreferences preferences = getSharedPreferences(getText(R.string.saveName).toString(), MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// チュートリアル中の場合は次の説明を表示させる
			if (preferences.getBoolean("isTutorial", false)
					&& (preferences.getInt("tutorialScene", 0) == 2)) {
				// This dialog reuses request code 102. Because tutorialScene is set to 3 just
				// below, the next pass through this branch fails the scene check and goes to
				// MainActivity.
				MessageDialog dialog = new MessageDialog(HawkActivity.this);
				dialog.title = "チュートリアル2";
				dialog.message = "鷹狩ができましたね。たくさん獲物を捕まえられたでしょうか？\n\n" +
						"鷹狩をすると稲ポイントが手に入り、この稲ボイントで武器や防具などを揃えて強い国にしていきます。\n\n" +
						"では、次は実際に武器を買ってみましょう。\n";
				dialog.requestCode = 102;
				dialog.positiveButton = "OK";
				dialog.cancelable = false;
				dialog.show();
				// 次回武器購入チュートリアルに移行させる
				editor.putInt("tutorialScene", 3);
				// commit writes synchronously, so the new scene is stored before this method
				// returns.
				editor.commit();
			} else {
				// マイページに戻る
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}





	/**
	 * ダイアログのキャンセルを押したときの処理を実装する
	 *
	 * @param target 呼び出し元ダイアログIDの値
	 */
	@Override
	public void onDialogCancel(int target) {
	}

	/** onPauseの時の処理 */
	@Override
	public void onPause() {
		super.onPause();
		SessionManager.getInstance(this).pause();
	}

	/** onResumeの時の処理 */
	@Override
	public void onResume() {
		super.onResume();
		SessionManager.getInstance(this).play(R.raw.download);
	}

	/**
	 * バックキーを無効にする
	 */
	@Override
	public void onBackPressed() {
	}


	/** windowフォーカス更新処理 */
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		DisplayMetrics metrics = HawkActivity.this.getResources().getDisplayMetrics();
		density = metrics.density;
		// density falls back to scaledDensity only when it reads exactly 0.
		if (density == 0) {
			density = metrics.scaledDensity;
		}
		// The cast requires birdView to be a Button in the layout; otherwise it throws
		// ClassCastException.
		View baseView = (Button)HawkActivity.this.findViewById(R.id.birdView);
		// Each focus change replaces the previous falcon view in birdLayout with a new one.
		if (falconView != null) {
			((FrameLayout)findViewById(R.id.birdLayout)).removeView(falconView);
		}
		falconView = new ImageView(this);
		falconView.setImageResource(R.drawable.falcon); // リソースに登録した画像

		// The image size is 120 by 91 dp converted to pixels; at density 2.0 that is 240 by 182
		// px.
		FrameLayout.LayoutParams newParms = new FrameLayout.LayoutParams((int)(density * 120), (int)(density * 91));
		newParms.gravity = Gravity.TOP | Gravity.LEFT;
		// The left margin centers the 120 dp image 30 dp to the right of the button's center. The
		// top margin is 50 dp below the button's top. For example, with left 100, width 200 and
		// density 2, the margin is 100+100+60-120 = 140 px.
		newParms.setMargins(
				(int)(baseView.getLeft() + baseView.getWidth() / 2 + density * 30 - density * 60),
				(int)(baseView.getTop() + density * 50),
				0,
				0);
		falconView.setLayoutParams(newParms);
		FrameLayout frameLayout = (FrameLayout)findViewById(R.id.birdLayout);
		frameLayout.addView(falconView);
		// This puts the falcon above the other children of birdLayout.
		falconView.bringToFront();
	}


}
