/*
 * Drives the southern-barbarians event screen in SouthSeaActivity with two click modes. Mode 0
 * advances a step counter. On step 1 it shows the reward text, turns the back button into OK,
 * reveals the share button and logs a village history entry. On any other step it returns to
 * MainActivity. Every other mode posts a plain-text share of the event through the system chooser.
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
import net.obdefen.myojiFalconry.SouthSeaActivity;

public final class ShareButtonListener implements View.OnClickListener {
    public final SouthSeaActivity activity;
    /**
     * 0 makes this the step-advancing back/OK handler. Any other value makes it the share handler.
     */
    public final int mode;

    public ShareButtonListener(SouthSeaActivity southSeaActivity, int mode) {
        this.mode = mode;
        this.activity = southSeaActivity;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                SouthSeaActivity southSeaActivity = this.activity;
                Button button = (Button) southSeaActivity.findViewById(R.id.btnEvBack);
                // Only step 1 shows the reward. Any other step, including the next press after
                // step 1, starts MainActivity and closes this screen.
                if (southSeaActivity.step == 1) {
                    ((TextView) southSeaActivity.findViewById(R.id.txtEvContents)).setText("南蛮人から火縄銃をもらいました");
                    button.setText("OK");
                    southSeaActivity.findViewById(R.id.btnEvShare).setVisibility(0);
                    ((Button) southSeaActivity.findViewById(R.id.btnEvShare)).setOnClickListener(southSeaActivity.okClickListener);
                    southSeaActivity.database.insertVillageHistory("南蛮人がやってきました", "28");
                } else {
                    southSeaActivity.startActivity(new Intent(southSeaActivity, (Class<?>) MainActivity.class));
                    southSeaActivity.finish();
                }
                // The step advances after either branch, so the second press after step 1 reaches
                // the exit path.
                southSeaActivity.step++;
                return;
            default:
                SouthSeaActivity southSeaActivity2 = this.activity;
                try {
                    StringBuilder sb = new StringBuilder("【戦国鷹狩】");
                    // The saved family name from "myoji" goes into the message. An empty default
                    // still yields a message, just without a name.
                    sb.append(southSeaActivity2.prefs.getString("myoji", ""));
                    sb.append("国に南蛮人がやってきました #戦国鷹狩");
                    String subject = sb.toString();
                    String text = subject + " https://www.studio.example/landingpage/Sengoku2/";
                    Intent intent = new Intent().setAction("android.intent.action.SEND");
                    // Each extra is put under both the androidx and the older support key, so a
                    // receiver reading either name finds the calling package.
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", southSeaActivity2.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", southSeaActivity2.getPackageName());
                    intent.addFlags(524288);
                    // Walk the wrapper chain to find the calling activity
                    Context baseContext = southSeaActivity2;
                    Activity activity = null;
                    // Unwraps ContextWrapper layers until it reaches an Activity. It stops with
                    // activity left null if the chain ends in a non-wrapper context first. When no
                    // activity is found, the calling-activity extras are skipped.
                    while (true) {
                        if (!(baseContext instanceof ContextWrapper)) {
                            break;
                        }
                        if (baseContext instanceof Activity) {
                            activity = (Activity) baseContext;
                            break;
                        }
                        baseContext = ((ContextWrapper) baseContext).getBaseContext();
                    }
                    if (activity != null) {
                        ComponentName componentName = activity.getComponentName();
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }
                    intent.putExtra("android.intent.extra.SUBJECT", subject);
                    intent.putExtra("android.intent.extra.TEXT", (CharSequence) text);
                    intent.setType("text/plain");
                    intent.setAction("android.intent.action.SEND");
                    // Removing any stream and clip data leaves text as the only content to share.
                    intent.removeExtra("android.intent.extra.STREAM");
                    intent.setClipData(null);
                    // ANDing with -2 clears only the lowest flag bit, value 1, and keeps every
                    // other flag already set.
                    intent.setFlags(intent.getFlags() & -2);
                    southSeaActivity2.startActivity(Intent.createChooser(intent, "共有"));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
