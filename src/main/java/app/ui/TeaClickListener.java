/*
 * Handles two tea-party buttons, chosen by mode. Mode 0 is a two-step next button tracked by the
 * activity's clickCount. While clickCount is 1, a press plays music, shows the result, logs a
 * village history entry and adds one to the stored remaining falconry count; any other value
 * returns to MainActivity and may show an interstitial ad. Any other mode shares a tea-party
 * message through the system chooser.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ShareCompat;

import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.TeaActivity;

public final class TeaClickListener implements View.OnClickListener {
    public final TeaActivity activity;
    public final int mode;
    public TeaClickListener(TeaActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                {
                    TeaActivity battle = this.activity;
                    Button nextButton = (Button) battle.findViewById(R.id.nextButton);
                    // The reward step runs only while clickCount is exactly 1, and the increment
                    // below moves it to 2. After that, every press takes the navigation branch.
                    if (battle.clickCount == 1) {
                        // The music preference defaults to "1", so music plays unless it has been
                        // switched off. A null mediaPlayer simply skips playback.
                        if (battle.mediaPlayer != null && battle.preferences.getString("music", "1").equals("1")) {
                            battle.mediaPlayer.start();
                        }
                        TextView svText1 = (TextView) battle.findViewById(R.id.svText1);
                        svText1.setText("茶会により、鷹狩回数が増えました");
                        nextButton.setText("OK");
                        battle.findViewById(R.id.leftButton3).setVisibility(View.VISIBLE);
                        ((Button) battle.findViewById(R.id.leftButton3)).setOnClickListener(battle.leftButtonListener);
                        int teaAttr4InfoArr = 1;
                        battle.playerDatabase.insertVillageHistory("国に" + battle.guestName + "が訪れ茶会が開かれました", "29");
                        // The remaining count is stored as a string. For example, "3" is parsed, 1
                        // is added and "4" is saved. A non-numeric value throws here, which skips
                        // the save and the clickCount increment.
                        int m2 = Integer.parseInt(battle.playerDatabase.getDefaultValue("remainFalconryCount"));
                        int sum2 = m2 + teaAttr4InfoArr;
                        String busyoStr2 = Integer.toString(sum2);
                        battle.playerDatabase.saveDefault("remainFalconryCount", busyoStr2);
                    } else {
                        Intent intent = new Intent(battle, MainActivity.class);
                        battle.startActivity(intent);
                        // The activity is finished before the ad is shown, and the ad is still
                        // given that finishing activity as its host.
                        battle.finish();
                        if (battle.interstitialAd != null) {
                            battle.interstitialAd.show(battle);
                        }
                    }
                    battle.clickCount++;
                }
                break;
            }
            default: {
                {
                    Context context = this.activity;
                    // Any failure while building or launching the share is printed and ignored, so
                    // the click then has no effect.
                    try {
                        String likeUrl = "https://www.studio.example/landingpage/Sengoku2/";    // リンクを設定します
                        String ctext = "【戦国鷹狩】";
                        SharedPreferences prefs = context.getSharedPreferences(context.getText(R.string.app_name).toString(), Context.MODE_PRIVATE);
                        String myoji = prefs.getString("myoji","");
                        // An empty myoji is allowed; the message then starts straight with the
                        // tea-party phrase.
                        ctext += myoji + "国で茶会が開かれました。" + " #戦国鷹狩";
                        String sns_message = ctext + " " + likeUrl;
                        new ShareCompat.IntentBuilder(context).setType("text/plain").setText(sns_message).setSubject(ctext)
                                .setChooserTitle("共有").startChooser();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        }
    }
}
