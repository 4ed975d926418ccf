/*
 * Handles the three buttons on the screen where a famous visitor arrives. The action number fixed
 * at construction picks the behavior: 0 grants the visit reward, 1 stores the event time and
 * returns to MainActivity, and any other value opens a text share chooser. The reward path reads
 * and writes through the activity's db_country and db_game fields and its typeChina counter. It
 * then shows a non-cancellable result dialog whose OK button runs the activity's extraListener.
 */
package app.ui;

import net.obdefen.myojiFalconry.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;

import app.util.MapUtils;
import ads.FragmentTransactionHelper;
import app.util.GoldUtil;
import net.obdefen.myojiFalconry.ComeFamousActivity;
import net.obdefen.myojiFalconry.MainActivity;

/**
 * Holds no state of its own beyond the two final fields, so the same class can serve several
 * buttons with different action numbers.
 */
public final class ComeFamousActionListener implements View.OnClickListener {
    /**
     * 0, 1 or any other value, each selecting one branch of onClick.
     */
    public final int action;
    public final ComeFamousActivity activity;

    public ComeFamousActionListener(ComeFamousActivity comeFamousActivity, int i) {
        this.action = i;
        this.activity = comeFamousActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                ComeFamousActivity comeFamousActivity = this.activity;
                Button button = (Button) comeFamousActivity.findViewById(R.id.nextButton);
                // Only a click made while typeChina equals 1 pays a reward; the increment after
                // the branch moves the counter past 1, so later clicks of this button grant
                // nothing.
                if (comeFamousActivity.typeChina == 1) {
                    // one in ten visits gives an item, the rest give ine
                    if (((int) (Math.random() * 10.0d)) == 0) {
                        // itemId must name an existing item row, since the item_name, item_kind
                        // and item_image lookups below read keys that an unknown id leaves out of
                        // the map.
                        HashMap mapItem = comeFamousActivity.db_country.getItem(comeFamousActivity.itemId);
                        comeFamousActivity.db_game.incrementItem(mapItem);
                        StringBuilder sb = new StringBuilder();
                        sb.append(mapItem.get("item_name").toString());
                        sb.append("を手に入れました");
                        // The acquisition is logged to the village history under code 21 before
                        // the dialog is built.
                        comeFamousActivity.db_game.insertVillageHistory(sb.toString(), "21");
                        Dialog dialog = new Dialog(new ContextThemeWrapper(comeFamousActivity, R.style.DialogStyle));
                        dialog.setContentView(R.layout.result_dialog);
                        // With cancel and outside touch both disabled, the OK button wired below
                        // is the only way to close the dialog.
                        dialog.setTitle((CharSequence) null);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        ((TextView) dialog.findViewById(R.id.titleTextView)).setText(comeFamousActivity.myojiName + comeFamousActivity.famousName);
                        ((TextView) dialog.findViewById(R.id.messageTextView)).setText(mapItem.get("item_name").toString() + "を手に入れました！");
                        try {
                            ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView);
                            String str = "";
                            // Kind picks the image subfolder under the files dir: 1 uses /item/1/,
                            // 2 and 3 share /item/2/, 4 uses /item/4/, 5 uses /item/5/; any other
                            // kind leaves the prefix empty, so the image name is joined straight
                            // onto the files dir path.
                            if (mapItem.get("item_kind").toString().equals("1")) {
                                str = "/item/1/";
                            } else if (mapItem.get("item_kind").toString().equals("2") || mapItem.get("item_kind").toString().equals("3")) {
                                str = "/item/2/";
                            } else if (mapItem.get("item_kind").toString().equals("4")) {
                                str = "/item/4/";
                            } else if (mapItem.get("item_kind").toString().equals("5")) {
                                str = "/item/5/";
                            }
                            File file = new File(comeFamousActivity.getFilesDir() + str + mapItem.get("item_image").toString());
                            // Kind 4 loads a suffixed variant, e.g. gate.png becomes gate_1.png;
                            // replace changes every .png in the name, not only the last one.
                            if (mapItem.get("item_kind").toString().equals("4")) {
                                file = new File(comeFamousActivity.getFilesDir() + str + mapItem.get("item_image").toString().replace(".png", "_1.png"));
                            }
                            // fit and centerInside scale the picture to the ImageView bounds while
                            // keeping its aspect ratio; any exception in this block, such as a
                            // null item_kind, is swallowed and the dialog still shows, only
                            // without a picture.
                            RequestCreator imageRequest_load = Picasso.get().load(file);
                            imageRequest_load.fit();
                            imageRequest_load.centerInside();
                            imageRequest_load.into(imageView);
                        } catch (Exception e) {
                        }
                        dialog.findViewById(R.id.okButton).setOnClickListener(comeFamousActivity.extraListener);
                        MapUtils.showDialog(0, dialog.getWindow(), dialog);
                    } else {
                        // The balance is read before the reward is saved so the history row can
                        // record the new total as goldValue + reward.
                        long goldValue = GoldUtil.getBalance(comeFamousActivity);
                        // (int)(Math.random() * 200) is 0 to 199, so the reward is 100 to 299;
                        // e.g. a draw of 0.25 gives 50 + 100 = 150.
                        long reward = (int) (Math.random() * 200.0d) + 100L;
                        String ine = reward + "稲";
                        comeFamousActivity.db_game.saveEncryptedInePoints(false, reward);
                        // The history entry uses code 11, the ine1.png icon, the reward amount and
                        // the balance after it, with a description built from the visitor's two
                        // names.
                        comeFamousActivity.db_game.insertIneUseHistory("11", FragmentTransactionHelper.appendAndBuild(new StringBuilder().append(comeFamousActivity.myojiName), comeFamousActivity.famousName, "から"), "", "ine1.png", reward, goldValue + reward);
                        Dialog dialog2 = new Dialog(new ContextThemeWrapper(comeFamousActivity, R.style.DialogStyle));
                        dialog2.setContentView(R.layout.result_dialog);
                        dialog2.setTitle((CharSequence) null);
                        dialog2.setCancelable(false);
                        dialog2.setCanceledOnTouchOutside(false);
                        ((TextView) dialog2.findViewById(R.id.titleTextView)).setText(comeFamousActivity.myojiName + comeFamousActivity.famousName);
                        ((TextView) dialog2.findViewById(R.id.messageTextView)).setText(ine + "を手に入れました！");
                        try {
                            ((ImageView) dialog2.findViewById(R.id.imageView)).setImageResource(R.drawable.ine1);
                        } catch (Exception e2) {
                        }
                        dialog2.findViewById(R.id.okButton).setOnClickListener(comeFamousActivity.extraListener);
                        MapUtils.showDialog(0, dialog2.getWindow(), dialog2);
                    }
                }
                // Runs on every click of action 0, whether or not typeChina was 1 and whether an
                // item or rice was given.
                comeFamousActivity.typeChina++;
                return;
            case 1:
                ComeFamousActivity comeFamousActivity2 = this.activity;
                // commit() writes synchronously, so lastEventTime is on disk before MainActivity
                // is launched; mode 0 is Context.MODE_PRIVATE.
                comeFamousActivity2.getSharedPreferences(comeFamousActivity2.getText(R.string.preference_file_key).toString(), 0).edit().putLong("lastEventTime", System.currentTimeMillis()).commit();
                comeFamousActivity2.startActivity(new Intent(comeFamousActivity2, (Class<?>) MainActivity.class));
                try {
                    // An interruption of the one-second pause is ignored, and finish() still runs.
                    Thread.sleep(1000L);
                } catch (Exception e3) {
                }
                comeFamousActivity2.finish();
                return;
            default:
                ComeFamousActivity comeFamousActivity3 = this.activity;
                try {
                    // str2 serves as the subject and as the start of the shared text; str3 appends
                    // the landing page address to it.
                    String str2 = "【戦国鷹狩】" + comeFamousActivity3.myojiName + comeFamousActivity3.famousName + "がやってきました！ #戦国鷹狩";
                    String str3 = str2 + " https://www.studio.example/landingpage/Sengoku2/";
                    comeFamousActivity3.getClass();
                    Intent intentAction = new Intent().setAction("android.intent.action.SEND");
                    // The calling package goes under both the androidx and the support-library key
                    // names, so a receiver using either library can read it.
                    intentAction.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", comeFamousActivity3.getPackageName());
                    intentAction.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", comeFamousActivity3.getPackageName());
                    intentAction.addFlags(524288);
                    Context base = comeFamousActivity3;
                    Activity activity = null;
                    // walk the context wrappers to find the calling activity
                    while (true) {
                        // The walk stops at the first Activity in the wrapper chain; if a
                        // non-wrapper context comes first, activity stays null and the
                        // calling-activity extras are skipped.
                        if (!(base instanceof ContextWrapper)) {
                            break;
                        }
                        if (base instanceof Activity) {
                            activity = (Activity) base;
                            break;
                        }
                        Context base2 = ((ContextWrapper) base).getBaseContext();
                        base = base2;
                    }
                    if (activity != null) {
                        ComponentName componentNameV = activity.getComponentName();
                        intentAction.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentNameV);
                        intentAction.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentNameV);
                    }
                    intentAction.putExtra("android.intent.extra.SUBJECT", str2);
                    intentAction.putExtra("android.intent.extra.TEXT", (CharSequence) str3);
                    intentAction.setType("text/plain");
                    intentAction.setAction("android.intent.action.SEND");
                    // Removing the stream extra and the clip data leaves a plain-text share with
                    // nothing attached.
                    intentAction.removeExtra("android.intent.extra.STREAM");
                    intentAction.setClipData(null);
                    // And-ing with -2 clears only the lowest flag bit and keeps every other flag.
                    intentAction.setFlags(intentAction.getFlags() & (-2));
                    // createChooser makes the system show the app picker, titled with the given
                    // text, on each share.
                    comeFamousActivity3.startActivity(Intent.createChooser(intentAction, "共有"));
                    return;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
        }
    }
}
