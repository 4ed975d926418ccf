/*
 * Runs one attack on the country passed in the "countryMap" extra. onCreate fills in the title,
 * draws up to four equipped item images and the enemy country image, and shows the two star
 * counts. It also works out randomised attack and defense rewards from the player's population
 * tier and the target's power, and adds a red and a blue bar to the two background frames. The
 * public fields hold battle state for the AsiaClickListener instances, which are built with this
 * activity and a mode from 0 to 4, and for the timer task. Battle music follows the lifecycle
 * through SessionManager. A dialog result with code 101 returns to the map.
 */
package net.obdefen.myojiFalconry;

import app.ui.AdBaseActivity;
import app.ui.AsiaClickListener;
import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.ui.BattleTimerTask;
import app.ui.SessionManager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.dialog.DialogCallback;

import app.util.MapUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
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

public class AsiaBattleActivity extends AdBaseActivity implements DialogCallback {
    //表示している国情報
    public Map countryInfo;

    // 国データベース
    public CountryDatabase countryDatabase;

    // プレイヤーデータベース
    public GameDatabase playerDatabase;

    //赤バー
    public View redBar;
    //青バー
    public View blueBar;

    //タイトル
    public TextView titleText;

    //密度
    public float density;

    // 戦闘タスク
    public BattleTimerTask battleTask = null;
    /**
     * Timer and Handler stay null or unused here; they are public slots for the battle task, and
     * uiHandler is made on the thread that creates the activity.
     */
    public Timer battleTimer = null;
    public final Handler uiHandler = new Handler();

    // 戦闘処理用変数
    public int turnCount = 0;
    /**
     * Turn and end state start at zero and false on every new instance.
     */
    public boolean battleEnded = false;

    //サウンド
    public MediaPlayer battleSoundOne;
    /**
     * Fields and resources pair as One to battle_sound1, Three to battle_sound3 and Two to
     * battle_sound5.
     */
    public MediaPlayer battleSoundTwo;
    public MediaPlayer battleSoundThree;

    // カウンタ
    public int tickCount;

    // ★数
    public double starCountA;
    /**
     * starCountA is shown in the enemyStar text and starCountB in the myStar text; both are
     * rounded up for display.
     */
    public double starCountB;


    // 攻撃・防御報酬
    public double attackReward;
    /**
     * Doubles so the random factor keeps its fractions; they are rounded up only for the text.
     */
    public double defenseReward;

    /**
     * The same activity is given to five listeners that differ only by mode number.
     */
    public final AsiaClickListener closeListener = new AsiaClickListener(this,0);
    public final AsiaClickListener reportListener = new AsiaClickListener(this,1);
    public final AsiaClickListener dismissListener = new AsiaClickListener(this,2);
    public final AsiaClickListener skipListener = new AsiaClickListener(this,3);
    public final AsiaClickListener attackListener = new AsiaClickListener(this,4);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asia_battle_activity);
        // The country map is read from the intent extras, on a fresh start and on recreation
        // alike.
        if (this.getIntent().getExtras() != null) {
            // インテントから値渡しがある場合
            if (this.getIntent().getExtras().get("countryMap") != null) {
                // If extras exist but lack countryMap, the screen goes back to the map and stops
                // at once, before any view or database work.
                this.countryInfo = (Map)this.getIntent().getExtras().getSerializable("countryMap");
            }else {
                // アジア地図画面へ遷移（異常系）
                Intent intent = new Intent(this,AsiaActivity.class);
                startActivity(intent);
                finish();
                return;
            }
        }

        // アセットデータベース読み込み
        this.getResources().getAssets();
        this.countryDatabase = CountryDatabase.getInstance(this);
        countryDatabase.getReadableDatabase();

        this.getResources().getAssets();
        this.playerDatabase = GameDatabase.getInstance(this);
        playerDatabase.getReadableDatabase();

        // 効果音読み込み
        this.battleSoundOne = MediaPlayer.create(this,R.raw.battle_sound1);
        this.battleSoundThree = MediaPlayer.create(this,R.raw.battle_sound3);
        // MediaPlayer.create loads each sound once here, ready for playback.
        this.battleSoundTwo = MediaPlayer.create(this,R.raw.battle_sound5);

        // 共通データ取得
        final SharedPreferences sharedPref =  this.getSharedPreferences(this.getText(R.string.preference_file_key).toString(), Context.MODE_PRIVATE);

        // タイトルを表示（攻め込みました）
        TextView titleView = (TextView)this.findViewById(R.id.titleText);
        // The title is head_name followed by "(", then country_name and the closing text are added
        // by MapUtils.appendValueAndSetText, which also sets the view.
        StringBuilder titleBuilder = new StringBuilder().append(this.countryInfo.get("head_name").toString()).append("(");
        MapUtils.appendValueAndSetText(this.countryInfo, "country_name", titleBuilder, ")に攻め込みました", titleView);

        // 装備アイテム画像読み込み
        ArrayList equipped = playerDatabase.getFitItems();
        if (equipped.size() != 0) {
            int i = 0;
            while(i < equipped.size()) {
                // Only the first four items reach the head1 to head4 views; later items are looped
                // over but skipped.
                if (i < 4) {
                    Map headData = (Map)equipped.get(i);
                    try {
                        String ifileDir = "";
                        // Kind 1 maps to /item/1/, kinds 2 and 3 share /item/2/, 4 and 5 get their
                        // own folders, and any other kind leaves the folder empty so the image
                        // name sits right under the files directory.
                        if((headData.get("item_kind").toString().equals("1"))) {
                            ifileDir = "/item/1/";
                        } else if ((headData.get("item_kind").toString().equals("2")) ||
                                (headData.get("item_kind").toString().equals("3"))) {
                            ifileDir = "/item/2/";
                        } else if ((headData.get("item_kind").toString().equals("4"))) {
                            ifileDir = "/item/4/";
                        } else if ((headData.get("item_kind").toString().equals("5"))) {
                            ifileDir = "/item/5/";
                        }
                        File exFile = new File(this.getFilesDir()+ifileDir + headData.get("item_image").toString());
                        if ((headData.get("item_kind").toString().equals("4"))) {
                            // Kind-4 items use a variant file: "bow.png" becomes "bow_1.png".
                            exFile = new File(this.getFilesDir()+ifileDir + headData.get("item_image").toString().replace(".png","_1.png"));
                        }
                        if (i == 0) {
                            ImageView myheadImage = (ImageView)this.findViewById(R.id.head1);

                            RequestCreator myheadBack = Picasso.get().load(exFile);
                            myheadBack.fit();
                            myheadBack.centerInside();
                            myheadBack.into(myheadImage);

                        }else if (i == 1) {
                            ImageView myheadImage = (ImageView)this.findViewById(R.id.head2);

                            RequestCreator myheadBack = Picasso.get().load(exFile);
                            myheadBack.fit();
                            myheadBack.centerInside();
                            myheadBack.into(myheadImage);
                        }else if (i == 2) {
                            ImageView myheadImage = (ImageView)this.findViewById(R.id.head3);

                            RequestCreator myheadBack = Picasso.get().load(exFile);
                            myheadBack.fit();
                            myheadBack.centerInside();
                            myheadBack.into(myheadImage);
                        }else if (i == 3) {
                            ImageView myheadImage = (ImageView)this.findViewById(R.id.head4);

                            RequestCreator myheadBack = Picasso.get().load(exFile);
                            myheadBack.fit();
                            myheadBack.centerInside();
                            myheadBack.into(myheadImage);
                        }
                    } catch(Exception e) {
                        // The try covers one item, so a bad row or missing file skips only that
                        // slot.
                        e.printStackTrace();
                    }
                }
                ++i;
            }
        }

        // カウントリセット
        this.tickCount = 0;

        // 攻略先国の画像を読み込み
        try {
            ImageView enemyImage = (ImageView)this.findViewById(R.id.enemyImage);

            AssetManager willageOthers = this.getResources().getAssets();
            // The asset name is built from the target id: id 12 opens country/enemy_country12.png.
            // A missing asset is only logged and the view keeps its layout image.
            InputStream bgOthers = willageOthers.open("country/" + "enemy_country" + this.countryInfo.get("country_id").toString() + ".png");
            Bitmap bitImageOthers = BitmapFactory.decodeStream(bgOthers);
            bitImageOthers = new SoftReference<Bitmap>(bitImageOthers).get();
            enemyImage.setImageBitmap(bitImageOthers);

            // The stream is closed only when decoding gets this far; an exception earlier skips
            // the close.
            bgOthers.close();
        } catch(Exception e) {
            e.printStackTrace();
        }

        // ★数取得
        this.starCountA = playerDatabase.getFitEffectThree();
        this.starCountB = playerDatabase.getFitEffectFour();

        // テキスト制御
        TextView enemyInfoTitle = (TextView)this.findViewById(R.id.enemyInfoTitle);
        // The heading uses the "myoji" preference, or an empty string if it is not set.
        enemyInfoTitle.setText(sharedPref.getString("myoji", "") + "家の情報");

        TextView enemyStar = (TextView)this.findViewById(R.id.enemyStar);
        enemyStar.setText("★x" + Integer.toString((int)Math.ceil(this.starCountA)));

        TextView myStar = (TextView)this.findViewById(R.id.myStar);
        myStar.setText("★x" + Integer.toString((int)Math.ceil(this.starCountB)));

        // 攻撃・防衛報酬算出（人数に応じた基準値）
        this.attackReward = 0;
        this.defenseReward = 0;

        int headCount = playerDatabase.getTotalPopulation();
        double standardReward = 0;
        // Each tier uses its own rate, growing with population: 400 people fall in the under-500
        // tier and give 200; 99 give 19.8 and 100 give 33.3. Populations of 50000 or more double.
        if (headCount < 100) {
            standardReward = headCount/5.0;
        } else if (headCount < 250) {
            standardReward = headCount/3.0;
        } else if (headCount < 500) {
            standardReward = headCount/2.0;
        } else if (headCount < 1000) {
            standardReward = headCount;
        } else if (headCount < 3000) {
            standardReward = headCount/0.9;
        } else if (headCount < 5000) {
            standardReward = headCount/0.8;
        } else if (headCount < 10000) {
            standardReward = headCount/0.7;
        } else if (headCount < 50000) {
            standardReward = headCount/0.6;
        } else{
            standardReward = headCount/0.5;
        }

        // 難易度で報酬調整
        int homeStrength = MapUtils.getInt("power",this.countryInfo);
        // Base plus power percent, times a random factor in [1, 2), times 1.2. Example: base 200,
        // power 50 gives 300, so the attack reward lies in [360, 720). Defense uses 80 percent of
        // the base, 240 here, so it lies in [288, 576). The two use separate random draws.
        this.attackReward = (standardReward + (double)(standardReward*homeStrength)/(double)100)*(double) (1 + Math.random()) * 2 * 0.6;
        this.defenseReward = (standardReward*0.8 + (double)((standardReward*0.8)*homeStrength)/(double)100)*(double) (1 + Math.random()) * 2 * 0.6;

        TextView attackRewardText = (TextView)this.findViewById(R.id.attackRewardText);
        attackRewardText.setText("★x" + Integer.toString((int)Math.ceil(this.attackReward)));
        TextView defenseRewardText = (TextView)this.findViewById(R.id.defenseRewardText);
        defenseRewardText.setText("★x" + Integer.toString((int)Math.ceil(this.defenseReward)));

        // ボタン押下のイベント
        Button button = (Button)this.findViewById(R.id.skipButton);
        // The skip button closes the screen through mode 0; report, seek and dismiss all share the
        // mode-4 listener.
        button.setOnClickListener(this.closeListener);
        View reportButton = this.findViewById(R.id.reportButton);
        reportButton.setOnClickListener(this.attackListener);
        View seekButton = this.findViewById(R.id.seekButton);
        seekButton.setOnClickListener(this.attackListener);
        View dismissButton = this.findViewById(R.id.dismissButton);
        dismissButton.setOnClickListener(this.attackListener);

        // バー設定
        this.density = this.getResources().getDisplayMetrics().density;
        this.redBar = new View(this);
        this.redBar.setBackgroundColor(Color.RED);
        // Both bars start at 200 x 20 dp in the top-left corner of their frame.
        FrameLayout.LayoutParams paramsRed = new FrameLayout.LayoutParams((int)(200 * this.density), (int)(20 * this.density));
        paramsRed.gravity = Gravity.LEFT | Gravity.TOP;
        paramsRed.setMargins(0, 0, 0, 0);
        this.redBar.setLayoutParams(paramsRed);

        this.blueBar = new View(this);
        this.blueBar.setBackgroundColor(Color.BLUE);
        FrameLayout.LayoutParams paramsBlue = new FrameLayout.LayoutParams((int)(200 * this.density), (int)(20 * this.density));
        paramsBlue.gravity = Gravity.LEFT | Gravity.TOP;
        paramsBlue.setMargins(0, 0, 0, 0);
        this.blueBar.setLayoutParams(paramsBlue);

        // The red bar goes into the frame with id backgroundEnemy and the blue bar into
        // backgroundMine; the local variable names are the other way round.
        FrameLayout backgroundMine = (FrameLayout)this.findViewById(R.id.backgroundEnemy);
        FrameLayout backgroundOthers = (FrameLayout)this.findViewById(R.id.backgroundMine);
        backgroundMine.addView(this.redBar);
        backgroundOthers.addView(this.blueBar);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Battle music starts or resumes each time the screen comes to the front and pauses when
        // it leaves.
        SessionManager.getInstance(this).play(R.raw.battle_bgm);
    }

    @Override
    public final void onPause(){
        super.onPause();
        SessionManager.getInstance(this).pause();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // BGMを停止
        if(SessionManager.getInstance(this).state == 2 ){
            SessionManager.getInstance(this).play(-1);
        }
    }


    /**
     *
     * 画面リサイズ処理
     *
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        ImageView backgroundImage = (ImageView)this.findViewById(R.id.background);
        int width = backgroundImage.getWidth();
        // 1125x2436の比率で高さを算出
        int height = width * 2436 / 1125;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.setMargins(0, 0, 0, 0);
        backgroundImage.setLayoutParams(params);
        backgroundImage.invalidate();
    }
    //バックボタン押下時
    @Override
    public final void onBackPressed(){
        // super is not called, so the back key never leaves the battle screen.
        return;
    }
    // 親ダイアログ結果取得処理
    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // Code 101 returns to the map whatever the resultCode; other codes are ignored and the
        // battle stays open.
        if(requestCode == 101) {
            Intent intent = new Intent(this, AsiaActivity.class);
            startActivity(intent);

            this.finish();
        }
    }
    // 親ダイアログ結果取得処理
    @Override
    public final void onDialogCancel(int requestCode) {
    }
}
