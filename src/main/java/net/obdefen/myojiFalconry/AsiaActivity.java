/*
 * Builds the Asia map screen, where the player sees their own status, picks a castle and pays to
 * start a battle. onCreate first collects attack targets: every unowned country listed in the
 * attack_country_id column of a country the player holds with kind 1, 2 or 3. It then shows the
 * balance, population and office rank, and places a castle button for each area-2 country. On the
 * first window focus the map scrolls to country 62's castle, and on every focus the map frame is
 * drawn into a bitmap and handed to GameAsyncTask. Dialog results either charge the fee and open
 * AsiaBattleActivity, open the charge screen, show rank lists, or go to the resident lists.
 */
package net.obdefen.myojiFalconry;

import app.ui.AsiaActivityClickListener;
import app.ui.CountryDatabase;
import app.ui.CountryInfoClickListener;
import app.ui.DismissClickListener;
import app.ui.GameAsyncTask;
import app.ui.GameDatabase;
import app.ui.NavigationBaseActivity;
import app.ui.RankListAdapter3;
import app.ui.ZoomGestureListener;

import app.util.GoldUtil;

import app.dialog.MessageDialog;

import app.util.MapUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.obdefen.util.widget.BothScrollView;

import androidx.core.content.res.ResourcesCompat;

/**
 *
 * アジア地図画面のアクティビティ
 *
 */
public class AsiaActivity extends NavigationBaseActivity {

    // 攻略可能国IDリスト
    public ArrayList attackTargets;

    // 国データベース
    public CountryDatabase countryDatabase;

    // プレイヤーデータベース
    public GameDatabase playerDatabase;

    //拡大率
    public float zoom = 1.0f;

    //スケールジェスチャー
    public ScaleGestureDetector scaleDetector;

    //国ID
    public String countryId = "";

    //初回フォーカス時に城の位置へスクロールするか
    public boolean firstFocus = true;


    /**
     * Request codes that onDialogResult uses to tell the battle-start confirmation from the charge
     * prompt that follows a short balance.
     */
    private final int REQUEST_RECRUIT = 101;
    private final int REQUEST_CHARGE = 102;

    /**
     * Request codes that onDialogResult2 uses to tell the rank-list menu from the resident-list
     * menu.
     */
    private final int REQUEST_SHOW_RANK_OFFICE = 111;
    private final int REQUEST_SHOW_RESIDENT = 112;

    //アクティビティ生成時に呼び出されるメソッド
    @SuppressWarnings("unchecked")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asia_activity);

        // アセットデータベース読み込み
        this.getResources().getAssets();
        this.countryDatabase = CountryDatabase.getInstance(this);

        // プレイヤーデータベース読み込み
        this.getResources().getAssets();
        this.playerDatabase = GameDatabase.getInstance(this);
        
        //メニューボタン押下
        View menuButton1 = this.findViewById(R.id.menuButton1);
        // The six menu buttons share the handler fields of NavigationBaseActivity; button 6 takes
        // handler1 while buttons 1 to 5 take handler4 to handler8.
        menuButton1.setOnClickListener(this.handler4);
        View menuButton2 = this.findViewById(R.id.menuButton2);
        menuButton2.setOnClickListener(this.handler5);
        View menuButton3 = this.findViewById(R.id.menuButton3);
        menuButton3.setOnClickListener(this.handler6);
        View menuButton4 = this.findViewById(R.id.menuButton4);
        menuButton4.setOnClickListener(this.handler7);
        View menuButton5 = this.findViewById(R.id.menuButton5);
        menuButton5.setOnClickListener(this.handler8);
        View menuButton6 = this.findViewById(R.id.menuButton6);
        menuButton6.setOnClickListener(this.handler1);

        // タッチジェスチャー生成
        this.scaleDetector = new ScaleGestureDetector(this,
                new ZoomGestureListener(this, 0));


        // 攻略可能ターゲット取得
        this.attackTargets = new ArrayList();
        // The player record's kind must be 1, 2 or 3 for a country's neighbours to count as
        // targets; an empty player map means the player does not hold that country.
        ArrayList countryList = this.countryDatabase.getAllCountries();
        for (int i = 0; i < countryList.size(); i++) {
            Map countryMap = (Map)countryList.get(i);
            HashMap playerCountryMap = this.playerDatabase.getCountry(Integer.parseInt(countryMap.get("country_id").toString()));
            if (playerCountryMap.size() != 0 && (MapUtils.valueEquals(playerCountryMap, "kind", "1") ||
                    MapUtils.valueEquals(playerCountryMap, "kind", "2") ||  MapUtils.valueEquals(playerCountryMap, "kind", "3"))) {
                // Splitting "5,,7" yields "5", "", "7"; the empty piece is skipped, so stray
                // commas are harmless, but a non-numeric piece makes parseInt throw and ends
                // onCreate. A target listed by two held countries is added twice, because
                // attackTargets is a plain list.
                String[] attackTargetsList = countryMap.get("attack_country_id").toString().split(",");
                for (int j = 0; j < attackTargetsList.length; j++) {
                    if (attackTargetsList[j].length() != 0) {
                        int attackTarget = Integer.parseInt(attackTargetsList[j]);
                        HashMap playerTargetMap = this.playerDatabase.getCountry(attackTarget);

                        // 支配済みでなければ攻略可能リストへ追加
                        if (playerTargetMap.size() == 0) {
                            this.attackTargets.add(attackTarget);
                        }
                    }
                }
            }
        }



        // 国データ取得（人数・官位）
        int headCount = this.playerDatabase.getTotalPopulation();
        // A stored officeRank of 0 or a missing key both leave officeRank at 0, which the rank
        // text below shows as having no rank.
        int officeRank = 0;
        SharedPreferences preferences = this.getSharedPreferences(this.getText(R.string.preference_file_key).toString(), MODE_PRIVATE);
        if (preferences.getInt("officeRank", 0) != 0) {
            officeRank = preferences.getInt("officeRank", 0);
        }

        // 画面に表示
        TextView goldCount = (TextView) this.findViewById(R.id.goldCount);
        goldCount.setText(GoldUtil.getBalance(this) + "稲");

        TextView residentCount = (TextView) this.findViewById(R.id.residentCount);
        residentCount.setText(headCount + "人");

        TextView rankText = (TextView) this.findViewById(R.id.rankText);
        rankText.setText(
                officeRank == 0 ? "官位なし" : this.countryDatabase.getOfficeRankColor(officeRank).get("name").toString());

        // 各欄のクリック設定
        LinearLayout tail1 = (LinearLayout)this.findViewById(R.id.tail1);
        // The three tail panels share one listener class and differ only by mode 0, 1 and 2; modes
        // 3 and 4 go to the resident and guide buttons further down.
        tail1.setOnClickListener(new AsiaActivityClickListener(this,0));
        LinearLayout tail2 = (LinearLayout)this.findViewById(R.id.tail2);
        tail2.setOnClickListener(new AsiaActivityClickListener(this,1));
        LinearLayout tail3 = (LinearLayout)this.findViewById(R.id.tail3);
        tail3.setOnClickListener(new AsiaActivityClickListener(this,2));


        // 地域2の国データ取得
        ArrayList provinceList = this.countryDatabase.getCountriesByArea(2);
        // 国領域枠
        FrameLayout countryFrame = (FrameLayout)this.findViewById(R.id.countryFrame);
        // 密度を取得
        float density = this.getResources().getDisplayMetrics().density;
        // 国マークボタン配置
        for (int i = 0; i < provinceList.size(); ++i) {
            // Each button is also stored in its country map under "castleButton", so the listener,
            // which gets the same map and list, can reach every button.
            Map provinceMap  = (Map)provinceList.get(i);
            Button buttonImagebutton = new Button(this);
            buttonImagebutton.setBackgroundResource(R.drawable.castle_button);
            provinceMap.put("castleButton", buttonImagebutton);
            // Size and margins are given in dp and scaled by density: with castle_x 100 and
            // density 2.0 the 64 px button sits 200 px from the frame's left edge.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(32 * density), (int)(32 * density));
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.setMargins(
                    (int)(MapUtils.getInt("castle_x", provinceMap) * density),
                    (int)(MapUtils.getInt("castle_y", provinceMap) * density),
                    0,
                    0
            );
            buttonImagebutton.setLayoutParams(params);
            buttonImagebutton.setOnClickListener(new CountryInfoClickListener(this, provinceMap, provinceList, 0));

            // kindが2の国のボタンのみ右アイコンを付ける
            HashMap playerCountryMap = this.playerDatabase.getCountry(Integer.parseInt(provinceMap.get("country_id").toString()));
            // Only a country whose player record has kind 2 gets the defeat_arrow drawable on its
            // right side; kinds 1 and 3 and unowned countries get a plain button.
            if (playerCountryMap.size() != 0 && MapUtils.valueEquals(playerCountryMap, "kind", "2")) {
                // 右アイコン設定
                buttonImagebutton.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.defeat_arrow,
                        0);
            }
            // 国領域枠へ配置
            countryFrame.addView(buttonImagebutton);
        }

        ImageView residentButton = (ImageView)this.findViewById(R.id.residentButton);
        residentButton.setOnClickListener(new AsiaActivityClickListener(this,3));
        View guideButton = this.findViewById(R.id.guideButton);
        guideButton.setOnClickListener(new AsiaActivityClickListener(this,4));




    }


    //ウインドウのフォーカスが変更された時
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try
        {
            // firstFocus makes the scroll happen once, so later focus changes such as closing a
            // dialog keep the player's position. Layout sizes are known only after focus, which is
            // why this is done here and not in onCreate.
            if(this.firstFocus){
                this.getSharedPreferences(this.getText(R.string.preference_file_key).toString(),MODE_PRIVATE);
                HashMap towerMap = this.countryDatabase.getCountry(62);
                int towerPositionX = Integer.parseInt(towerMap.get("castle_x").toString());
                int towerPositionY = Integer.parseInt(towerMap.get("castle_y").toString());
                float density = this.getResources().getDisplayMetrics().density;
                BothScrollView scrollView = (BothScrollView)this.findViewById(R.id.asia_scrollview);
                // The castle point is moved to the middle of the viewport: castle_x 300, density
                // 3.0 and a width of 1080 give 900 - 540 = 360.
                int centerPosX =  (int) (towerPositionX * density - scrollView.getWidth() / 2);
                int centerPosY =  (int) (towerPositionY * density - scrollView.getHeight() / 2);
                scrollView.scrollTo(centerPosX,centerPosY);
                this.firstFocus = false;
            }

            FrameLayout mapFrame = (FrameLayout)this.findViewById(R.id.countryFrame);
            // Uses the frame's measured size; if the frame has not been measured yet, createBitmap
            // throws, and the catch below only logs it.
            Bitmap bitImage = Bitmap.createBitmap(mapFrame.getMeasuredWidth(),mapFrame.getMeasuredHeight(),Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitImage);
            mapFrame.draw(canvas);
            if(bitImage != null){
                // A new snapshot and task are made on every focus change, gaining or losing, not
                // only the first one.
                GameAsyncTask gameAsyncTask = new GameAsyncTask(this,bitImage);
                gameAsyncTask.execute();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    // 親ダイアログ結果取得処理
    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // Any requestCode other than the two known ones returns before finish, so the map stays
        // open.
        super.onDialogResult(requestCode, resultCode, data);
        // 戦闘画面へ
        if(requestCode == REQUEST_RECRUIT) {
            // OKを選択した場合のみ実施
            if(resultCode != RESULT_OK) {
                return;
            }

            SharedPreferences a = this.getSharedPreferences(this.getText(R.string.preference_file_key).toString(),MODE_PRIVATE);
            SharedPreferences.Editor editor = a.edit();
            long tempValueA = GoldUtil.getBalance(this);
            // The cost is 50000; a balance of exactly 50000 is enough and leaves 0. A shorter
            // balance opens a charge prompt whose answer comes back here as REQUEST_CHARGE, and
            // the map stays open.
            if (tempValueA < 50000L) {
                MessageDialog messageDialog = new MessageDialog(this);
                messageDialog.title = "お知らせ";
                messageDialog.message = "稲が足りません。稲チャージしますか？";
                messageDialog.requestCode = REQUEST_CHARGE;
                messageDialog.positiveText = "稲チャージする";
                messageDialog.negativeText = "キャンセル";
                messageDialog.show();
                return;
            }
            // 稲を消費
            playerDatabase.saveEncryptedInePoints(false, -50000L);
            editor.commit();
            this.startRequest(-50000, 0, tempValueA -50000L,"20");
            // ログ登録
             playerDatabase.insertIneUseHistory("9", "制圧", "", "ine1.png", -50000L,tempValueA -50000L);


            // countryId must already hold a numeric id set from outside this class; its default ""
            // would make parseInt throw. The map is copied into a HashMap so it can travel as a
            // Serializable extra.
            HashMap countryMap = new HashMap(this.countryDatabase.getCountry(Integer.parseInt(this.countryId)));
            Intent intent = new Intent(this,AsiaBattleActivity.class);
            intent.putExtra("countryMap", countryMap);
            startActivity(intent);
        }else if(requestCode == REQUEST_CHARGE) {
            // OKを選択した場合のみ実施
            if(resultCode != RESULT_OK) {
                return;
            }
            Intent intent = new Intent(this,ChargeActivity.class);
            startActivity(intent);
        }else {
            return;
        }
        // Reached only after a battle or the charge screen has been started, so the map screen
        // leaves the back stack.
        this.finish();
    }

    // 親ダイアログ結果取得処理
    @Override
    public final void onDialogResult2(int requestCode, int resultCode, Bundle data) {
        super.onDialogResult2(requestCode, resultCode, data);
        // 官位一覧・在住武将表示
        if(requestCode == REQUEST_SHOW_RANK_OFFICE) {
            // resultCode 0 shows the player's own rank history (adapter mode 1); resultCode 1
            // shows the full rank table (adapter mode 0). Other codes show nothing.
            if (resultCode == 0) {
                float density = this.getResources().getDisplayMetrics().density;
                // 官位の記録を取得
                ArrayList officeList = this.playerDatabase.getOfficeRankHistory();


                /*
                 * カスタムダイアログの生成
                 */
                final Dialog d = new Dialog(this);
                d.setContentView(R.layout.dialog);
                TextView modeText = (TextView)d.findViewById(R.id.modeText);

                // タイトルを表示
                modeText.setText("官位の記録");

                // 一覧リスト制御
                ListView listView = (ListView) d.findViewById(R.id.listView);
                Drawable divide = ResourcesCompat.getDrawable(this.getResources(), R.drawable.world_activity_list_divider, null);
                listView.setDivider(divide);
                // Six dp of divider: 18 px at density 3.0.
                listView.setDividerHeight((int) (density * 6));
                LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                listView.setAdapter(new RankListAdapter3(this, layoutInflater, officeList, 1));

                // ボタン押下のイベント
                View button = d.findViewById(R.id.button);
                // The history dialog closes through DismissClickListener mode 3, the full-table
                // dialog below through mode 0.
                button.setOnClickListener(new DismissClickListener(d,3));

                // ウィンドウの設定
                MapUtils.setupWindow(0,d.getWindow(),d);
            }else if (resultCode == 1) {
                float density = this.getResources().getDisplayMetrics().density;
                // 官位一覧を取得
                ArrayList officeList = this.countryDatabase.getOfficeRanks();


                /*
                 * カスタムダイアログの生成
                 */
                final Dialog d = new Dialog(this);
                d.setContentView(R.layout.dialog);
                TextView modeText = (TextView)d.findViewById(R.id.modeText);

                // タイトルを表示
                modeText.setText("官位一覧");

                // 一覧リスト制御
                ListView listView = (ListView) d.findViewById(R.id.listView);
                Drawable divide = ResourcesCompat.getDrawable(this.getResources(), R.drawable.world_activity_list_divider, null);
                listView.setDivider(divide);
                listView.setDividerHeight((int) (density * 6));
                LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                listView.setAdapter(new RankListAdapter3(this, layoutInflater, officeList, 0));

                // ボタン押下のイベント
                View button = d.findViewById(R.id.button);
                button.setOnClickListener(new DismissClickListener(d,0));

                // ウィンドウの設定
                MapUtils.setupWindow(0,d.getWindow(),d);
            }
        }else if (requestCode == REQUEST_SHOW_RESIDENT) {
            // Both resident choices finish this activity after starting the list screen; any other
            // resultCode does nothing.
            if (resultCode == 0) {
                // 在住武将一覧へ遷移
                Intent intent = new Intent(this,ResidentListActivity.class);
                startActivity(intent);
                finish();
            }else if (resultCode == 1) {
                // 名士一覧へ遷移
                Intent intent = new Intent(this,FamousResidentListActivity.class);
                startActivity(intent);
                finish();

            }


        }

    }

    // 親ダイアログキャンセル取得処理
    @Override
    public final void onDialogCancel(int requestCode) {
    }
    /**
     * Cancelling or dismissing a dialog changes nothing on this screen.
     */
    @Override
    public final void onDialogDismiss() {
    }
    //イベントを伝播させる
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Views get the event first, so scrolling and button taps keep working. The scale detector
        // then sees every event, so pinches adjust zoom through ZoomGestureListener. The result is
        // false whatever the views did.
        super.dispatchTouchEvent(event);
        this.scaleDetector.onTouchEvent(event);
        return false; // イベントを伝播させる
    }
}
