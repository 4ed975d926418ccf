/*
 * Handles taps on the NoActivity event screen: mode 0 steps through its pages and any other mode
 * shares an event message. While currentPage is 1, a mode-0 tap plays music, records the event in
 * the village history, grants one extra falconry count and reveals the share button. On any other
 * page it stores lastEventTime and returns to MainActivity. currentPage is advanced after every
 * mode-0 tap, so the page-1 work runs only on the tap made while it equals 1.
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

import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.NoActivity;
import net.obdefen.myojiFalconry.R;

public final class NoActivityClickListener implements View.OnClickListener {
    public final int mode;

    public final NoActivity activity;

    public NoActivityClickListener(NoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                NoActivity noActivity = this.activity;
                TextView titleButton = (Button) noActivity.findViewById(R.id.ok);

                if (noActivity.currentPage == 1) {
                    // Music plays only when the player exists and the music preference is "1",
                    // which is also the value used when it is unset.
                    if (noActivity.bgmPlayer != null && noActivity.preferences.getString("music", "1").equals("1")) {
                        noActivity.bgmPlayer.start();
                    }

                    ((TextView) noActivity.findViewById(R.id.kaigouCount)).setText("能会により、鷹狩回数が増えました");
                    titleButton.setText("OK");

                    // The share button becomes visible only at this point and uses the activity's
                    // cancelClickListener.
                    noActivity.findViewById(R.id.makeTweet).setVisibility(View.VISIBLE);
                    ((Button) noActivity.findViewById(R.id.makeTweet)).setOnClickListener(noActivity.cancelClickListener);

                    noActivity.gameDatabase.insertVillageHistory("能会が開かれました", "27");

                    // The counter is stored as a decimal string, e.g. "4" becomes "5"; a
                    // non-numeric value makes parseInt throw.
                    int remainCount = Integer.parseInt(noActivity.gameDatabase.getDefaultValue("remainFalconryCount")) + 1;

                    noActivity.gameDatabase.saveDefault("remainFalconryCount", Integer.toString(remainCount));
                } else {
                    SharedPreferences.Editor editor = noActivity.getSharedPreferences(noActivity.getText(R.string.preference_file_key).toString(), 0).edit();
                    editor.putLong("lastEventTime", System.currentTimeMillis());
                    // commit writes synchronously, so the timestamp is saved before this screen
                    // finishes.
                    editor.commit();

                    Intent mainIntent = new Intent(noActivity, MainActivity.class);
                    noActivity.startActivity(mainIntent);
                    noActivity.finish();
                }

                // Advanced after either branch, so the next tap after page 1 takes the else
                // branch.
                ++noActivity.currentPage;
                return;

            default:
                Context context = this.activity;

                try {
                    // The stored myoji, or an empty string when none is set, goes into the share
                    // subject.
                    String subject = "【戦国鷹狩】" + context.getSharedPreferences(context.getText(R.string.preference_file_key).toString(), 0).getString("myoji", "") + "能会が開かれました。 #戦国鷹狩";
                    String text = subject + " https://www.studio.example/landingpage/Sengoku2/";

                    Intent shareIntent = (new Intent()).setAction("android.intent.action.SEND");

                    String packageName = context.getPackageName();
                    shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", packageName);
                    shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", packageName);
                    shareIntent.addFlags(0x80000);
                    Activity callingActivity = null;
                    Context current = context;

                    // unwrap the context until the hosting activity is found
                    while (true) {
                        // Stops with callingActivity null once the chain reaches a context that is
                        // not a wrapper.
                        if (!(current instanceof ContextWrapper)) {
                            break;
                        }

                        if (current instanceof Activity) {
                            callingActivity = (Activity) current;
                            break;
                        }

                        current = ((ContextWrapper) current).getBaseContext();
                    }

                    if (callingActivity != null) {
                        ComponentName componentName = callingActivity.getComponentName();
                        shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }

                    shareIntent.putExtra("android.intent.extra.SUBJECT", subject);
                    shareIntent.putExtra("android.intent.extra.TEXT", (CharSequence) text);
                    shareIntent.setType("text/plain");
                    shareIntent.setAction("android.intent.action.SEND");
                    // Text-only share: the stream extra and clip data are removed and the lowest
                    // flag bit is cleared.
                    shareIntent.removeExtra("android.intent.extra.STREAM");
                    shareIntent.setClipData(null);
                    shareIntent.setFlags(shareIntent.getFlags() & -2);
                    context.startActivity(Intent.createChooser(shareIntent, "共有"));
                } catch (Exception e) {
                    // Failures are only logged, and no chooser appears.
                    e.printStackTrace();
                }
        }
    }
}
