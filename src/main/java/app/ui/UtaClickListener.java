/*
 * Handles the buttons of UtaActivity, with the behavior chosen by mode. Mode 0 advances the
 * activity's state counter. At state 1 it may start music, shows the result, reveals the share
 * button, logs the event and adds one to the stored remaining falconry count. At any other state
 * it saves the event time, returns to the main screen, finishes and shows an interstitial ad when
 * one is set. Any other mode shares a text built from the saved myoji through a chooser.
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

import com.google.android.gms.ads.interstitial.InterstitialAd;

import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.UtaActivity;

public final class UtaClickListener implements View.OnClickListener {

    /**
     * 0 runs the state steps; every other value shares.
     */
    public final int mode;
    public final UtaActivity activity;

    public UtaClickListener(UtaActivity utaActivity, int i) {
        this.mode = i;
        this.activity = utaActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                UtaActivity activity = this.activity;
                Button button = (Button) activity.findViewById(R.id.okButton);
                // State is read once here and written back as i + 1 at the end, so each press
                // advances exactly one step.
                int i = activity.state;
                if (i == 1) {
                    // Music starts only when a player exists and the music preference is "1",
                    // which is also the default when the key is unset.
                    if (activity.mediaPlayer != null && activity.preferences.getString("music", "1").equals("1")) {
                        activity.mediaPlayer.start();
                    }
                    ((TextView) activity.findViewById(R.id.textView1)).setText("歌会により、鷹狩回数が増えました");
                    button.setText("OK");
                    activity.findViewById(R.id.shareButton).setVisibility(0);
                    ((Button) activity.findViewById(R.id.shareButton)).setOnClickListener(activity.secondaryListener);
                    activity.database9.insertVillageHistory("歌会が開かれました", "27");
                    // A read, add and write on a string default: a stored "4" becomes "5". A
                    // non-numeric stored value makes parseInt throw.
                    int parseInt = Integer.parseInt(activity.database9.getDefaultValue("remainFalconryCount")) + 1;
                    activity.database9.saveDefault("remainFalconryCount", Integer.toString(parseInt));
                } else {
                    SharedPreferences.Editor edit = activity.getSharedPreferences(activity.getText(R.string.key).toString(), 0).edit();
                    edit.putLong("lastEventTime", System.currentTimeMillis());
                    // commit writes synchronously, so lastEventTime is stored before the main
                    // screen starts.
                    edit.commit();
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                    InterstitialAd interstitialAd = activity.interstitialAd;
                    // The ad is shown after finish() on this finishing activity, and skipped when
                    // the field is null.
                    if (interstitialAd != null) {
                        interstitialAd.show(activity);
                    }
                }
                // Runs after both state branches.
                activity.state = i + 1;
                return;
            default:
                Context context = this.activity;
                try {
                    // The subject joins a fixed prefix, the saved myoji (empty when unset) and a
                    // fixed suffix; str2 adds the landing page address for the body.
                    String str = "【戦国鷹狩】" + context.getSharedPreferences(context.getText(R.string.key).toString(), 0).getString("myoji", "") + "歌会が開かれました。 #戦国鷹狩";
                    String str2 = str + " https://www.studio.example/landingpage/Sengoku2/";
                    context.getClass();
                    Intent action = new Intent().setAction("android.intent.action.SEND");
                    // Both the androidx and the support key names carry the same package, so a
                    // receiver reading either finds it.
                    action.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                    action.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                    action.addFlags(524288);
                    // Unwrap the context to find the hosting activity
                    Context current = context;
                    Activity hostActivity;
                    while (true) {
                        // Starting from the activity, the first pass matches it as an Activity and
                        // stops; null results only if the chain reaches a non-wrapper.
                        if (!(current instanceof ContextWrapper)) {
                            hostActivity = null;
                            break;
                        }
                        if (current instanceof Activity) {
                            hostActivity = (Activity) current;
                            break;
                        }
                        current = ((ContextWrapper) current).getBaseContext();
                    }
                    if (hostActivity != null) {
                        ComponentName componentName = hostActivity.getComponentName();
                        action.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        action.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }
                    action.putExtra("android.intent.extra.SUBJECT", str);
                    action.putExtra("android.intent.extra.TEXT", (CharSequence) str2);
                    action.setType("text/plain");
                    action.setAction("android.intent.action.SEND");
                    // Clears any stream and clip data so only the text is sent.
                    action.removeExtra("android.intent.extra.STREAM");
                    action.setClipData(null);
                    // -2 masks off only the lowest flag bit.
                    action.setFlags(action.getFlags() & -2);
                    context.startActivity(Intent.createChooser(action, "共有"));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
