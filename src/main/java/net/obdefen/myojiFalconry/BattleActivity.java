/*
 * Runs one encounter with a family name drawn at random from the myoji table, whose head count is
 * rolled between 1 and 3. The player's total population and stored bonuses set the enemy figure
 * shown on screen, the star strengths of both sides and a randomly chosen rating icon. Clicks go
 * to BattleMenuClickListener2 instances bound by mode number. Outcome dialogs return through
 * onDialogResult, where request codes chain: 102 and 103 decide whether the family joins, 104
 * offers the charge screen, and 101 stamps lastEventTime and returns to MainActivity. Music is
 * paused and resumed through the shared SessionManager.
 */
package net.obdefen.myojiFalconry;

import app.dialog.MessageDialog;
import app.dialog.DialogCallback;

import app.ui.AdBaseActivity;
import app.ui.BattleMenuClickListener2;
import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.ui.BattleTimerTask;
import app.ui.ReferenceReleaser;
import app.ui.InterstitialAttacher;
import app.ui.SessionManager;

import app.core.VariantHolder;

import app.util.GoldUtil;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class BattleActivity extends AdBaseActivity implements  DialogCallback {
    public MediaPlayer battlePlayer,victoryPlayer,tapPlayer;
    public Timer timer = null;
    public final Handler handler = new Handler();
    public CountryDatabase database;
    public GameDatabase gamedatabase;
    public BattleTimerTask hTask1 = null;
    /**
     * Kanji name read in onCreate; every dialog message and the MainActivity recruit extras reuse
     * it.
     */
    public String enemyMyoji;
    public TextView text;
    public int counter = 0;
    /**
     * Real size of the enemy family, 1 to 3, used for capacity checks and for saving or handing
     * over residents.
     */
    public int enemyPopulation;
    /**
     * Figure shown to the player, derived from enemyPopulation and the player's population; it is
     * never used for capacity checks.
     */
    public int displayedPopulation;
    public View rightrect;
    public View leftrect;
    /**
     * Screen density, used to turn the 200 by 20 dp bar sizes into pixels.
     */
    public float d;
    public boolean f2=false;
    public InterstitialAd interstitial;
    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
        MessageDialog dialog;
        switch (requestCode) {
            case 101:
                {
                    // Case 101 is where every branch eventually ends: the time is stored before
                    // MainActivity starts.
                    SharedPreferences preferences = getSharedPreferences(getText(R.string.pre_key).toString(), MODE_PRIVATE);
                    SharedPreferences.Editor Ed = preferences.edit();
                    Ed.putLong("lastEventTime", System.currentTimeMillis()); //現在時刻をセット lastEventTime
                    // commit writes synchronously, so the timestamp is on disk before this
                    // activity finishes.
                    Ed.commit();
                }
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
                finish();
                // The ad is shown only if something has assigned the field; otherwise the return
                // to MainActivity happens without one.
                if(interstitial!=null){
                    interstitial.show(this);
                }
                break;
            case 102:
                if (resultCode == -1) {
                    //家臣数を調べる
                    int kashinsuu = gamedatabase.getFalconryCount();
                    //10人ごとに家臣数上昇
                    kashinsuu=(kashinsuu/10)*10 + 10;
                    //国民数を調べる
                    int kokuminsuu = gamedatabase.getTotalPopulation();
                    // Capacity was rounded down to a multiple of ten and raised by ten, e.g. 23
                    // gives 30 and 30 gives 40; with capacity 30, a population of 27 plus 3
                    // newcomers passes, while 28 plus 3 does not.
                    if(kokuminsuu+enemyPopulation <= kashinsuu){
                        // Mission 11 advances once per person, so a family of 3 gives three steps.
                        for (int j = 0; j < enemyPopulation; ++j) {
                            gamedatabase.advanceMissionProgress(11);
                        }
                        //所持品の種類に変化があるか取得
                        int size1 = gamedatabase.getResidentsSummary().size();
                        //やってきたのでデータベースに追加
                        gamedatabase.saveResident(enemyMyoji, enemyPopulation, "5","0","0");
                        //所持品の種類に変化があれば国力調査
                        if(size1!=gamedatabase.getResidentsSummary().size())gamedatabase.advanceMissionProgress(12);
                        //ダイアログを出力
                        dialog = new MessageDialog(this);
                        dialog.title = "";
                        dialog.message = enemyMyoji + "家が家臣に加わりました!";
                        // Request 101 makes the OK button save the time and return to
                        // MainActivity.
                        dialog.requestCode = 101;
                        dialog.positiveText = "OK";
                        dialog.show();
                        //群雄割拠ログ追記
                        gamedatabase.insertVillageHistory(enemyMyoji + "家が家臣に加わりました!","18");
                        // Breaking here keeps this path away from the shared show below, which
                        // would otherwise display the dialog a second time.
                        break;
                    }else { //部下が入りきらない場合
                        // Built but not shown here; the show after the if/else displays it.
                        dialog = new MessageDialog(this);
                        dialog.title = "";
                        dialog.message = "最大家臣数に達しているため、これ以上家臣を増やすことができません。鷹狩をすると家臣を増やせるようになります。";
                        dialog.requestCode = 101;
                        dialog.positiveText = "OK";
                    }
                } else {
                    dialog = new MessageDialog(this);
                    dialog.title = "";
                    dialog.message = enemyMyoji + "家はトボトボ帰っていきました";
                    dialog.requestCode = 101;
                    dialog.positiveText = "OK";
                }
                // Shows whichever dialog the capacity-full or declined branch built.
                dialog.show();
                break;
            // Case 103 offers to take the family in by paying with rice, checked against the gold
            // balance.
            case 103:
                if (resultCode == -1) {
                    long gold = GoldUtil.getBalance(this);
                    // A balance of exactly 2000 is enough.
                    if (gold >= 2000) {
                        //課金移動
                        HashMap<String, Object> item = new HashMap<String, Object>(database.getItem(600));
                        // The purchase is not performed here: MainActivity receives item 600 as
                        // purchaseBuilding, together with the enemy name, its count and resident
                        // kind "2".
                        Intent i2 = new Intent(this, MainActivity.class);
                        i2.putExtra("purchaseBuilding", item);
                        i2.putExtra("insertResidentMyoji", enemyMyoji);
                        i2.putExtra("insertResidentNum", enemyPopulation);
                        i2.putExtra("insertResidentKind", "2");
                        startActivity(i2);
                        finish();
                    } else {
                        //稲が足りない場合
                        dialog = new MessageDialog(this);
                        dialog.title = "稲が足りません";
                        dialog.message = "次回のために稲チャージしますか？";
                        // Request 104 routes the answer to the charge branch below.
                        dialog.requestCode = 104;
                        dialog.positiveText = "稲チャージ";
                        dialog.negativeText = "キャンセル";
                        dialog.show();
                    }
                } else {
                    dialog = new MessageDialog(this);
                    dialog.title = "";
                    dialog.message = enemyMyoji + "家はトボトボ帰っていきました";
                    dialog.requestCode = 101;
                    dialog.positiveText = "OK";
                    dialog.show();
                }
                break;
            case 104:
                if (resultCode == -1) {
                    // Accepting the charge prompt leaves the battle for ChargeActivity; declining
                    // falls back to the farewell dialog and then case 101.
                    Intent i2 = new Intent(this, ChargeActivity.class);
                    startActivity(i2);
                    finish();
                } else {
                    dialog = new MessageDialog(this);
                    dialog.title = "";
                    dialog.message = enemyMyoji + "家はトボトボ帰っていきました";
                    dialog.requestCode = 101;
                    dialog.positiveText = "OK";
                    dialog.show();
                }
                break;
        }
    }
    @Override
    public final void onDialogCancel(int requestCode) {
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle);
        if (savedInstanceState != null){
            savedInstanceState.isEmpty();
        }
        this.getResources().getAssets();
        // Both databases are shared instances; opening them here makes the later queries work on
        // an open connection.
        database = CountryDatabase.getInstance(BattleActivity.this);
        database.getReadableDatabase();
        this.getResources().getAssets();
        gamedatabase = GameDatabase.getInstance(BattleActivity.this);
        gamedatabase.getReadableDatabase();
        SharedPreferences Pref = getSharedPreferences( getText(R.string.pre_key).toString(), MODE_PRIVATE );

        MediaPlayer.create( this, R.raw.battle );
        battlePlayer = MediaPlayer.create( this, R.raw.battle2 );
        victoryPlayer = MediaPlayer.create( this, R.raw.victory );
        tapPlayer = MediaPlayer.create( this, R.raw.defeat );


        Map<String, Object> item = new HashMap<String, Object>();

        int a;
// ★ランダムにマイ字を決める。★
        int goukei = 92930;
        // Math.random is in [0, 1), so the product lies in [0, 92930) and the cast gives 0 to
        // 92929; adding 1 makes a rank from 1 to 92930.
        a = (int) (goukei * Math.random());
        a += 1;
        SQLiteDatabase db = database.getReadableDatabase();
        // The rank is bound as a parameter, and only the first matching row is copied into item.
        Cursor cursor = db.rawQuery("SELECT count,myoji_kanji,rank FROM myoji WHERE rank=?", new String[]{Integer.toString(a)});
        if (cursor.moveToNext()) {
            item.put("count", cursor.getInt(0));
            item.put("myoji_kanji", cursor.getString(1));
            item.put("rank", cursor.getInt(2));
        }
        cursor.close();
        // The name database is closed once the single row has been read.
        database.close();
        enemyMyoji = item.get("myoji_kanji").toString();
        // (int)(3 * random) is 0, 1 or 2, so the family has 1 to 3 members.
        enemyPopulation = (int) (3 * Math.random()) + 1;

        int kokumin = gamedatabase.getTotalPopulation();
        displayedPopulation = enemyPopulation;
        // With population 150, enemy 2 and random 40 the shown figure is 20 + 150 - 40 = 130; from
        // 51 to 100 it is 10 times the enemy plus up to population minus 1; from 6 to 50 it is the
        // real count plus 2; at 5 or less it is the real count.
        if (kokumin > 100) {
            int random = (int) (100 * Math.random());
            displayedPopulation = 10 * enemyPopulation + kokumin - random;
        } else if (kokumin > 50) {
            displayedPopulation = 10 * enemyPopulation + (int) (kokumin * Math.random());
        } else if (kokumin > 5) {
            displayedPopulation = (int) (2) + enemyPopulation;
        }

        TextView textView = (TextView) findViewById(R.id.enemy_info);
        textView.setText("敵の情報:"+enemyMyoji+"家 "+displayedPopulation+"人");

        {
            // Up to four fitted items are shown, one per slot item0 to item3; the loop stops at
            // index 4.
            ArrayList itemlist = gamedatabase.getFitItems();
            if (itemlist.size()!=0) {
                for (int i = 0; i < itemlist.size(); ++i) {

                    if (i >= 4) {
                        break;
                    }
                    item = (Map<String, Object>) itemlist.get(i);
                    try {
                        File imageFile;
                        RequestCreator request;
                        String itemKind = "";
                        // Kind 1 uses folder 1, kinds 2 and 3 share folder 2, and kinds 4 and 5
                        // use their own folders; any other kind leaves the prefix empty.
                        if (item.get("item_kind").toString().equals("1")) {
                            itemKind = "/item/1/";
                        } else if (item.get("item_kind").toString().equals("2")
                                || item.get("item_kind").toString().equals("3")) {
                            itemKind = "/item/2/";
                        } else if (item.get("item_kind").toString().equals("4")) {
                            itemKind = "/item/4/";
                        } else if (item.get("item_kind").toString().equals("5")) {
                            itemKind = "/item/5/";
                        }
                        imageFile = new File(getFilesDir() + itemKind + item.get("item_image").toString());

                        // Kind 4 uses the "_1" image, e.g. a.png becomes a_1.png.
                        if (item.get("item_kind").toString().equals("4")) {
                            imageFile = new File(getFilesDir() + itemKind + item.get("item_image").toString().replace(".png", "_1.png"));
                        }

                        if (i == 0) {

                            ImageView imageView = (ImageView) findViewById(R.id.item0);

                            // Picasso loads the file asynchronously and scales it to fit inside
                            // the slot.
                            request = Picasso.get().load(imageFile);
                            request.fit();
                            request.centerInside();
                            request.into(imageView);
                        } else if (i == 1) {
                            ImageView imageView = (ImageView) findViewById(R.id.item1);
                            request = Picasso.get().load(imageFile);
                            request.fit();
                            request.centerInside();
                            request.into(imageView);
                        } else if (i == 2) {
                            ImageView imageView = (ImageView) findViewById(R.id.item2);
                            request = Picasso.get().load(imageFile);
                            request.fit();
                            request.centerInside();
                            request.into(imageView);
                        } else if (i == 3) {
                            ImageView imageView = (ImageView) findViewById(R.id.item3);
                            request = Picasso.get().load(imageFile);
                            request.fit();
                            request.centerInside();
                            request.into(imageView);
                        }
                    } catch (Exception e) {
                        // A bad item is only logged, and the loop goes on to fill the next slot.
                        e.printStackTrace();
                    }
                }
            }
        }


//攻撃カウンター処理
        attackCount=0;
//軍配表示処理
        {
            // cnt runs from 0 to 9: 0 gives agree1 (10%), 1 to 3 agree2 (30%), 4 to 7 agree3 (40%)
            // and 8 to 9 agree4 (20%).
            int cnt = (int) (10 * Math.random());
            ImageView imageView = (ImageView) findViewById(R.id.battle_rank);
            if (cnt < 1) {
                imageView.setImageResource(R.drawable.ar_agree1);
            } else if (cnt < 4) {
                imageView.setImageResource(R.drawable.ar_agree2);
            } else if (cnt < 8) {
                imageView.setImageResource(R.drawable.ar_agree3);
            } else if (cnt < 10) {
                imageView.setImageResource(R.drawable.ar_agree4);
            }
        }
//星ボーナス取得
        {
            bonus = gamedatabase.getFitEffectThree();
        }
        {
            bonus2 = gamedatabase.getFitEffectFour();
            // The second bonus adds the falconry effect total to fit effect four.
            bonus2 = gamedatabase.getFalconryEffectTotal() + bonus2;
        }
        TextView txtmonarc = (TextView) findViewById(R.id.monar_info);
        txtmonarc.setText(Pref.getString("myoji", "") + "家の情報");

        TextView txt = (TextView) findViewById(R.id.battle_my_star_p);
        // Rounded up, so 2.1 shows as 3.
        txt.setText("★x"+Integer.toString((int)Math.ceil(bonus)));

        TextView txt2 = (TextView) findViewById(R.id.battle_my_star_p2);
        txt2.setText("★x"+Integer.toString((int)Math.ceil(bonus2)));


        {
            // The star counts grow with the player's population, in bands: 300 gives 300 / 2 =
            // 150, and 2000 gives 2000 / 0.9 ≈ 2222.2; f_count is then 80% of that.
            s_count = 0;
            f_count = 0;
            if (kokumin < 100) {
                s_count = (double) kokumin / 5;
            } else if (kokumin < 250) {
                s_count = (double) kokumin / 3;
            } else if (kokumin < 500) {
                s_count = (double) kokumin / 2;
            } else if (kokumin < 1000) {
                s_count = (double) (kokumin );
            } else if (kokumin < 3000) {
                s_count = (double) (kokumin / 0.9);
            } else if (kokumin < 5000) {
                s_count = (double) (kokumin / 0.8);
            } else if (kokumin < 10000) {
                s_count = (double) (kokumin / 0.7);
            } else if (kokumin < 50000) {
                s_count = (double) (kokumin / 0.6);
            } else {
                s_count = (double) (kokumin / 0.5);
            }
            f_count = s_count * 0.8;
            //星ボーナス率
            double starBonus = 0;
            // With starBonus at 0 the bonus term adds nothing; the factor 1 + random lies in [1,
            // 2), so 150 becomes a value from 150 up to, but not including, 300.
            s_count = (s_count * starBonus / 100 + s_count) *(1+Math.random());
            f_count = (f_count * starBonus / 100 + f_count) *(1+Math.random());
        }
        TextView txt3 = (TextView) findViewById(R.id.s_star0);
        txt3.setText("★x"+Integer.toString((int)Math.ceil(s_count)));
        txt3 = (TextView) findViewById(R.id.f_star0);
        txt3.setText("★x"+Integer.toString((int)Math.ceil(f_count)));
        {
            // Start uses listener mode 1, end uses mode 0, and the three panels share mode 4.
            Button btn = (Button) findViewById(R.id.start_t);
            btn.setOnClickListener(handler4);
        }
        {
            Button btn = (Button) findViewById(R.id.end_t);
            btn.setOnClickListener(handler2);
        }
        {
            View view1 = findViewById(R.id.f_main0);
            view1.setOnClickListener(handler6);

            View view4 = findViewById(R.id.monar_panel);
            view4.setOnClickListener(handler6);

            View view5 = findViewById(R.id.item_panel);
            view5.setOnClickListener(handler6);

        }

        d = this.getResources().getDisplayMetrics().density;

        leftrect = new View(BattleActivity.this);
        leftrect.setBackgroundColor(Color.RED);
        // At density 3 each bar is 600 by 60 px, anchored top-left inside its frame.
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int)(200*d), (int)(20*d));
        params2.gravity = Gravity.LEFT | Gravity.TOP;
        params2.setMargins(0,0,0,0);
        leftrect.setLayoutParams(params2);

        rightrect = new View(BattleActivity.this);
        rightrect.setBackgroundColor(Color.BLUE);
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams((int)(200*d), (int)(20*d));
        params3.gravity = Gravity.LEFT | Gravity.TOP;
        params3.setMargins(0,0,0,0);
        rightrect.setLayoutParams(params3);

        FrameLayout parent = (FrameLayout)findViewById(R.id.battle_my_star);
        FrameLayout child = (FrameLayout)findViewById(R.id.enemy_go_flag);

        // The red bar goes in the player's star frame and the blue one in the enemy flag frame.
        parent.addView(leftrect);
        child.addView(rightrect);
        //広告設定

        String AdSettingList = ((MyojiFalconryApplication)getApplication()).adSetting;

        // The interstitial is requested only when the application's ad setting is "0".
        if(AdSettingList.equals("0")) {
            InterstitialAd.load(
                    this,
                    "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                    new AdRequest(new VariantHolder(28)),
                    new InterstitialAttacher(this, new ReferenceReleaser(this, 1), 0)
            );
        }
    }
    /**
     * Reset to 0 in onCreate for each new battle.
     */
    public int attackCount =0; //攻撃カウンター
    public double bonus=0;
    public double bonus2=0;
    /**
     * Star counts computed in onCreate and shown, rounded up, in s_star0 and f_star0.
     */
    public double s_count=0;
    public double f_count=0;
    /**
     * Each listener holds this activity and a mode number; onCreate wires only modes 0, 1 and 4.
     */
    public final BattleMenuClickListener2 handler2 = new BattleMenuClickListener2(this, 0);
    public final BattleMenuClickListener2 handler4 = new BattleMenuClickListener2(this,1);
    public final BattleMenuClickListener2 handler3 = new BattleMenuClickListener2(this, 2);
    public final BattleMenuClickListener2 handler5 = new BattleMenuClickListener2(this, 3);
    public final BattleMenuClickListener2 handler6 = new BattleMenuClickListener2(this,4);


    @Override
    public final void onStop() {
        super.onStop();
        // play(-1) is issued only while the shared session manager reports state 2.
        if(SessionManager.getInstance(this).state == 2) {
            SessionManager.getInstance(this).play(-1);
        }
    }
    /**
     * Left empty, so the back key has no effect on this screen.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onPause() {
        super.onPause();
        SessionManager.getInstance(this).pause();
    }
    @Override
    public final void onResume() {
        super.onResume();
        // Each resume restarts the battle track through the shared manager, and onPause pauses it.
        SessionManager.getInstance(this).play(R.raw.battle);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        {
            ImageView imgv = ((ImageView) findViewById(R.id.background));
            int w = imgv.getWidth();
            // Height keeps a 1125:2436 ratio, e.g. width 1080 gives 1080 * 2436 / 1125 = 2338;
            // multiplying first keeps integer precision, and a width of 0 before layout gives
            // height 0.
            int h = w * 2436 / 1125;
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(w, h);
            param.gravity = Gravity.LEFT | Gravity.TOP;
            param.setMargins(0, 0, 0, 0);
            imgv.setLayoutParams(param);
            imgv.invalidate();
        }
    }
}
