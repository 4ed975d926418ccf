/*
 * Handles taps on the Ming envoy screen. The mode given to the constructor picks one of two
 * actions on the shared ChinaEnvoyActivity. Mode 0 is the OK button, driven by the activity's
 * typeChina counter: while the counter is 1 the envoy's gift is granted, logged and announced, and
 * any other value returns to the main screen. Every other mode shares an envoy-arrival post
 * through the system chooser.
 */
package app.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

import net.obdefen.myojiFalconry.ChinaEnvoyActivity;
import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.R;

public final class EnvoyActionListener implements View.OnClickListener {
    public final int mode; // コンストラクタで初期化

    public final ChinaEnvoyActivity activity; // コンストラクタで初期化

    public EnvoyActionListener(ChinaEnvoyActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {

        ChinaEnvoyActivity ce = activity;
        switch (mode) {
            case 0 -> {
                Button btnOk = ce.findViewById(R.id.btnEnvoyOk);

                if (ce.typeChina == 1) {
                    // The sound plays only when a sound player exists and the music setting is
                    // "1". An unset setting counts as on, because the default is "1".
                    if (ce.soundPool_normal != null) {
                        // 音楽設定がオンのとき
                        if (ce.prefs.getString("music", "1").equals("1")) {
                            ce.soundPool_normal.start();
                        }
                    }

                    // Item 26 is the fixed envoy gift. It is added to the player's items, and the
                    // same text is saved to the village history with kind "27".
                    HashMap<String, Object> item = ce.db_country.getItem(26);

                    ce.db_game.incrementItem(item);
                    ((TextView) ce.findViewById(R.id.textEnvoyMessageEx)).setText("明の使者から" + item.get("item_name") + "をもらいました！");
                    btnOk.setText("OK");
                    // The shown retreat button, using cancelListener, gives a second way out
                    // besides the OK button.
                    ce.findViewById(R.id.btnRetreat).setVisibility(View.VISIBLE);
                    ((Button) ce.findViewById(R.id.btnRetreat)).setOnClickListener(ce.cancelListener);

                    String text = "明の使者から" + item.get("item_name") + "をもらいました！";
                    String item_kind = "27";
                    ce.db_game.insertVillageHistory(text, item_kind);
                } else {
                    Intent intent;
                    intent = new Intent(ce, MainActivity.class);
                    ce.startActivity(intent);
                    // メイン画面へ戻る
                    ce.finish();
                }
                // Runs after both branches, so a tap with typeChina at 1 moves it to 2 and the
                // next tap takes the else branch to the main screen.
                ce.typeChina++;
            }

            // Follows the same share steps as the battle listener, with the envoy message. It
            // finds the calling Activity, adds the text extras, strips stream, clip data and read
            // grant, then opens the chooser; failures are only printed.
            default -> {
                try {
                    // いくつかの情報を取得
                    SharedPreferences app_info = ce.getSharedPreferences((ce.getText(R.string.prefkey_china_battle)).toString(), Context.MODE_PRIVATE);

                    Intent share = new Intent().setAction(Intent.ACTION_SEND);//暗黙的インテント作成。
                    share.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", ce.getPackageName());
                    share.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", ce.getPackageName());//旧サポートライブラリ用
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);


                    // 呼び出し元のActivityを探す
                    Context context = ce;
                    Activity activity;
                    while (true) {
                        if (!(context instanceof ContextWrapper)) {
                            activity = null;
                            break;
                        }
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                            break;
                        }
                        context = ((ContextWrapper) context).getBaseContext();
                    }
                    if (activity != null) {
                        ComponentName cn = activity.getComponentName();
                        share.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", cn);
                        share.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", cn);//旧サポートライブラリ用
                    }
                    share.putExtra(Intent.EXTRA_SUBJECT, "【戦国鷹狩】明から使者がやってきました #戦国鷹狩");
                    share.putExtra(Intent.EXTRA_TEXT, (CharSequence) "【戦国鷹狩】明から使者がやってきました #戦国鷹狩 https://www.game-studio.example/landing/");

                    share.setType("text/plain");
                    share.setAction(Intent.ACTION_SEND);
                    share.removeExtra(Intent.EXTRA_STREAM);
                    share.setClipData(null);
                    share.setFlags(share.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent shareIntent = Intent.createChooser(share, "共有");
                    ce.startActivity(shareIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
