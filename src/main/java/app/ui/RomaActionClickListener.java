/*
 * Handles taps on the battle screen, with the mode fixed at construction choosing the action. Mode
 * 0 takes people from a random household when total population is large enough, mode 1 replaces
 * the choice buttons with a message strip driven by a repeating timer, mode 2 opens a share
 * chooser, mode 3 awards item 836 in a result dialog, mode 4 reads the user's count of item 836 to
 * choose the next screen, and any other mode lists equipped items. Every mode works through the
 * RomaBattleActivity's public fields and database helpers.
 */
package app.ui;

import androidx.core.content.res.ResourcesCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import app.dialog.MessageDialog;
import app.util.MapUtils;
import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.RomaBattleActivity;
import net.obdefen.myojiFalconry.RomaEnvoyActivity;

public final class RomaActionClickListener implements View.OnClickListener {
    /**
     * Selects the case in onClick; any value other than 0 to 4 falls through to the equipped-item
     * list.
     */
    public final int mode;
    public final RomaBattleActivity activity;

    public RomaActionClickListener(RomaBattleActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RomaBattleActivity sengokuActivity = this.activity;

        switch (mode) {
            case 0:
                HashMap map = null;
                int i2 = 0;
                int i = 0;
                i2 = sengokuActivity.userDbHelper.getTotalPopulation();
                sengokuActivity.getSharedPreferences(sengokuActivity.getText(R.string.preference_file_key).toString(), 0).edit();
                // The user map is loaded only when the user has at least 1000 points; below that
                // nothing is taken and the retreat goes on as the message's close does.
                if (i2 >= 1000) {
                    map = sengokuActivity.userDbHelper.getRandomMyojiResident();
                    map.size();
                }
                // Reached with null when the population total is below the threshold or when
                // getRandomMyojiResident returns null; onDialogResult is called directly with 101,
                // the same request code the loss message below uses.
                if (map == null) {
                    sengokuActivity.onDialogResult(101, 0, null);
                    return;
                }
                // i starts as the whole household size, which is the count reported when the
                // household is deleted outright.
                i = MapUtils.getInt(map, "population");
                // Large households lose a random share, small ones are removed entirely
                if (MapUtils.getInt(map, "population") > 20) {
                    // Over 20 people: Math.random() * 5 truncates to 0 to 4, so 10 to 14 are
                    // removed, passed to saveResident as a negative count with kind "7".
                    i = (int) (Math.random() * 5.0d) + 10;
                    sengokuActivity.userDbHelper.saveResident(map.get("myoji").toString(), -i, "7", "0", "0");
                } else if (MapUtils.getInt(map, "population") <= 10) {
                    // 10 or fewer: the row is deleted and the message reports the full size, for
                    // example 8 taken from a household of 8.
                    sengokuActivity.userDbHelper.deleteResident(map.get("myoji").toString());
                } else {
                    // 11 to 20 people: 5 to 7 are removed, so a household of 11 keeps at least 4.
                    i = (int) (Math.random() * 3.0d) + 5;
                    sengokuActivity.userDbHelper.saveResident(map.get("myoji").toString(), -i, "7", "0", "0");
                }
                MessageDialog alerttask2 = new MessageDialog(sengokuActivity);
                alerttask2.title = "";
                // The message joins the family name, the count i and fixed text; its request code
                // 101 matches the early exit above.
                alerttask2.message = map.get("myoji").toString() + "\u5bb6" + i
                        + "\u4eba\u304c\u9023\u308c\u53bb\u3089\u308c\u307e\u3057\u305f";
                alerttask2.requestCode = 101;
                alerttask2.positiveText = "OK";
                alerttask2.show();
                return;
            case 1:
                sengokuActivity.getSharedPreferences(sengokuActivity.getText(R.string.preference_file_key).toString(), 0);
                ((Button) sengokuActivity.findViewById(R.id.choice_button1)).setVisibility(4);
                ((Button) sengokuActivity.findViewById(R.id.choice_button2)).setVisibility(4);
                // The two choice buttons above were set to INVISIBLE (value 4), so they keep their
                // layout space; a new TextView is then added to this frame as the message strip
                // and stored on the activity.
                FrameLayout framelayout = (FrameLayout) sengokuActivity.findViewById(R.id.frameLayout);
                sengokuActivity.titleTextView = new TextView(sengokuActivity);
                // 240 by 60 dp with a 20 dp bottom margin, converted with the activity's density;
                // at density 2.0 that is 480 by 120 pixels with a 40 pixel margin.
                FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams((int) (240.0f * sengokuActivity.density), (int) (60.0f * sengokuActivity.density));
                // 81 is Gravity.BOTTOM (80) combined with Gravity.CENTER_HORIZONTAL (1).
                layoutparams.gravity = 81;
                layoutparams.setMargins(0, 0, 0, (int) (20.0f * sengokuActivity.density));
                sengokuActivity.titleTextView.setLayoutParams(layoutparams);
                sengokuActivity.titleTextView.setBackgroundResource(R.drawable.frame_message);
                framelayout.addView(sengokuActivity.titleTextView);
                // BattleTimerTask mode 6 is stored in adHelper and run by a daemon Timer, first
                // after 1 second and then every 1.5 seconds, on the timer's own thread rather than
                // the UI thread; both objects are kept on the activity.
                sengokuActivity.adHelper = new BattleTimerTask(sengokuActivity, 6);
                sengokuActivity.refreshTimer = new Timer(true);
                sengokuActivity.refreshTimer.schedule(sengokuActivity.adHelper, 1000L, 1500L);
                (sengokuActivity.findViewById(R.id.battle_tap_area)).setOnClickListener(new ClickHandler(this, 15));
                return;
            case 2:
                try {
                    sengokuActivity.getSharedPreferences(sengokuActivity.getText(R.string.preference_file_key).toString(), 0).getString("myoji", "");
                    // Builds a plain-text SEND intent by hand, adding calling-package and
                    // calling-activity extras under both the androidx and the support-library
                    // keys.
                    Intent intent = (new Intent()).setAction("android.intent.action.SEND");
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", sengokuActivity.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", sengokuActivity.getPackageName());
                    // 0x80000 is Intent.FLAG_ACTIVITY_NEW_DOCUMENT.
                    intent.addFlags(0x80000);
                    // Unwrap the context until the hosting activity is found
                    Context context = sengokuActivity;
                    Activity activity = null;
                    // The loop stops at the first Activity or at the first context that is not a
                    // ContextWrapper; starting from the activity itself it stops on the first
                    // pass.
                    do {
                        if (!(context instanceof ContextWrapper)) {
                            break;
                        }
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                            break;
                        }
                        context = ((ContextWrapper) context).getBaseContext();
                    } while (true);
                    if (activity != null) {
                        ComponentName componentname = activity.getComponentName();
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentname);
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentname);
                    }
                    String s = "\u3010\u6226\u56fd\u9df9\u72e9\u3011\u5357\u86ee\u304b\u3089\u306e\u6575\u306b\u52dd\u3061\u307e\u3057\u305f!! #\u6226\u56fd\u9df9\u72e9";
                    // The same fixed text is used as the subject and, with more text appended, as
                    // the body.
                    intent.putExtra("android.intent.extra.SUBJECT", s);
                    intent.putExtra("android.intent.extra.TEXT", (CharSequence) (s + " https://www.studio.example/landingpage/Sengoku2/"));
                    intent.setType("text/plain");
                    intent.setAction("android.intent.action.SEND");
                    // No stream extra or clip data is sent, and clearing bit 0x1
                    // (FLAG_GRANT_READ_URI_PERMISSION) grants no content URI access with the
                    // share.
                    intent.removeExtra("android.intent.extra.STREAM");
                    intent.setClipData(null);
                    intent.setFlags(intent.getFlags() & 0xfffffffe);
                    // Any exception while building or starting the chooser is caught below and
                    // only printed.
                    sengokuActivity.startActivity(Intent.createChooser(intent, "\u5171\u6709"));
                    return;
                } catch (Exception exception) {
                    try {
                        exception.printStackTrace();
                    } catch (Exception printException) {
                        printException.printStackTrace();
                    }
                }
                return;
            case 3:
                // The tapped view's listener is removed first, so a second tap cannot award item
                // 836 again.
                view.setOnClickListener(null);
                sengokuActivity.getSharedPreferences(sengokuActivity.getText(R.string.preference_file_key).toString(), 0).edit();
                HashMap hashmap = sengokuActivity.gameDbHelper.getItem(836);
                // Item 836's map from the game database is handed to userDbHelper.incrementItem
                // and then reused for the dialog text and image.
                sengokuActivity.userDbHelper.incrementItem(hashmap);
                Dialog dialog2 = new Dialog(sengokuActivity);
                dialog2.setContentView(R.layout.result_dialog);
                dialog2.setTitle(null);
                // The dialog can't be cancelled with back or by touching outside; the ok button,
                // wired to thirdTapListener, is its only exit.
                dialog2.setCancelable(false);
                dialog2.setCanceledOnTouchOutside(false);
                ((TextView) dialog2.findViewById(R.id.message)).setText(hashmap.get("item_name").toString() + "を手に入れました！");
                ((TextView) dialog2.findViewById(R.id.timer)).setText("");
                try {
                    ImageView imageview2 = (ImageView) dialog2.findViewById(R.id.image);
                    String s1 = "";
                    // item_kind chooses the image folder under getFilesDir(): 1, 2 or 3 (shared
                    // folder), 4 and 5; any other kind leaves the image directly under the files
                    // directory.
                    if (hashmap.get("item_kind").toString().equals("1")) {
                        s1 = "/item/1/";
                    } else if (hashmap.get("item_kind").toString().equals("2") || hashmap.get("item_kind").toString().equals("3")) {
                        s1 = "/item/2/";
                    } else if (hashmap.get("item_kind").toString().equals("4")) {
                        s1 = "/item/4/";
                    } else if (hashmap.get("item_kind").toString().equals("5")) {
                        s1 = "/item/5/";
                    }
                    File file = new File(sengokuActivity.getFilesDir() + s1 + hashmap.get("item_image").toString());
                    // Kind 4 loads the _1 variant of the image, so name.png becomes name_1.png
                    // inside the kind 4 folder.
                    File s2 = !hashmap.get("item_kind").toString().equals("4") ? file : new File(sengokuActivity.getFilesDir() + s1 + hashmap.get("item_image").toString().replace(".png", "_1.png"));
                    // fit() with centerInside() scales the image to the view while keeping its
                    // aspect ratio; any exception while building the path, such as a missing
                    // item_image, is swallowed and the dialog shows without a picture.
                    RequestCreator imageRequest1 = Picasso.get().load(s2);
                    imageRequest1.fit();
                    imageRequest1.centerInside();
                    imageRequest1.into(imageview2);
                } catch (Exception exception1) {
                }
                (dialog2.findViewById(R.id.ok)).setOnClickListener(sengokuActivity.thirdTapListener);
                MapUtils.setupWindow(0, dialog2.getWindow(), dialog2);
                return;
            case 4:
                Cursor cursor1 = null;
                int i4 = 0;
                Intent intent;
                // The item id is bound as a string argument to the query.
                String[] as = {Integer.toString(836)};
                SQLiteDatabase sqlitedatabase = sengokuActivity.userDbHelper.getReadableDatabase();
                try {
                    cursor1 = sqlitedatabase.rawQuery("SELECT item_count FROM item WHERE item_id=? ", as);
                    // If several rows match, the last one's count is kept; with no row the count
                    // stays 0.
                    while (cursor1.moveToNext()) {
                        i4 = cursor1.getInt(0);
                    }
                } catch (Exception cursor) {
                    cursor.printStackTrace();
                } finally {
                    // The cursor is closed even when the query throws.
                    if (cursor1 != null) {
                        cursor1.close();
                    }
                }
                // Owning 10 or more of item 836 leads to RomaEnvoyActivity and fewer leads back to
                // MainActivity; for example a count of 9 returns to the main screen.
                if (i4 >= 10) {
                    intent = new Intent(sengokuActivity, RomaEnvoyActivity.class);
                } else {
                    intent = new Intent(sengokuActivity, MainActivity.class);
                }
                sengokuActivity.startActivity(intent);
                // finish() takes the battle screen off the back stack once the next screen has
                // been started.
                sengokuActivity.finish();
                return;
            default:
                // Any other mode lists the items from getFitItems in a titled dialog.
                ArrayList arraylist = sengokuActivity.userDbHelper.getFitItems();
                Dialog dialog = new Dialog(sengokuActivity);
                dialog.setContentView(R.layout.dialog_title_list);
                ((TextView) dialog.findViewById(R.id.title)).setText("装備中アイテム");
                ListView listview = (ListView) dialog.findViewById(R.id.listview);
                listview.setDivider(ResourcesCompat.getDrawable(sengokuActivity.getResources(), R.drawable.world_activity_list_divider, null));
                // Divider height is 6 dp converted with the activity's density.
                listview.setDividerHeight((int) (6.0F * sengokuActivity.density));
                (listview).setAdapter(new EquipmentListAdapter(this, ((LayoutInflater) sengokuActivity.getSystemService("layout_inflater")), arraylist, 9));
                (dialog.findViewById(R.id.cancel)).setOnClickListener(new DismissClickListener(dialog, 29));
                MapUtils.setupWindow(0, dialog.getWindow(), dialog);
                return;
        }
    }
}
