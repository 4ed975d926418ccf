/*
 * Prepares the battle screen against one country passed in the intent extras as a serializable
 * map. Without that map the activity goes back to JapanActivity and stops. onCreate loads up to
 * four equipped item images and the country flag. It then computes two pairs of values: ItoA and
 * Ha come from gameDatabase and may be scaled by an allied reinforcement bonus, while the
 * passiveSkillUp pair comes from total population, the enemy's power and randomness. All four are
 * shown rounded up, clicks go to BagScreen listeners, music is routed through SessionManager
 * across lifecycle callbacks, and the back button does nothing.
 */
package net.obdefen.myojiFalconry;

import app.ui.AdBaseActivity;
import app.ui.BagScreen;
import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.ui.BattleTimerTask;
import app.ui.SessionManager;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import app.dialog.DialogCallback;
import app.dialog.MessageDialog;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class JapanBattleActivity extends AdBaseActivity implements DialogCallback {

    public BattleTimerTask mRefresh = null;
    public Timer timer = null;

    public final Handler handler = new Handler();
    public int moji = 0;
    public int counter;
    public TextView messageView;
    /**
     * Values read from gameDatabase.getFitEffectThree and getFitEffectFour, then multiplied by
     * kuNIkenbonus in onCreate; they are shown in gilditem and gilditem2, rounded up with
     * Math.ceil.
     */
    public double ItoA;
    public double Ha;
    public GameDatabase gameDatabase;// 保存用データベース
    public CountryDatabase countryDatabase;
    /**
     * Derived in onCreate from total population divided by a tiered rate. The result is raised by
     * the enemy power percentage and multiplied by a random factor in [1, 2). Defence starts at
     * 80% of attack.
     */
    public double passiveSkillUpAttack;
    public double passiveSkillUpDefence;
    /**
     * Target country row taken from the intent; the keys read here are head_name, country_name,
     * country_id and power.
     */
    public Map countryMap;

    public View red;
    public View blue;
    /**
     * Display density, used to turn the dp sizes of the red and blue bars into pixels.
     */
    public float scale;

    //効果音
    public MediaPlayer myBgm;
    public MediaPlayer myBgmWinner;
    public MediaPlayer myBgmClick;

    public boolean myStart = false;
    /**
     * Click listeners tied to this activity, each built with its own index from 0 to 4; onCreate
     * attaches index 0 to the start button and index 4 to three other views, and indexes 1 to 3
     * are not attached in this class.
     */
    public final BagScreen myStageStart = new BagScreen(this, 0);
    public final BagScreen myItemAreaClick = new BagScreen(this, 1);
    public final BagScreen myRankingAreaClick = new BagScreen(this, 2);
    public final BagScreen myCharaceterAreaClick = new BagScreen(this, 3);
    public final BagScreen mySkillClick = new BagScreen(this, 4);

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try	{

            super.onCreate(savedInstanceState);
            setContentView(R.layout.japanbattulelayout);

            // 戦闘する国情報を取得
            if(getIntent().getExtras()!=null && getIntent().getExtras().get("countryMap") != null) {
                countryMap = (Map) getIntent().getExtras().getSerializable("countryMap");
            }else {
                // Missing country data sends the user back to JapanActivity; the early return is
                // needed because everything below dereferences countryMap.
                Intent intent = new Intent(this, JapanActivity.class);
                startActivity(intent);
                finish();
                return;
            }
            // データベースの作成及び接続
            getResources().getAssets();
            countryDatabase = CountryDatabase.getInstance(this);
            countryDatabase.getReadableDatabase();

            // 保存するゲームデータの作成及び接続
            getResources().getAssets();
            gameDatabase = GameDatabase.getInstance(this);
            gameDatabase.getReadableDatabase();

            MediaPlayer.create(this, R.raw.japanbattlebgm);
            myBgm = MediaPlayer.create(this, R.raw.myfinalbattlebgm);
            myBgmWinner = MediaPlayer.create(this, R.raw.finalbattlewin);
            myBgmClick = MediaPlayer.create(this, R.raw.finalbattleentrybgm);

            // 設定を取得
            SharedPreferences sp = getSharedPreferences(getText(R.string.shared_preference_tag).toString(), Activity.MODE_PRIVATE);

            TextView battleTitle = findViewById(R.id.samuraiBattleTitle);
            battleTitle.setText(countryMap.get("head_name").toString() + "家(" + countryMap.get("country_name").toString() + ")に攻め込みました");

            // Rows come from gameDatabase.getFitItems. Only the first four fill the slots number0
            // to number3, and later rows are skipped.
            ArrayList rows = gameDatabase.getFitItems();

            if (rows.size() != 0) {
                for(int j=0 ;j < rows.size() ; j++) {
                    if (j < 4) {
                        Map row = (Map) rows.get(j);
                        ImageView imageView;
                        try {
                            String assetsFolderName = "";
                            // item_kind picks the subfolder under the app's files directory: 1
                            // uses /item/1/, 2 and 3 share /item/2/, 4 uses /item/4/ and 5 uses
                            // /item/5/.
                            if (row.get("item_kind").toString().equals("1")) {

                                assetsFolderName = "/item/1/";

                            } else if (row.get("item_kind").toString().equals("2") || row.get("item_kind").toString().equals("3")) {
                                assetsFolderName = "/item/2/";
                            } else if (row.get("item_kind").toString().equals("4")) {
                                assetsFolderName = "/item/4/";
                            } else if (row.get("item_kind").toString().equals("5")) {
                                assetsFolderName = "/item/5/";
                            }

                            File file = new File(this.getFilesDir() + assetsFolderName + row.get("item_image").toString());
                            // 種類4は「_1」付きの画像を使う
                            if (row.get("item_kind").toString().equals("4")) {
                                // Example: kind 4 with item_image sword.png loads
                                // /item/4/sword_1.png instead of /item/4/sword.png.
                                file = new File(this.getFilesDir() + assetsFolderName + row.get("item_image").toString().replace(".png", "_1.png"));
                            }
                            // fit() sizes the image to the target view and centerInside() keeps
                            // its aspect ratio inside it; both must be set before into() starts
                            // the load.
                            RequestCreator req = Picasso.get().load(file);
                            req.fit();
                            req.centerInside();
                            if (j == 0) {
                                imageView = (ImageView) findViewById(R.id.number0);
                                req.into(imageView);
                            } else if (j == 1) {
                                imageView = (ImageView) findViewById(R.id.number1);
                                req.into(imageView);
                            } else if (j == 2) {
                                imageView = (ImageView) findViewById(R.id.number2);
                                req.into(imageView);
                            } else if (j == 3) {
                                imageView = (ImageView) findViewById(R.id.number3);
                                req.into(imageView);
                            }
                        } catch (Exception e) {
                            // A failure for one item is only logged, and the loop goes on to the
                            // next slot.
                            e.printStackTrace();
                        }
                    }
                }

            }
            counter=0;
            try{

                //国画像設定
                Bitmap bmp1;
                ImageView iv1 = findViewById(R.id.flag);
                // The flag is read from assets as country/enemy_country plus country_id plus .png,
                // so country_id 7 gives country/enemy_country7.png. Any failure is logged and the
                // flag view keeps its layout content.
                InputStream is = this.getResources().getAssets().open
                        ("country/enemy_country" + countryMap.get("country_id").toString() + ".png");
                bmp1 = BitmapFactory.decodeStream(is);
                SoftReference<Bitmap> soft1 = new SoftReference<Bitmap>(bmp1);
                iv1.setImageBitmap(soft1.get());
                is.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            ItoA=gameDatabase.getFitEffectThree();
            Ha=gameDatabase.getFitEffectFour();

            TextView textView = findViewById(R.id.spot);

            // Multiplier for ItoA and Ha; it stays 1 unless the reinforcement event below happens.
            double kuNIkenbonus = 1;
            // The event is possible only when gameDatabase reports at least one kind-3 country in
            // area 1, and even then it fires about half the time.
            if(gameDatabase.countKind3CountriesInArea(1) > 0){
                if(Math.random() > 0.5) {
                    // イベントとして味方の援軍のメッセージ
                    SQLiteDatabase db2 = gameDatabase.getReadableDatabase();
                    // Picks one random kind-3 country in area 1 from the game database; if no row
                    // comes back, ContryBonus keeps "0".
                    String sil = "SELECT country_id FROM country WHERE kind='3' AND area=? ORDER BY RANDOM() LIMIT 1 ";
                    Cursor cursor = null;
                    String ContryBonus = "0";
                    try {
                        String[] selectionArgs = {Integer.toString(1)};
                        cursor = db2.rawQuery(sil, selectionArgs);
                        while (cursor.moveToNext()) {
                            ContryBonus = Integer.toString(cursor.getInt(0));
                        }
                        cursor.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }
                    }

                    // The chosen id is looked up in countryDatabase, not gameDatabase. Its power
                    // is a percentage: power 20 gives kuNIkenbonus 1.2, so ItoA 50 becomes 60.
                    HashMap<String, Object> bonusMap = CountryBonus(Integer.parseInt(ContryBonus));
                    kuNIkenbonus += Double.parseDouble(bonusMap.get("power").toString()) / 100.0;
                    textView.setText(sp.getString("myoji", "") + "家の情報" + "\n" + "援軍:" + bonusMap.get("head_name").toString() + "家");
                    MessageDialog task = new MessageDialog(JapanBattleActivity.this);
                    task.title = "援軍";
                    task.message = "同盟を結んでいる" + bonusMap.get("head_name").toString() + "家が援軍を送ってくれました";
                    // Request code 100 comes back through onDialogResult or onDialogCancel, and
                    // both take no action for it.
                    task.requestCode = 100;
                    task.okLabel = "OK";
                    task.show();
                } else {
                    textView.setText(sp.getString("myoji", "") + "家の情報");
                }
            }else{
                textView.setText(sp.getString("myoji", "") + "家の情報");

            }

            ItoA = ItoA * kuNIkenbonus;
            Ha = Ha * kuNIkenbonus;


            TextView saleText2 = findViewById(R.id.gilditem);
            // Math.ceil rounds up before the int cast, so 59.1 is shown as ★x60.
            saleText2.setText("★x" + Integer.toString((int) Math.ceil(ItoA)));
            TextView saleText3 = findViewById(R.id.gilditem2);
            saleText3.setText("★x" + Integer.toString((int) Math.ceil(Ha)));

            passiveSkillUpAttack=0;
            passiveSkillUpDefence=0;

            // ポイントを段階ごとの割る数で調整
            int KirijiPoint = gameDatabase.getTotalPopulation();
            double intelligenceRate;
            // Rate tiers by total population: below 1000 the divisor is above 1 and shrinks the
            // value, and from 1000 up it is below 1 and enlarges it. Example: 300 falls in the
            // under-500 tier with rate 2.0, so attack starts at 150 and defence at 120.
            if( KirijiPoint < 100){
                intelligenceRate = 5.0;
            }else if( KirijiPoint < 250){
                intelligenceRate = 3.0;
            }else if( KirijiPoint < 500){
                intelligenceRate = 2.0;
            }else if( KirijiPoint < 1000){
                intelligenceRate = 1;
            }else if( KirijiPoint < 3000){
                intelligenceRate = 0.9;
            }else if( KirijiPoint < 5000){
                intelligenceRate = 0.8;
            }else if( KirijiPoint < 10000){
                intelligenceRate = 0.7;
            }else if( KirijiPoint < 50000){
                intelligenceRate = 0.6;
            }else{
                intelligenceRate = 0.5;
            }
            // KirijiPoint is an int but the divisor is a double, so the division keeps fractions:
            // 2000 / 0.9 is about 2222.2.
            passiveSkillUpAttack=KirijiPoint/intelligenceRate;
            passiveSkillUpDefence=(KirijiPoint/intelligenceRate)*0.8;
            // Adds the country power as a percentage, then multiplies by 1 plus Math.random(), a
            // factor in [1, 2) drawn separately for attack and defence. Example: attack 150 with
            // power 20 becomes 180, then lands between 180 and just under 360.
            passiveSkillUpAttack = (passiveSkillUpAttack + passiveSkillUpAttack*Integer.parseInt(countryMap.get("power").toString())/100.0)*(1+Math.random());
            passiveSkillUpDefence = (passiveSkillUpDefence + passiveSkillUpDefence*Integer.parseInt(countryMap.get("power").toString())/100.0)*(1+Math.random());

            TextView saleText = findViewById(R.id.passiveSkillUpAttack);
            saleText.setText("★x" + Integer.toString((int) Math.ceil(passiveSkillUpAttack)));
            TextView saleText4 = findViewById(R.id.passiveSkillUpDefence);
            saleText4.setText("★x" + Integer.toString((int) Math.ceil(passiveSkillUpDefence)));

            //戦いを始める
            final Button ok3 = findViewById(R.id.start);
            ok3.setOnClickListener(myStageStart);
            final View ok6 = findViewById(R.id.confirm);
            ok6.setOnClickListener(mySkillClick);
            final View ok7 = findViewById(R.id.akaobok);
            ok7.setOnClickListener(mySkillClick);

            final View ok8 = findViewById(R.id.aobok);
            ok8.setOnClickListener(mySkillClick);

            DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
            scale = displayMetrics.density;

            // 赤い指標ビューの作成
            this.red = new View(this);
            this.red.setBackgroundColor(Color.RED); // 赤い背景

            // 青い指標ビューの作成
            this.blue = new View(this);
            this.blue.setBackgroundColor(Color.BLUE); // 青い背景

            // 赤と青の指標のレイアウトパラメータを設定、指標の幅を200dp、高さを20dpとしています。dp→pxに変換。
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(200*scale), (int)(20*scale));
            // Each bar gets its own params object. With density 2.0 both are 400 by 40 pixels,
            // because 200dp and 20dp are multiplied by scale and truncated to int.
            final FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int)(200*scale), (int)(20*scale));

            // 赤と青の指標のレイアウトパラメータを設定、左上を起点として配置します。
            params.gravity = Gravity.TOP|Gravity.LEFT;
            params2.gravity = Gravity.TOP|Gravity.LEFT;

            // 赤と青の指標のレイアウトパラメータを設定、余白はなしとします。
            params.setMargins(0, 0, 0, 0);
            params2.setMargins(0, 0, 0, 0);

            // 赤と青の指標に対してレイアウトパラメータを設定します
            this.red.setLayoutParams(params);
            this.blue.setLayoutParams(params2);

            FrameLayout rFl = (FrameLayout) findViewById(R.id.rfl);
            FrameLayout bFl = (FrameLayout) findViewById(R.id.bfl);

            // Each bar goes into its own FrameLayout, rfl and bfl, anchored at the top-left
            // corner.
            rFl.addView(this.red);
            bFl.addView(this.blue);

        } catch (Throwable e) {

            throw e;

        }

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        //ロゴ画像を2436x1125の縦幅比率を保持して、左上を原点に全幅に対して表示
        ImageView logo = (ImageView)findViewById(R.id.battleMainBackgroud);

        int imageViewWidth = logo.getWidth();
        // Height keeps the 1125:2436 ratio using integer arithmetic, which truncates: width 1125
        // gives 2436 and width 1080 gives 2338. This runs on every focus change, whether focus is
        // gained or lost.
        int imageViewHeight = (imageViewWidth * 2436 / 1125);
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(imageViewWidth, imageViewHeight);
        ((FrameLayout.LayoutParams) lp).gravity = Gravity.TOP|Gravity.LEFT;
        ((FrameLayout.LayoutParams) lp).setMargins ( 0, 0, 0, 0 );
        logo.setLayoutParams(lp);
        //レイアウト再描画
        logo.invalidate();

    }

    @Override
    public void onStop()
    {
        super.onStop();
        // onStop calls play(-1) only when SessionManager's state field equals 2; any other state
        // leaves playback as onPause left it.
        if(SessionManager.getInstance(this).state == 2) {
            SessionManager.getInstance(this).play(-1);
        }
    }
    /**
     * super is not called, so the system's default back handling, finishing the activity, never
     * runs.
     */
    @Override
    public void onBackPressed() {
        // 戻るボタンは無効
    }

    @Override
    public void onPause() {
        super.onPause();

        // 再生中の音楽を一時停止
        SessionManager.getInstance(this).pause();
    }

    /**
     * Starts R.raw.japanbattlebgm through SessionManager each time the screen returns to the
     * foreground, pairing with the pause in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();

        // BGMを再生
        SessionManager.getInstance(this).play(R.raw.japanbattlebgm);

    }


    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // Code 100 is the reinforcement dialog and needs nothing; code 101 opens JapanActivity and
        // finishes this screen.
        switch (requestCode) {
            case 100:
                break;
            case 101:
                Intent intent2 = new Intent(this, JapanActivity.class);
                startActivity(intent2);
                finish();

                break;
        }
    }

    @Override
    public void onDialogCancel(int requestCode) {
        // Cancelling a dialog with either code does nothing.
        switch (requestCode) {
            case 100:
                break;
            case 101:
                break;
        }

    }

    /**
     * Looks up a country by id in countryDatabase; the caller reads its power and head_name
     * entries.
     */
    private HashMap<String, Object> CountryBonus(int id) {

        return  countryDatabase.getCountry(id);

    }
}
