/*
 * Handles the two buttons of the Roman envoy screen. Mode 0 drives the next button through a
 * two-step flow keyed on activity.pageNumber: on page 1 it grants item 27, records it in the
 * profile and village history, updates the text and reveals the share button; on any later page it
 * returns to MainActivity. Every other mode builds a plain-text share intent and opens a chooser.
 */
package app.ui;

import net.obdefen.myojiFalconry.R;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.RomaEnvoyActivity;

public final class EnvoyButtonListener implements View.OnClickListener {
    public final int mode;
    public final RomaEnvoyActivity activity;

    public EnvoyButtonListener(RomaEnvoyActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                RomaEnvoyActivity activity = this.activity;
                Button okButton = (Button) activity.findViewById(R.id.nextButton);
                // pageNumber is incremented after either branch, so the first press shown here
                // grants the reward and the next press leaves the screen.
                if (activity.pageNumber == 1) {
                    if (activity.bgmPlayer != null) {
                        // The music preference defaults to "1", so BGM starts unless the stored
                        // value is something else.
                        if (activity.prefs.getString("music", "1").equals("1")) {
                            activity.bgmPlayer.start();
                        }
                    }
                    HashMap<String, Object> char1 = activity.dbHelper.getItem(27);
                    activity.profileDbHelper.incrementItem(char1);
                    TextView t1 = (TextView) activity.findViewById(R.id.chinaenvoytext);
                    t1.setText("ローマ教皇の使者から" + char1.get("item_name") + "をもらいました！");
                    okButton.setText("OK");
                    Button cbtn = (Button) activity.findViewById(R.id.shareButton);
                    cbtn.setVisibility(View.VISIBLE);
                    // The share button gets activity.secondListener, which is expected to be a
                    // non-zero-mode instance of this class.
                    cbtn.setOnClickListener(activity.secondListener);
                    // The history entry repeats the on-screen message and tags it with item id
                    // "27", matching the getItem(27) call above.
                    activity.profileDbHelper.insertVillageHistory("ローマ教皇の使者から" + char1.get("item_name") + "をもらいました！", "27");
                } else {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                }
                activity.pageNumber++;
                break;
            }
            default: {
                Context context = this.activity;
                try {
                    context.getSharedPreferences(context.getText(R.string.preference_file_key).toString(), 0);
                    Intent intent = new Intent().setAction("android.intent.action.SEND");
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                    intent.addFlags(524288);
                    Context tmpContext = context;
                    Activity activity = null;
                    // Walks down the ContextWrapper chain until it finds an Activity; here the
                    // context is the activity itself, so the first pass stops.
                    while (true) {
                        if (!(tmpContext instanceof ContextWrapper)) {
                            break;
                        } else if (tmpContext instanceof Activity) {
                            activity = (Activity) tmpContext;
                            break;
                        }
                        tmpContext = ((ContextWrapper) tmpContext).getBaseContext();
                    }
                    // The calling-activity extras are only added when an Activity was found.
                    if (activity != null) {
                        ComponentName componentName = activity.getComponentName();
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, "【戦国鷹狩】ローマ教皇の使者がやってきました #戦国鷹狩");
                    intent.putExtra(Intent.EXTRA_TEXT, (CharSequence) ("【戦国鷹狩】ローマ教皇の使者がやってきました #戦国鷹狩 https://www.studio.example/landingpage/Sengoku2/"));
                    intent.setType("text/plain");
                    intent.setAction("android.intent.action.SEND");
                    intent.removeExtra("android.intent.extra.STREAM");
                    intent.setClipData(null);
                    intent.setFlags(intent.getFlags() & -2);
                    Intent chooserIntent = Intent.createChooser(intent, "共有");
                    // Any failure while building or starting the chooser is printed and swallowed,
                    // leaving the screen unchanged.
                    context.startActivity(chooserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
