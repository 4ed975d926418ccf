/*
 * Handles taps on the sumo screen: action 0 advances the screen and any other value shares a sumo
 * message. The activity's volume field counts action-0 taps. The tap made while it is 1 grants one
 * extra falconry attempt, plays music and shows the cancel button. A tap at any other value
 * returns to MainActivity and shows the interstitial ad if one is loaded.
 */
package app.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.SumoActivity;

public final class SumoClickListener implements View.OnClickListener {
    public final int action;
    public final SumoActivity activity;

    public SumoClickListener(SumoActivity sumoActivity, int i) {
        this.action = i;
        this.activity = sumoActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        SumoActivity sumoActivity = this.activity;
        switch (i) {
            case 0:
                TextView textView = (Button) sumoActivity.findViewById(R.id.main_next);
                // Only the tap made while volume is exactly 1 grants the reward; every action-0
                // tap increments volume, so a second tap takes the navigation path instead of
                // rewarding again.
                if (sumoActivity.volume == 1) {
                    // Music plays only when a player exists and the "music" preference is "1", the
                    // default when unset.
                    if (sumoActivity.mediaPlayer != null && sumoActivity.preferences.getString("music", "1").equals("1")) {
                        sumoActivity.mediaPlayer.start();
                    }
                    ((TextView) sumoActivity.findViewById(R.id.message)).setText("相撲により、鷹狩回数が増えました");
                    textView.setText("OK");
                    // 0 is View.VISIBLE. The cancel button appears only with the reward and is
                    // wired to the activity's altClickListener.
                    sumoActivity.findViewById(R.id.cancel).setVisibility(0);
                    ((Button) sumoActivity.findViewById(R.id.cancel)).setOnClickListener(sumoActivity.altClickListener);
                    sumoActivity.dataDb.insertVillageHistory("相撲が行われました", "27");
                    // The count is stored as a string in dataDb, so it is parsed, incremented and
                    // written back, e.g. "3" becomes "4". A non-numeric value throws after the
                    // history entry is written and before volume is incremented.
                    int parseInt = Integer.parseInt(sumoActivity.dataDb.getDefaultValue("remainFalconryCount")) + 1;
                    sumoActivity.dataDb.saveDefault("remainFalconryCount", Integer.toString(parseInt));
                    sumoActivity.volume++;
                    return;
                }
                // The activity is finished before the ad shows, so anything it shows is tied to
                // an activity that is already finishing.
                sumoActivity.startActivity(new Intent(sumoActivity, MainActivity.class));
                sumoActivity.finish();
                // The ad is optional: with no interstitial loaded the tap only navigates.
                if (sumoActivity.interstitialAd != null) {
                    sumoActivity.interstitialAd.show(sumoActivity);
                }
                sumoActivity.volume++;
                return;
            default:
                try {
                    // The subject embeds the family name "myoji" from the japan_preference file,
                    // empty if unset; the body adds the landing-page link.
                    String str = "【戦国鷹狩】" + sumoActivity.getSharedPreferences(sumoActivity.getText(R.string.japan_preference).toString(), 0).getString("myoji", "") + "国で相撲が行われました #戦国鷹狩";
                    String text = str + " https://www.game-studio.example/landingpage/Sengoku2/";
                    // Share the result as plain text through the system chooser
                    Intent intent = new Intent().setAction("android.intent.action.SEND");
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", sumoActivity.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", sumoActivity.getPackageName());
                    intent.addFlags(524288);
                    // Walks base contexts down the ContextWrapper chain to find an Activity for
                    // the calling-activity extras. Starting from the activity, the first pass ends
                    // the walk.
                    Context context = sumoActivity;
                    Activity callingActivity;
                    while (true) {
                        if (!(context instanceof ContextWrapper)) {
                            callingActivity = null;
                            break;
                        }
                        if (context instanceof Activity) {
                            callingActivity = (Activity) context;
                            break;
                        }
                        context = ((ContextWrapper) context).getBaseContext();
                    }
                    if (callingActivity != null) {
                        ComponentName componentName = callingActivity.getComponentName();
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }
                    intent.putExtra("android.intent.extra.SUBJECT", str);
                    intent.putExtra("android.intent.extra.TEXT", (CharSequence) text);
                    intent.setType("text/plain");
                    intent.setAction("android.intent.action.SEND");
                    // Stream and clip data are removed and the lowest flag bit cleared, so only
                    // text is shared; any exception is printed and the tap ends.
                    intent.removeExtra("android.intent.extra.STREAM");
                    intent.setClipData(null);
                    intent.setFlags(intent.getFlags() & ~1);
                    sumoActivity.startActivity(Intent.createChooser(intent, "共有"));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
