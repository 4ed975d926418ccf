/*
 * Handles the buttons on the screen where a title is granted; the mode given at construction picks
 * the button. Mode 0 is the OK button and works in two steps tracked by the activity's stage
 * counter. When stage is 1, a press shows the appointment, reveals the share button and wires it
 * to the activity's second listener, logs the event, and may start background music. At any other
 * stage, a press stores the current time and goes back to MainActivity. Any other mode builds a
 * share chooser for the granted title.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ShareCompat;

import net.obdefen.myojiFalconry.ImperialActivity;
import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.R;

public final class ImperialClickListener implements View.OnClickListener {
    public final int mode;
    public final ImperialActivity activity;

    public ImperialClickListener(ImperialActivity imperialActivity, int mode) {
        this.mode = mode;
        activity = imperialActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                Button bt = activity.findViewById(R.id.ok_button);
                // Only stage 1 reveals the result; any other stage value takes the leaving branch
                // below.
                if (activity.stage == 1) {
                    TextView text_view = activity.findViewById(R.id.TextView_list_user_id);
                    text_view.setText("官位「" + activity.title + "」に任命されました！");
                    bt.setText("OK");
                    activity.findViewById(R.id.share_button).setVisibility(View.VISIBLE);
                    Button buttonROHome = activity.findViewById(R.id.share_button);
                    buttonROHome.setOnClickListener(activity.secondButtonListener);
                    // Writes the same appointment text to the history database with the code "13".
                    activity.historyDb.insertVillageHistory("「" + activity.title + "」に任命されました！", "13");

                    AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

                    // 音を設定
                    SharedPreferences preferences = activity.getSharedPreferences(activity.getText(R.string.app_name).toString(), Context.MODE_PRIVATE);
                    // サイレント
                    switch (audioManager.getRingerMode()) {
                        case AudioManager.RINGER_MODE_SILENT:
                        case AudioManager.RINGER_MODE_VIBRATE:
                            break;
                        default:
                            break;
                    }
                    // Music plays only if a player exists and the "music" preference is "1". A
                    // missing preference counts as "1", so music is on by default.
                    if (activity.bgmPlayer != null) {
                        if (preferences.getString("music", "1").equals("1")) {
                            activity.bgmPlayer.start();
                            activity.bgmPlayer.setOnCompletionListener(new SoundCompletionListener(0));
                        }
                    }
                } else {
                    SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getText(R.string.app_name).toString(), Context.MODE_PRIVATE).edit();
                    // commit writes synchronously, so lastEventTime is stored before MainActivity
                    // starts and this activity finishes. The same moment is also saved as
                    // imperialTime in the history database.
                    editor.putLong("lastEventTime", System.currentTimeMillis());
                    editor.commit();
                    activity.historyDb.saveDefault("imperialTime", Long.toString(System.currentTimeMillis()));
                    final Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                    // finish removes this screen, so Back from MainActivity does not return to it.
                    activity.finish();

                }
                // Runs after both branches. For example, at stage 1 a press shows the result and
                // sets stage to 2, and the next press takes the leaving branch.
                activity.stage++;
                break;
            default:
                try {
                    @SuppressWarnings("unused")
                    SharedPreferences preferences = activity.
                            getSharedPreferences(activity.getText(R.string.app_name).toString(), Context.MODE_PRIVATE);
                    // 共有
                    String shareMessage = "【戦国鷹狩】官位「" + activity.title + "」に任命されました" + " #戦国鷹狩";
                    String shareUrl = "https://www.developer.example/landingpage/Sengoku2/";

                    // The shared text is the message followed by a space and the landing URL,
                    // while the subject holds only the message.
                    String shareText = shareMessage + " " + shareUrl;
                    Intent shareIntent = new ShareCompat.IntentBuilder(activity)
                            .setSubject(shareMessage)
                            .setText(shareText)
                            .setType("text/plain")
                            .setChooserTitle("共有")
                            .createChooserIntent();
                    activity.startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
