/*
 * Shows the message the envoy gives after the invasion has been repelled, with the saved family
 * name inserted, and binds the page button to EnvoyButtonListener index 0. onCreate also opens
 * both database helpers and loads an alert sound into bgmPlayer.
 */
package net.obdefen.myojiFalconry;

import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.ui.EnvoyButtonListener;
import app.ui.NavigationBaseActivity;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class RomaEnvoyActivity extends NavigationBaseActivity {
    public int pageNumber = 1;
    // ↓DBを使えるようにする
    public CountryDatabase dbHelper;
    public GameDatabase profileDbHelper;
    
    public MediaPlayer bgmPlayer;			//効果音用のプレイヤー

    /**
     * The two listeners differ only by index; onCreate binds startListener, index 0, to
     * prev_page_button.
     */
    public final EnvoyButtonListener startListener =
            new EnvoyButtonListener(this, 0);
    public final EnvoyButtonListener secondListener =
            new EnvoyButtonListener(this, 1);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 画面レイアウトを抽出
        setContentView(R.layout.attention);

        ((Button)findViewById(R.id.prev_page_button)).setOnClickListener(startListener);

        pageNumber = 1;
        

        // ↓DBを使えるようにする
        Resources r1 = getResources();
        AssetManager assets = r1.getAssets();
        dbHelper = CountryDatabase.getInstance(this);
        dbHelper.getReadableDatabase();

        r1 = getResources();
        assets = r1.getAssets();
        profileDbHelper = GameDatabase.getInstance(this);
        profileDbHelper.getReadableDatabase();


        bgmPlayer = MediaPlayer.create(this, R.raw.positive_alert);	//音源読み込み

        // 設定
        SharedPreferences settings = getSharedPreferences(getText(R.string.app_name).toString(), MODE_PRIVATE);
        
        TextView editText = findViewById(R.id.attention_message);
        // An empty saved name leaves the sentence with nothing before を日本国王と認め.
        editText.setText("よくも我々の侵略を防いだな。"+ settings.getString("myoji", "") +"を日本国王と認め貿易をしてやろう。次はぜひ、ローマへ攻め込んで来るがよい、ハハハ");

    }

}
