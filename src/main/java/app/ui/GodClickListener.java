/*
 * Handles the buttons of the quiz screen, with the behavior chosen by the mode fixed at
 * construction. The launch branch checks that an external package is installed before starting it,
 * and shows a caution dialog when it is missing. The quiz branch is a small state machine driven
 * by the activity's phase counter. Phase 1 shows the question and the answer field, phase 2 checks
 * the typed answer and grants either rice points or a random item, and any other phase saves the
 * event time and returns to the main screen. The share branch builds a plain-text send intent and
 * opens a chooser.
 */
package app.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import app.util.MapUtils;
import ads.FragmentTransactionHelper;
import app.dialog.MessageDialog;
import app.util.GoldUtil;

import net.obdefen.myojiFalconry.GodActivity;
import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.R;

/**
 * Buttons of GodActivity. Mode 0 opens the net.obdefen.myojiAndroid app, mode 1 steps the quiz
 * by phase, and other modes share a correct answer.
 */
public final class GodClickListener implements View.OnClickListener {

    /**
     * Each button gets its own instance, so this value never changes after construction; any value
     * other than 0 or 1 falls to the share branch.
     */
    public final int mode;
    /**
     * Screen whose views, phase counter, databases and random name and id every branch reads or
     * updates.
     */
    public final GodActivity activity;

    public GodClickListener(GodActivity godActivity, int i) {
        this.mode = i;
        this.activity = godActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Base reward of 100, raised in phase 2 only when the god effect total is nonzero.
        int reward = 100;
        GodActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                PackageManager packageManager = activity.getPackageManager();
                try {
                    // Throws NameNotFoundException when the package is absent, which sends control
                    // to the dialog in the catch block before any intent is built or started.
                    packageManager.getApplicationInfo("net.obdefen.myojiAndroid", 0);
                    Intent intent = new Intent();
                    intent.setFlags(402653184);
                    String str = activity.randomName;
                    // With no random name, the package's launch intent replaces the prepared one.
                    // Otherwise the search screen is targeted directly and the name is passed as
                    // an extra.
                    if (str == null || str.length() == 0) {
                        intent = packageManager.getLaunchIntentForPackage("net.obdefen.myojiAndroid");
                    } else {
                        intent.setClassName("net.obdefen.myojiAndroid", "net.obdefen.myojiAndroid.SearchResultActivity");
                        intent.putExtra("myojiKanji", activity.randomName);
                        intent.putExtra("eval", false);
                    }
                    activity.startActivityForResult(intent, 100);
                    return;
                } catch (PackageManager.NameNotFoundException unused) {
                    MessageDialog alertBuilder = new MessageDialog(activity);
                    alertBuilder.title = activity.getApplicationContext().getString(R.string.title_caution);
                    alertBuilder.message = activity.getApplicationContext().getString(R.string.message_app_not_found);
                    alertBuilder.requestCode = 102;
                    alertBuilder.positiveText = "はい";
                    alertBuilder.show();
                    return;
                }
            case 1:
                Button button = (Button) activity.findViewById(R.id.okButton);
                // Phase is read once here and incremented once at the end, so each press advances
                // exactly one step whichever branch ran.
                int phase = activity.phase;
                if (phase == 1) {
                    EditText editText = (EditText) activity.findViewById(R.id.editText);
                    // Visibility 0 shows the answer field and the help button; phase 2 hides them
                    // again with 8.
                    editText.setVisibility(0);
                    // Attaches a focus listener so the keyboard closes when the answer field loses
                    // focus.
                    editText.setOnFocusChangeListener(new FocusHideListener(this));
                    ((Button) activity.findViewById(R.id.naiyoButton)).setVisibility(0);
                    button.setText("OK");
                    ((TextView) activity.findViewById(R.id.textView1)).setText("日本の家99％網羅の名字由来netでは\n「" + activity.randomName + "」\nは全国で何番目に多い家(名字)？");
                    // One-in-five chance: Math.random() * 5 is below 1 only for random values
                    // under 0.2.
                    if (Math.random() * 5.0d < 1.0d) {
                        activity.getSharedPreferences(activity.getText(R.string.key).toString(), 0);
                        // The hint dialog appears only when the stored spouseKind default equals
                        // "3". Its text embeds randomId, which is the exact value checked in phase
                        // 2.
                        if (activity.historyDb.getDefaultValue("spouseKind").equals("3")) {
                            MessageDialog alertBuilder2 = new MessageDialog(activity);
                            alertBuilder2.title = "頭脳系伴侶からのヒント";
                            alertBuilder2.message = FragmentTransactionHelper.buildMessage(new StringBuilder().append(activity.randomName).append("さんは"), activity.randomId, "位って聞いたことあるよ");
                            alertBuilder2.requestCode = 100;
                            alertBuilder2.positiveText = "OK";
                            alertBuilder2.show();
                        }
                    }
                } else if (phase == 2) {
                    EditText editText2 = (EditText) activity.findViewById(R.id.editText);
                    // The answer is read before the field is hidden. It must equal randomId's
                    // decimal form exactly, so for randomId 7 the input "07" or " 7" counts as
                    // wrong.
                    String obj = editText2.getText().toString();
                    editText2.setVisibility(8);
                    ((Button) activity.findViewById(R.id.naiyoButton)).setVisibility(8);
                    button.setText("メイン画面に戻る");
                    activity.getSharedPreferences(activity.getText(R.string.key).toString(), 0).edit();
                    if (obj.equals(Integer.toString(activity.randomId))) {
                        // random is 0 to 14. Values 0 to 12 (13 of 15) give rice points, and 13 or
                        // 14 give an item, so an item comes about 2 times in 15.
                        int random = (int) (Math.random() * 15.0d);
                        // The balance is read before saving so that the history row can record the
                        // balance after the reward.
                        long gold = GoldUtil.getGold(activity);
                        String rewardName;
                        if (random < 13) {
                            int godEffectTotal = (int) activity.historyDb.getGodEffectTotal();
                            if (godEffectTotal != 0) {
                                // The reward grows in steps of 100. For a total of 35, integer
                                // division gives 35/10 = 3, the random factor is 0, 1 or 2, and
                                // the reward is 100, 200 or 300. Totals from 1 to 9 give 0 steps
                                // and keep 100.
                                reward = 100 + ((int) (Math.random() * (godEffectTotal / 10))) * 100;
                            }
                            rewardName = reward + "稲";
                            GameDatabase gameDatabase = activity.historyDb;
                            long j = reward;
                            // Saves the amount, then logs a history row with the same amount and
                            // gold + amount as the new balance. For example, 500 gold and a 200
                            // reward record 700.
                            gameDatabase.saveEncryptedInePoints(false, j);
                            activity.historyDb.insertIneUseHistory("5", "仙人", "", "ine1.png", j, gold + j);
                        } else {
                            // Pick one random item from the god item list
                            SQLiteOpenHelper nameDb = activity.nameDb;
                            HashMap map = new HashMap<>();
                            // ORDER BY RANDOM() LIMIT 1 returns at most one row, so the map is
                            // filled once or stays empty.
                            Cursor cursor = nameDb.getReadableDatabase().rawQuery("SELECT i.item_id,i.item_name,i.item_price,i.item_kind,i.item_text,i.item_image,i.item_effect,i.item_effect_time,i.item_effect_percent,i.item_seller,i.item_grade,i.item_need,i.item_rare FROM item i INNER JOIN godItem gi ON i.item_id=gi.item_id ORDER BY RANDOM() LIMIT 1 ", new String[0]);
                            if (cursor.moveToNext()) {
                                // Column indexes follow the SELECT list order, from 0 for item_id
                                // through 12 for item_rare.
                                map.put("item_id", cursor.getInt(0));
                                map.put("item_price", MapUtils.putAndRead(map, "item_name", cursor.getString(1), cursor, 2));
                                map.put("item_text", MapUtils.copyAndRead(cursor, 3, map, "item_kind", 4));
                                map.put("item_effect_time", MapUtils.putAndRead(map, "item_effect", MapUtils.copyAndRead(cursor, 5, map, "item_image", 6), cursor, 7));
                                map.put("item_effect_percent", cursor.getDouble(8));
                                map.put("item_need", MapUtils.putAndRead(map, "item_grade", MapUtils.copyAndRead(cursor, 9, map, "item_seller", 10), cursor, 11));
                                map.put("item_rare", cursor.getString(12));
                            }
                            cursor.close();
                            // Closing the helper is harmless for later callers, because
                            // SQLiteOpenHelper reopens the database on the next
                            // getReadableDatabase call.
                            nameDb.close();
                            rewardName = map.get("item_name").toString();
                            // incrementItem receives the whole row map, not only the id.
                            activity.historyDb.incrementItem(map);
                        }
                        // Both reward paths meet here; rewardName holds either the rice label or
                        // the item name.
                        MapUtils.showResult("よくできたな。ご褒美に", rewardName, "をやろう", (TextView) activity.findViewById(R.id.textView1));
                        activity.findViewById(R.id.shareButton).setVisibility(0);
                        ((Button) activity.findViewById(R.id.shareButton)).setOnClickListener(activity.thirdButtonListener);
                        activity.historyDb.insertVillageHistory("仙人のクイズに正解しました", "11");
                    } else {
                        ((TextView) activity.findViewById(R.id.textView1)).setText("残念、不正解じゃ。次回は頑張るのじゃ");
                    }
                } else {
                    // Any phase other than 1 or 2 ends the screen. commit writes lastEventTime
                    // synchronously before the main screen starts and this activity finishes.
                    SharedPreferences.Editor edit = activity.getSharedPreferences(activity.getText(R.string.key).toString(), 0).edit();
                    edit.putLong("lastEventTime", System.currentTimeMillis());
                    edit.commit();
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                }
                // Runs after every quiz branch, including the one that finishes the activity.
                activity.phase++;
                return;
            default:
                try {
                    activity.getSharedPreferences(activity.getText(R.string.key).toString(), 0);
                    activity.getClass();
                    Intent action = new Intent().setAction("android.intent.action.SEND");
                    // The calling package and activity are stored under both the androidx and
                    // legacy support key names, so a receiver reading either key finds them.
                    action.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
                    action.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
                    action.addFlags(524288);
                    // Unwrap the context to find the hosting activity
                    Context current = activity;
                    Activity hostActivity;
                    while (true) {
                        // Walks the ContextWrapper chain and gives null once a context is not a
                        // wrapper. Because the starting context is the activity itself, the first
                        // pass already matches as an Activity.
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
                    action.putExtra("android.intent.extra.SUBJECT", "【戦国鷹狩】仙人のクイズに正解しました!! #戦国鷹狩");
                    action.putExtra("android.intent.extra.TEXT", (CharSequence) "【戦国鷹狩】仙人のクイズに正解しました!! #戦国鷹狩 https://www.studio.example/landingpage/Sengoku2/");
                    action.setType("text/plain");
                    // Resets the action and clears any stream extra and clip data so the chooser
                    // carries text only.
                    action.setAction("android.intent.action.SEND");
                    action.removeExtra("android.intent.extra.STREAM");
                    action.setClipData(null);
                    // Masking with -2 clears only the lowest flag bit and keeps the bit added
                    // above.
                    action.setFlags(action.getFlags() & -2);
                    activity.startActivity(Intent.createChooser(action, "共有"));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
