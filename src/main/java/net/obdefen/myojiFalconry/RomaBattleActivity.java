/*
 * Runs the battle screen against the enemy announced in its header message. onCreate opens both
 * database helpers and the sound players, draws images for the first four rows of getFitItems, and
 * computes the star figures from effect totals and the town population. It also attaches the
 * action and skip listeners, adds a red and a blue bar to the two side frames, and starts an
 * interstitial load when adSetting is "0". Player actions go to RomaActionClickListener instances
 * told apart only by index. When a dialog reports call id 101, the time is saved as lastEventTime,
 * MainActivity starts, this screen finishes, and any assigned interstitial is shown.
 */
package net.obdefen.myojiFalconry;

import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.ui.RomaActionClickListener;
import app.ui.AdBaseActivity;
import app.ui.BattleTimerTask;
import app.ui.InterstitialAttacher;
import app.ui.SessionManager;
import app.ui.ReferenceReleaser;
import app.core.VariantHolder;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import app.dialog.DialogCallback;

import com.google.android.gms.ads.AdRequest;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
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

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

/**
 * ローマ軍戦闘用アクティビティ<br>
 */
public class RomaBattleActivity extends AdBaseActivity implements DialogCallback  {

    // DBヘルパー
    public CountryDatabase gameDbHelper;
    /**
     * Supplies the item list, the effect totals and the population used for every reward figure on
     * this screen.
     */
    public GameDatabase userDbHelper;

    // 画面密度
    public float density;

    /**
     * Created in onCreate. Music on this screen is started and paused through SessionManager in
     * onResume and onPause.
     */
    public MediaPlayer bgmPlayer;	//BGM（音楽）用のプレイヤー
    public MediaPlayer alertPlayer;			//通知（効果音）用のプレイヤー
    public MediaPlayer clickPlayer;			//プレイヤー

    /**
     * Bars of a fixed 200 by 20 dp, built in onCreate: red goes into infam01_area and blue into
     * famous01_area.
     */
    public View blueBar;
    public View redBar;

    // 回数
    public int currentIndex;

    /**
     * Stays null unless assigned from outside this class's shown code; onDialogResult checks it
     * for null before showing it.
     */
    public InterstitialAd interstitialAd;
    public BattleTimerTask adHelper = null;

    // Timer
    public Timer refreshTimer = null;
    /**
     * Created with the activity, so it is bound to the main thread's looper.
     */
    public final Handler handler = new Handler();

    public int selectedIndex = 0;	// 選択済みのボタンのインデックス
    public boolean battleFinished = false;

    /**
     * baseReward and totalReward are read once in onCreate and shown rounded up with Math.ceil.
     */
    public double baseReward;
    public double totalReward;

    /**
     * rewardLeft is shown in infam01_val and rewardRight in famous01_val; both are recomputed with
     * a fresh random factor each time onCreate runs.
     */
    public double rewardLeft;
    public double rewardRight;

    public TextView titleTextView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // レイアウトファイルをロードする
        setContentView(R.layout.roma_battle);

        if(savedInstanceState != null) {
            savedInstanceState.isEmpty();
        }


        // データベース生成
        Resources r = getResources();
        AssetManager assets = r.getAssets();
        gameDbHelper = CountryDatabase.getInstance(this);
        gameDbHelper.getReadableDatabase();

        r = getResources();
        assets = r.getAssets();
        userDbHelper = GameDatabase.getInstance(this);
        userDbHelper.getReadableDatabase();

        // 音源の読み込み
        MediaPlayer.create(this, R.raw.battle003_bgm);
        // bgmPlayer holds battle001_bgm, while onResume asks SessionManager to play battle003_bgm.
        bgmPlayer = MediaPlayer.create(this, R.raw.battle001_bgm);

        // 通知音の設定
        alertPlayer = MediaPlayer.create(this, R.raw.positive_alert);

        clickPlayer = MediaPlayer.create(this, R.raw.billing_success);

        // 設定
        SharedPreferences settings = getSharedPreferences(getText(R.string.app_name).toString(), MODE_PRIVATE);

        TextView dispMsg =  findViewById(R.id.dispMessage);
        dispMsg.setText("南蛮から敵がやってきました");

        // 先頭4件の道具の画像を表示する
        ArrayList items = userDbHelper.getFitItems();
        // At most four rows are drawn because the i < 4 test skips later ones; an empty list
        // leaves all four attack slots as the layout defines them.
        if(items.size() != 0) {
            for(int i = 0; i <items.size(); i++) {
                if (i < 4) {
                    // 取得レコード
                    Map rec = (Map) items.get(i);
                    try {
                        // 道具の種類ごとの画像フォルダ
                        String imageUrl = "";
                        // The folder is chosen by item_kind: 1, 4 and 5 use their own folder, 2
                        // and 3 share folder 2, and any other kind leaves imageUrl empty so no
                        // folder segment is added.
                        if (rec.get("item_kind").toString().equals("1")) {
                            imageUrl = "/item/" + "1" + "/";
                        } else if (rec.get("item_kind").toString().equals("2") ||
                                rec.get("item_kind").toString().equals("3")) {
                            imageUrl = "/item/" + "2" + "/";
                        } else if (rec.get("item_kind").toString().equals("4")) {
                            imageUrl = "/item/" + "4" + "/";
                        } else if (rec.get("item_kind").toString().equals("5")) {
                            imageUrl = "/item/" + "5" + "/";
                        }
                        File file = new File(getFilesDir() + imageUrl + rec.get("item_image").toString());
                        // Kind 4 loads the _1 variant of its image; for example sword.png becomes
                        // sword_1.png.
                        if (rec.get("item_kind").toString().equals("4")) {
                            file = new File(getFilesDir() + imageUrl + rec.get("item_image").toString().replace(".png", "_1.png"));
                        }
                        ImageView imageView = null;
                        // Row i goes to attack1 through attack4 in order. Each image is loaded by
                        // Picasso, scaled to fit the view and centred inside it.
                        if (i == 0) {
                            imageView = findViewById(R.id.attack1);
                            RequestCreator request = Picasso.get().load(file);
                            request.fit();
                            request.centerInside();
                            request.into(imageView);
                        } else if (i == 1) {
                            imageView = findViewById(R.id.attack2);
                            RequestCreator request = Picasso.get().load(file);
                            request.fit();
                            request.centerInside();
                            request.into(imageView);
                        } else if (i == 2) {
                            imageView = findViewById(R.id.attack3);
                            RequestCreator request = Picasso.get().load(file);
                            request.fit();
                            request.centerInside();
                            request.into(imageView);
                        } else if (i == 3) {
                            imageView = findViewById(R.id.attack4);
                            RequestCreator request = Picasso.get().load(file);
                            request.fit();
                            request.centerInside();
                            request.into(imageView);
                        }

                    } catch (Exception e) {
                        // A bad row, such as one missing item_kind or item_image, is only logged,
                        // and its slot is left unset.
                        e.printStackTrace();
                    }
                }
            }
        }

        // 初期化
        currentIndex = 0;


        // 報酬の取得
        baseReward = userDbHelper.getFitEffectThree();
        // The limit figure is the fourth fit effect plus the falconry effect total; for example
        // 12.0 + 3.5 = 15.5 displays as ★x16 after Math.ceil.
        double bonusReward = userDbHelper.getFitEffectFour();
        double extraBonus = userDbHelper.getFalconryEffectTotal();
        totalReward = bonusReward + extraBonus;

        TextView baseRewardText = findViewById(R.id.base_reward);
        // The saved family name has an empty default, so with nothing saved the label reads just
        // 家の情報.
        baseRewardText.setText(settings.getString("myoji", "") + "家の情報");
        baseRewardText = findViewById(R.id.total_reward);
        baseRewardText.setText("★x" + Integer.toString((int)Math.ceil(baseReward)));
        baseRewardText = findViewById(R.id.limit_reward);
        baseRewardText.setText("★x" + Integer.toString((int)Math.ceil(totalReward)));

        rewardLeft = 0;
        rewardRight = 0;

        int population = userDbHelper.getTotalPopulation();
        // Both side rewards use one population target, the right one at rate 0.8. With population
        // 200 the target is 200 / 3.0 ≈ 66.7, so rewardLeft falls in [2000, 4000) and rewardRight
        // in [1600, 3200) before ceil.
        rewardLeft = roundAdjust(populationTarget(population), rewardLeft, 1.0);
        rewardRight = roundAdjust(populationTarget(population), rewardRight, 0.8);

        baseRewardText = findViewById(R.id.infam01_val);
        baseRewardText.setText("★x" + Integer.toString((int)Math.ceil(rewardLeft)));
        baseRewardText = findViewById(R.id.famous01_val);
        baseRewardText.setText("★x" + Integer.toString((int)Math.ceil(rewardRight)));


//------------------------------------------------------------------------------------------------------------------------
//リスナー設定
//------------------------------------------------------------------------------------------------------------------------

        Button b = findViewById(R.id.infam01);
        // By name the buttons cross over: infam01 gets rightButtonListener (index 1) and famous01
        // gets leftButtonListener (index 0).
        b.setOnClickListener(rightButtonListener);

        b = findViewById(R.id.famous01);
        b.setOnClickListener(leftButtonListener);

        // Tapping any of the three fields triggers the same listener, index 5.
        findViewById(R.id.famous_field).setOnClickListener(skipListener);

        findViewById(R.id.infam_field).setOnClickListener(skipListener);

        findViewById(R.id.attack_field).setOnClickListener(skipListener);

        density = getResources().getDisplayMetrics().density;

        // 赤
        redBar = new View(this);
        redBar.setBackgroundColor(Color.RED);
        // Sizes are dp times density, in pixels: at density 3.0 each bar is 600 by 60 px.
        FrameLayout.LayoutParams params_r = new FrameLayout.LayoutParams((int)(200.0f*density), (int)(20.0f*density));
        params_r.gravity = Gravity.TOP | Gravity.LEFT;
        params_r.setMargins(0, 0, 0, 0);
        redBar.setLayoutParams(params_r);

        // 青
        blueBar = new View(this);
        blueBar.setBackgroundColor(Color.BLUE);
        FrameLayout.LayoutParams params_b = new FrameLayout.LayoutParams((int)(200.0f*density), (int)(20.0f*density));
        params_b.gravity = Gravity.TOP | Gravity.LEFT;
        params_b.setMargins(0, 0, 0, 0);
        blueBar.setLayoutParams(params_b);

        // 赤
        FrameLayout group = findViewById(R.id.infam01_area);
        group.addView(redBar);

        // 青
        group = findViewById(R.id.famous01_area);
        group.addView(blueBar);


        // The ad is loaded only when the application's adSetting equals "0"; any other value skips
        // the load entirely.
        if(((MyojiFalconryApplication)getApplication()).adSetting.equals("0")) {
	        // 広告の読み込み
	        final VariantHolder on = new VariantHolder(28);
	        ReferenceReleaser handle = new ReferenceReleaser(this, 5);
	        // The InterstitialAttacher instance is the load callback passed to
	        // InterstitialAd.load, and it receives this activity along with the ReferenceReleaser.
	        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
	                new AdRequest(on),
	                new InterstitialAttacher(this, handle, 2));
		}

    }

    /**
     * Divides the population by a divisor that falls as the population grows. Worked values: 99
     * gives 99 / 5.0 = 19.8, 100 gives 100 / 3.0 ≈ 33.3, 2000 gives 2000 / 0.9 ≈ 2222, and 60000
     * gives 120000. Bands are half-open, so 250 already uses 2.0, and a population of 0 gives 0.
     */
    private double populationTarget(int population) {
        double division = 1.0;
        if(population < 100) {
        	division = 5.0;
        } else if(population < 250) {
        	division = 3.0;
        } else if(population < 500) {
        	division = 2.0;
        } else if(population < 1000) {
        	division = 1.0;
        } else if(population < 3000) {
        	division = 0.9;
        } else if(population < 5000) {
        	division = 0.8;
        } else if(population < 10000) {
        	division = 0.7;
        } else if(population < 50000) {
        	division = 0.6;
        } else {
        	division = 0.5;
        }
        // The int population is widened to double before the division, so the quotient keeps its
        // fraction.
        return population / division;
    }

    /**
     * The result is target times a random factor in [1, 2) times 50 times 0.6, so it lies in [30,
     * 60) times population times rate. With gauss at 0, the bracketed sum equals target.
     */
    private double roundAdjust(double population, double rewardSum, double rate) {
    	// 乗数
    	final double WAVES_DAYS_AVATAR = 50.0;
    	double target = population * rate;

    	// 補正値
    	final double gauss = 0;

    	rewardSum = (target * gauss / 100.0 + target) *
    			(Math.random() + 1.0) *
    		 	WAVES_DAYS_AVATAR;

    	return rewardSum * 0.6;
    }


    /**
     * バックキーでのアプリ終了を抑制<br>
     */
    @Override
    public void onBackPressed() {
    	// 何もしない
    	return;
    }


    // 画面操作用リスナー
    public final RomaActionClickListener leftButtonListener = new RomaActionClickListener(this, 0);

    /**
     * All six action listeners are one class told apart by index 0 to 5, each given this activity.
     * Field initialisers run during construction, so the listeners already exist when onCreate
     * wires them.
     */
    public final RomaActionClickListener rightButtonListener = new RomaActionClickListener(this, 1);

    public final RomaActionClickListener firstTapListener  = new RomaActionClickListener(this, 2);

    public final RomaActionClickListener secondTapListener  = new RomaActionClickListener(this, 3);

    public final RomaActionClickListener thirdTapListener = new RomaActionClickListener(this, 4);

    public final RomaActionClickListener skipListener = new RomaActionClickListener(this, 5);


    /**
     *
     * ダイアログの結果コールバック<br>
     */
    @Override
    public final void onDialogResult(int callId, int result, Bundle extras) {
        // 保存されていないデータを保存してから画面移行
        if (callId == 101) {
            // 設定
            SharedPreferences settings = getSharedPreferences(getText(R.string.app_name).toString(), MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();                                    //設定変更用editor
            // 終了時間記録
            long lastEventTime = System.currentTimeMillis();
            editor.putLong("lastEventTime", lastEventTime);
            // commit writes synchronously, so lastEventTime is stored before MainActivity is
            // started.
            editor.commit();

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

            // The interstitial is shown after finish has been requested, with this activity passed
            // as its host.
            RomaBattleActivity.this.finish();           // この画面を終了

            // 広告の表示
            if(interstitialAd != null) {
            	interstitialAd.show(RomaBattleActivity.this);
            }
        }
    }


    /**
     * ダイアログからのダイアログ消去コールバック
     */
    @Override
    public final void onDialogCancel(int callId) {
    }


    /**
     * Each resume asks SessionManager to play battle003_bgm, and onPause pauses it again.
     */
    @Override public void onResume(){
        super.onResume();
        // BGMの再生
        SessionManager.getInstance(this).play(R.raw.battle003_bgm);
    }


    @Override public void onPause(){
        super.onPause();
        SessionManager.getInstance(this).pause();
    }

	/**
	* アプリ停止時<br>
	*/
	@Override public void onStop(){
		super.onStop();
        // If SessionManager's state is 2 when the screen stops, it is sent play(-1).
        if(SessionManager.getInstance(this).state == 2) {
        	SessionManager.getInstance(this).play(-1);
        }
	}


    /**
     * Runs on every focus change, gained or lost. If the view's width is still 0, the computed
     * height is 0 as well.
     */
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // 背景画像の高さを幅に合わせる
        ImageView imageView = findViewById(R.id.battle_land_bg2);
        int width = imageView.getWidth();
        // Height keeps a 1125 by 2436 aspect ratio: a 1080 px wide view gets 1080 * 2436 / 1125 =
        // 2338 px after integer division.
        int height = width * 2436 / 1125;
        FrameLayout.LayoutParams pm = new FrameLayout.LayoutParams(width, height);
		// パラメーターを更新
        pm.gravity = Gravity.TOP | Gravity.LEFT;
        pm.setMargins(0, 0, 0, 0);
		// パラメーターへセット
		imageView.setLayoutParams(pm);
		// イメージビューの更新通知
		imageView.invalidate();
    }

}
