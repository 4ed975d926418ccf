/*
 * Handles clicks for two buttons on the yabusame screen, chosen by index: 0 is the OK/next button
 * and every other value is the share button. The OK button runs a two-press flow driven by the
 * activity's stage field. At stage 1 it plays music if enabled, shows the result text and the
 * share button, logs a village history entry and adds one to the stored remainFalconryCount. At
 * any other stage it saves lastEventTime, returns to MainActivity, finishes and shows an
 * interstitial ad if one is held. The share path sends a plain-text message through a chooser.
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
import net.obdefen.myojiFalconry.YabusameActivity;

public final class FalconryButtonListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {

        // index picks the role: case 0 is the OK/next button, and any other value falls to the
        // share handling in default.
        switch (this.index) {

            case 0: {
                // OKボタン
                Button okButton = activity.findViewById(R.id.nextButton);
                // Only stage 1 awards the event; every other stage value takes the leaving branch,
                // so after the increment below the second press leaves the screen.
                if (activity.stage == 1) {
                    // サウンド再生
                    if (activity.player != null) {
                        // 設定情報取得
                        String music = activity.prefs.getString("music", "1");

                        // 音楽有りなら再生
                        if (music.equals("1")) {
                            activity.player.start();
                        }
                    }

                    TextView bottomText = activity.findViewById(R.id.bottom_text_sno);
                    bottomText.setText("流鏑馬により、鷹狩回数が増えました");

                    okButton.setText("OK");

                    View shareBtn = activity.findViewById(R.id.shareBtn_sno);
                    shareBtn.setVisibility(View.VISIBLE);

                    // The same view as shareBtn above, looked up again as a Button so the
                    // activity's shared click listener can be attached after it becomes visible.
                    Button shareBtnButton = activity.findViewById(R.id.shareBtn_sno);
                    shareBtnButton.setOnClickListener(activity.clickListener);

                    // イベント情報登録
                    activity.database.insertVillageHistory("流鏑馬が開かれました", "27");

                    // 鷹狩り可能回数プラス１
                    int remainFalconryCount = Integer.parseInt(activity.database.getDefaultValue("remainFalconryCount"));
                    remainFalconryCount++;
                    activity.database.saveDefault("remainFalconryCount", Integer.toString(remainFalconryCount));

                } else {
                    // OKボタン押下時の処理

                    SharedPreferences prefs =
                            activity.getSharedPreferences(activity.getText(R.string.spName).toString(), 0);
                    SharedPreferences.Editor editor = prefs.edit();
                    // lastEventTime stores the moment the event was closed, in epoch milliseconds;
                    // commit writes synchronously, so the value is saved before the screen
                    // changes.
                    editor.putLong("lastEventTime", System.currentTimeMillis());
                    editor.commit();

                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);

                    activity.finish();

                    // The ad is shown after finish has been called, and only when the activity
                    // holds a non-null interstitial.
                    InterstitialAd returnCallback = activity.interstitialAd;
                    if (returnCallback != null) {
                        returnCallback.show(activity);
                    }
                }

                // Runs after both branches, so a press at stage 1 moves stage to 2 and the next
                // press takes the leaving branch.
                activity.stage++;
                break;
            }

            default: {
                // シェアボタン押下時の処理
                Context context = this.activity;
                try {
                    SharedPreferences prefs =
                            context.getSharedPreferences(context.getText(R.string.spName).toString(), 0);
                    // myoji falls back to an empty string when absent, so the subject still builds
                    // without a stored name.
                    String subject = "【戦国鷹狩】" + prefs.getString("myoji", "") + "国で流鏑馬が開かれました。 #戦国鷹狩";
                    String text = subject + " https://www.publisher.example/landingpage/Sengoku2/";

                    // Builds the send intent by hand, writing the calling-package and
                    // calling-activity extras under both the androidx and the older support key
                    // names.
                    Intent intent = new Intent().setAction("android.intent.action.SEND");
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                    intent.addFlags(524288);

                    // 呼び出し元のActivityを探す
                    Context baseContext = context;
                    Activity callingActivity;
                    while (true) {
                        if (!(baseContext instanceof ContextWrapper)) {
                            callingActivity = null;
                            break;
                        }
                        if (baseContext instanceof Activity) {
                            callingActivity = (Activity) baseContext;
                            break;
                        }
                        baseContext = ((ContextWrapper) baseContext).getBaseContext();
                    }
                    if (callingActivity != null) {
                        ComponentName componentName = callingActivity.getComponentName();
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }

                    intent.putExtra("android.intent.extra.SUBJECT", subject);
                    intent.putExtra("android.intent.extra.TEXT", (CharSequence) text);
                    intent.setType("text/plain");
                    intent.setAction("android.intent.action.SEND");
                    // Drops any stream extra and clip data so only the text and subject are
                    // shared.
                    intent.removeExtra("android.intent.extra.STREAM");
                    intent.setClipData(null);
                    intent.setFlags(intent.getFlags() & ~1);

                    // The chooser is titled with the share label; any exception from building or
                    // launching is printed and otherwise ignored, leaving the screen as it was.
                    context.startActivity(Intent.createChooser(intent, "共有"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }

    }

    /**
     * areaCode becomes index, which selects the button role in onClick; the activity is the
     * yabusame screen whose views and state are changed.
     */
    public FalconryButtonListener(YabusameActivity fragmentlinkedhashsetVar, int areaCode) {

        this.index = areaCode;
        this.activity = fragmentlinkedhashsetVar;

    }

    // 変数
    public final int index;
    public final YabusameActivity activity;

}
