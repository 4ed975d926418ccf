/*
 * Sets up the screen by binding the OK button to a NoActivityClickListener and opening the country
 * and game databases. It also prepares a MediaPlayer for R.raw.finalbattlewin and the shared
 * preferences, and fills in the fixed text. Last, it calls seedInitialData and then ensureTables
 * on the game database.
 */
package net.obdefen.myojiFalconry;

import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.ui.NoActivityClickListener;
import app.ui.NavigationBaseActivity;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

/**
 * 能会の画面。OK で鷹狩回数が 1 増え、もう一度押すとマイページへ戻る (NoActivityClickListener)。
 */
public class NoActivity extends NavigationBaseActivity {

    public GameDatabase gameDatabase;// 保存用データベース
    public int currentPage;
    public MediaPlayer bgmPlayer;
    public SharedPreferences preferences;

    /**
     * Two listeners bound to this activity with indexes 0 and 1; onCreate attaches only index 0,
     * to the OK button.
     */
    public final NoActivityClickListener myOkClick = new NoActivityClickListener(this, 0);
    public final NoActivityClickListener cancelClickListener = new NoActivityClickListener(this, 1);

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate( savedInstanceState );
        setContentView(R.layout.nolayout);

        // Reset to 1 on every creation, including after the activity is recreated.
        currentPage=1;

        // The view is found as a Button and held through the TextView type, which is enough for
        // setOnClickListener.
        final TextView one = (Button) findViewById(R.id.ok);
        one.setOnClickListener(myOkClick);

        // データベースの作成及び接続
        getResources().getAssets();
        CountryDatabase db = CountryDatabase.getInstance(this);
        db.getReadableDatabase();

        // 保存するゲームデータの作成及び接続
        getResources().getAssets();
        gameDatabase = GameDatabase.getInstance(this);
        gameDatabase.getReadableDatabase();

        bgmPlayer = MediaPlayer.create(this, R.raw.finalbattlewin);

        preferences = getSharedPreferences(getText(R.string.shared_preference_tag).toString(), MODE_PRIVATE);

        TextView samuraiText = (TextView) findViewById(R.id.samuraiText);
        samuraiText.setText("人間五十年、下天のうちをくらぶれば、夢幻の如くなり・・・\n一度生をうけ、滅せぬもののあるべきか・・・");


        // 利用者データベースを用意して書き込みで開く (歌会・流鏑馬と同じ)
        gameDatabase.seedInitialData();
        gameDatabase.ensureTables();

    }
}
