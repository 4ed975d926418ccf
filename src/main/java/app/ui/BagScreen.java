/*
 * Handles clicks on the battle screen. The constructor's mode picks one of five behaviours, and
 * every one of them acts on the JapanBattleActivity passed in. Mode 0 builds the battle message
 * area and starts a repeating timer task. Mode 1 opens a share chooser with a text built from the
 * country's head_name. Modes 2 and 3 end a battle: they grant rewards, raise the stored office
 * rank at fixed country counts and show a notice dialog, or else return to JapanActivity. Any
 * other mode lists the equipped items in a dialog, and all shared state (preferences, the two
 * databases, countryMap, and the timer and message view fields) lives on the activity.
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
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import app.util.MapUtils;
import net.obdefen.myojiFalconry.JapanActivity;
import net.obdefen.myojiFalconry.JapanBattleActivity;
import net.obdefen.myojiFalconry.R;

/**
 * Holds no state beyond its two final fields, so one instance always runs the same branch of
 * onClick for as long as it is registered.
 */
public final class BagScreen implements View.OnClickListener {
    /**
     * Selects the branch of onClick: 0, 1, 2 and 3 each have their own case, and every other value
     * falls to the equipped-items list.
     */
    public final int mode;
    /**
     * The host whose fields every branch reads or writes, such as gameDatabase, countryDatabase,
     * countryMap, prefs and scale. This listener keeps nothing of its own between clicks.
     */
    public final JapanBattleActivity activity;

    public BagScreen(JapanBattleActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Runs the case for mode. Each case builds its UI or starts an activity and returns from
     * inside the switch, so no code runs after it.
     */
    @Override
    public final void onClick(View view) {
        // The default label is written first but only matches values other than 0 to 3, because
        // Java selects a case by value and not by its position in the switch.
        switch (mode) {
            // The equipped-items list: a dialog whose ListView is filled from the game database
            // and closed through its own button.
            default: {
                JapanBattleActivity battleActivity = activity;
                // The raw list from getFitItems is handed straight to the adapter below. It is not
                // copied or filtered here.
                ArrayList equippedItems = battleActivity.gameDatabase.getFitItems();
                Dialog dialog = new Dialog(battleActivity);
                // The content view has to be set before any findViewById on the dialog, or the
                // title, list and close-button lookups that follow would find nothing.
                dialog.setContentView(R.layout.dialog_list);
                ((TextView) dialog.findViewById(R.id.dialog_list_title)).setText("\u88c5\u5099\u4e2d\u30a2\u30a4\u30c6\u30e0");
                ListView listView = (ListView) dialog.findViewById(R.id.dialog_list_content);
                Resources resources = battleActivity.getResources();
                // Passing null as the theme loads the drawable without theme attributes. It
                // becomes the divider drawn between rows.
                listView.setDivider(ResourcesCompat.getDrawable(resources, R.drawable.white, null));
                // The divider height is 6 scaled units truncated to whole pixels, so a scale of
                // 2.0 gives 12 px and a scale of 1.5 gives 9 px.
                listView.setDividerHeight((int) (battleActivity.scale * 6.0f));
                // The string is the platform's LAYOUT_INFLATER_SERVICE name, so the cast to
                // LayoutInflater holds. The inflater goes to the adapter for building rows.
                LayoutInflater layoutInflater = (LayoutInflater) battleActivity.getSystemService("layout_inflater");
                listView.setAdapter(new EquipmentListAdapter(this, layoutInflater, equippedItems, 7));
                // The close button gets a DismissClickListener bound to this dialog instance.
                // Cancelable settings are left at the Dialog defaults here, unlike the notice
                // dialogs further down.
                dialog.findViewById(R.id.dialog_list_close_button).setOnClickListener(new DismissClickListener(dialog, 22));
                // The adapter is attached before the dialog is shown, so the list already has its
                // rows when the window appears.
                MapUtils.showDialog(0, dialog.getWindow(), dialog);
                return;
            }
            case 1: {
                JapanBattleActivity battleActivity = activity;
                // All of the share setup sits in one try. Any exception, such as a missing
                // head_name entry turning into a NullPointerException, is printed and the click
                // simply ends without a share.
                try {
                    battleActivity.getSharedPreferences(battleActivity.getText(R.string.PREFERENCE_TAG).toString(), 0).getString("myoji", "");
                    // The subject is head_name from countryMap placed between fixed text pieces.
                    // The same string is used as the SUBJECT extra and as the start of the TEXT
                    // extra.
                    String subject = "\u3010\u6226\u56fd\u9df9\u72e9\u3011" + battleActivity.countryMap.get("head_name").toString() + "\u5bb6\u3092\u5236\u5727\u3057\u307e\u3057\u305f!! #\u6226\u56fd\u9df9\u72e9";
                    StringBuilder sb = new StringBuilder();
                    sb.append(subject);
                    // The share body is the subject followed by a space and a fixed landing-page
                    // address.
                    sb.append(" https://www.game-studio.example/landingpage/Sengoku2/");
                    String shareText = sb.toString();
                    battleActivity.getClass();
                    // Starts from an empty Intent with ACTION_SEND. The action is set again
                    // further down, which leaves it unchanged.
                    Intent intent = new Intent().setAction("android.intent.action.SEND");
                    // The calling package is stored under both the AndroidX key and the older
                    // support-library key, so a receiver that reads either name finds it.
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", battleActivity.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", battleActivity.getPackageName());
                    // 524288 equals 0x80000. addFlags ORs this bit into the intent's flags and
                    // leaves any other bits intact.
                    intent.addFlags(524288);
                    // unwrap the context until the hosting activity is found
                    Context baseContext = battleActivity;
                    // Walks down the ContextWrapper chain through getBaseContext until it meets an
                    // Activity, and reaching a context that is not a wrapper yields null. If
                    // battleActivity is itself an Activity, the loop stops on its first pass.
                    while (true) {
                        if (!(baseContext instanceof ContextWrapper)) {
                            baseContext = null;
                            break;
                        }
                        // Activity is tested after ContextWrapper because every Activity is itself
                        // a ContextWrapper. Testing in the other order would still work, but a
                        // non-wrapper context must end the search with null.
                        if (baseContext instanceof Activity) {
                            break;
                        }
                        baseContext = ((ContextWrapper) baseContext).getBaseContext();
                    }
                    // This cast cannot fail, because baseContext is either null or has passed the
                    // instanceof Activity check.
                    Activity activity = (Activity) baseContext;
                    // When no enclosing Activity is found, the calling-activity extras are left
                    // out and the share still goes ahead.
                    if (activity != null) {
                        ComponentName callingActivity = activity.getComponentName();
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", callingActivity);
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", callingActivity);
                    }
                    // SUBJECT carries only the subject line, while TEXT carries the subject plus
                    // the address.
                    intent.putExtra("android.intent.extra.SUBJECT", subject);
                    intent.putExtra("android.intent.extra.TEXT", (CharSequence) shareText);
                    intent.setType("text/plain");
                    intent.setAction("android.intent.action.SEND");
                    // Removing any STREAM extra and clearing the clip data leaves a text-only
                    // share with no attached content URI.
                    intent.removeExtra("android.intent.extra.STREAM");
                    intent.setClipData(null);
                    // Clearing bit 1, FLAG_GRANT_READ_URI_PERMISSION, drops the read grant now
                    // that no URI is attached. The mask ~1 keeps every other flag as it was.
                    intent.setFlags(intent.getFlags() & (~1));
                    // createChooser wraps the send intent so the user picks the target app, under
                    // a fixed title string.
                    battleActivity.startActivity(Intent.createChooser(intent, "\u5171\u6709"));
                    return;
                } catch (Exception exception1) {
                    // The inner try guards only printStackTrace itself. In either path the method
                    // returns with no message shown to the user.
                    try {
                        exception1.printStackTrace();
                        return;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return;
                    }
                }
            }
            case 2: {
                // Disabling the view and removing its listener before anything else means a second
                // tap cannot run this branch again and grant a reward twice.
                view.setEnabled(false);
                view.setOnClickListener(null);
                JapanBattleActivity battleActivity = activity;
                // Opens the preferences file named by PREFERENCE_TAG with mode 0,
                // Context.MODE_PRIVATE, and uses a fresh editor. Mode 3 uses the activity's prefs
                // and prefsEditor fields instead.
                SharedPreferences spg = battleActivity.getSharedPreferences(battleActivity.getText(R.string.PREFERENCE_TAG).toString(), 0);
                SharedPreferences.Editor spgEdit = spg.edit();
                // A treasure_item_id of 0 means no treasure. Any other id takes the treasure path
                // and returns before the country-count milestones are checked on this click.
                int treasureItemId = MapUtils.getIntValue("treasure_item_id", battleActivity.countryMap);
                if (treasureItemId != 0) {
                    // The item row fetched from countryDatabase is added to the player's stock
                    // through incrementItem, and it also supplies the name and image for the
                    // dialog.
                    HashMap itemMap = battleActivity.countryDatabase.getItem(treasureItemId);
                    battleActivity.gameDatabase.incrementItem(itemMap);
                    // This dialog is built on a ContextThemeWrapper with DialogStyle, so it takes
                    // that style instead of the activity theme.
                    Dialog dialog = new Dialog(new ContextThemeWrapper(battleActivity, R.style.DialogStyle));
                    dialog.setContentView(R.layout.dialog_notice);
                    dialog.setTitle(null);
                    // Back presses and outside touches are both disabled, so the close button
                    // wired below is the only way out of the notice.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    ((TextView) dialog.findViewById(R.id.dialog_notice_title)).setText(battleActivity.countryMap.get("head_name").toString()
                            + "\u5bb6\u306e\u5bb6\u5b9d" + itemMap.get("item_name").toString() + "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01");
                    ((TextView) dialog.findViewById(R.id.dialog_notice_body)).setText("");
                    // The image lookup is wrapped in a try so that a missing map entry or a load
                    // error leaves the image empty instead of stopping the dialog from appearing.
                    try {
                        ImageView imageView = (ImageView) dialog.findViewById(R.id.dialog_notice_image);
                        String itemDir = "";
                        // item images are stored in one folder per item kind; kinds 2 and 3 share a folder
                        if (itemMap.get("item_kind").toString().equals("1")) {
                            itemDir = "/item/1/";
                        } else if (itemMap.get("item_kind").toString().equals("2") || itemMap.get("item_kind").toString().equals("3")) {
                            itemDir = "/item/2/";
                        } else if (itemMap.get("item_kind").toString().equals("4")) {
                            itemDir = "/item/4/";
                        } else if (itemMap.get("item_kind").toString().equals("5")) {
                            itemDir = "/item/5/";
                        }
                        // The path is getFilesDir(), then the folder for the item's kind, then
                        // item_image. For example, kind 1 with image a.png gives
                        // filesDir/item/1/a.png.
                        File imageFile = new File(battleActivity.getFilesDir() + itemDir + itemMap.get("item_image").toString());
                        // Kind 4 shows a variant file: every .png in the name is replaced by
                        // _1.png, so b.png becomes b_1.png under /item/4/. Every other kind uses
                        // imageFile unchanged.
                        File displayFile = itemMap.get("item_kind").toString().equals("4") ? new File(battleActivity.getFilesDir() + itemDir + itemMap.get("item_image").toString().replace(".png", "_1.png")) : imageFile;
                        // Picasso loads the file off the UI thread. fit() waits until the
                        // ImageView has a measured size and resizes to it, and centerInside() then
                        // scales the image so it lies wholly within those bounds.
                        RequestCreator request = Picasso.get().load(displayFile);
                        request.fit();
                        request.centerInside();
                        request.into(imageView);
                    } catch (Exception e) {
                    }
                    // The close button reuses the activity's myCharaceterAreaClick listener, so
                    // what happens on close is decided by that listener and not by this class.
                    dialog.findViewById(R.id.dialog_notice_close_button).setOnClickListener(battleActivity.myCharaceterAreaClick);
                    MapUtils.showDialog(0, dialog.getWindow(), dialog);
                    return;
                }
                // The number of kind-2 plus kind-3 countries in area 1 drives the milestones
                // below. Only the exact values 5, 15, 25, 35, 45, 55 and 60 open a dialog, and any
                // other value falls through to the return to JapanActivity.
                final int nowCountryCount = battleActivity.gameDatabase.countKind2CountriesInArea(1) + battleActivity.gameDatabase.countKind3CountriesInArea(1);
                // At 5 countries the stored officeRank is raised to 38 when it is lower. The
                // dialog then names either the new title or the current one.
                if (nowCountryCount == 5) {
                    battleActivity.countryDatabase.getItem(161);
                    // officeTitle starts as the name of the current rank, so the dialog still
                    // shows a title when no promotion takes place.
                    int officeId = spg.getInt("officeRank", 0);
                    String officeTitle = battleActivity.countryDatabase.getOfficeRankName(officeId);
                    // Promotion only moves upward. With a stored rank of 40 this test fails,
                    // nothing is written and the dialog names rank 40; with a stored rank of 10
                    // the rank becomes 38.
                    if (spg.getInt("officeRank", 0) < 38) {
                        spgEdit.putInt("officeRank", 38);
                        // commit() writes synchronously, before the database row and history entry
                        // are added. Its boolean result is not checked.
                        spgEdit.commit();
                        String title = battleActivity.countryDatabase.getOfficeRankName(38);
                        officeTitle = title;
                        // insertOfficeRank and addHistory run only on an actual promotion, so
                        // reaching this milestone again with the rank already held adds no second
                        // history entry.
                        battleActivity.gameDatabase.insertOfficeRank(38, title);
                        MapUtils.addHistory("\u300c", officeTitle, "\u300d\u306b\u4efb\u547d\u3055\u308c\u307e\u3057\u305f\uff01", battleActivity.gameDatabase, "13");
                    }
                    Dialog dialog = new Dialog(battleActivity);
                    dialog.setContentView(R.layout.dialog_notice);
                    dialog.setTitle(null);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    ((TextView) dialog.findViewById(R.id.dialog_notice_title)).setText("4\u30f6\u56fd\u3092\u5236\u8987\uff01");
                    // setJoinedText puts the fixed opening, the office title and the fixed closing
                    // into the body TextView, so the title shown always matches officeTitle as
                    // chosen above.
                    MapUtils.setJoinedText("\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059\u3002\u5b98\u4f4d", officeTitle, "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01\n\u307e\u305f\u3044\u304f\u3064\u304b\u306e\u6761\u4ef6\u3092\u30af\u30ea\u30a2\u3059\u308b\u3068\u3001\u6b21\u306e\u5730\u57df\u306b\u884c\u3051\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002", (TextView) dialog.findViewById(R.id.dialog_notice_body));
                    ((ImageView) dialog.findViewById(R.id.dialog_notice_image)).setVisibility(8);
                    // JapanNavClickListener receives this listener and an index from 0 to 6 that
                    // matches the milestone, here 0 for the five-country dialog.
                    dialog.findViewById(R.id.dialog_notice_close_button).setOnClickListener(new JapanNavClickListener(this, 0));
                    MapUtils.showDialog(0, dialog.getWindow(), dialog);
                    return;
                }
                // Second milestone, at 15 countries with a rank threshold of 87. The steps mirror
                // the five-country block, and only the rank, the title text and listener index 1
                // differ.
                if (nowCountryCount == 15) {
                    battleActivity.countryDatabase.getItem(161);
                    int officeId = spg.getInt("officeRank", 0);
                    String officeTitle = battleActivity.countryDatabase.getOfficeRankName(officeId);
                    // A stored rank of 87 or more keeps the current title. Anything lower is set
                    // to 87, so for example 38 becomes 87 and a history entry is written.
                    if (spg.getInt("officeRank", 0) < 87) {
                        spgEdit.putInt("officeRank", 87);
                        spgEdit.commit();
                        String title = battleActivity.countryDatabase.getOfficeRankName(87);
                        officeTitle = title;
                        battleActivity.gameDatabase.insertOfficeRank(87, title);
                        MapUtils.addHistory("\u300c", officeTitle, "\u300d\u306b\u4efb\u547d\u3055\u308c\u307e\u3057\u305f\uff01", battleActivity.gameDatabase, "13");
                    }
                    Dialog dialog = new Dialog(battleActivity);
                    dialog.setContentView(R.layout.dialog_notice);
                    dialog.setTitle(null);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    ((TextView) dialog.findViewById(R.id.dialog_notice_title)).setText("14\u30f6\u56fd\u3092\u5236\u8987\uff01");
                    MapUtils.setJoinedText("\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059\u3002\u5b98\u4f4d", officeTitle, "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01\n\u307e\u305f\u3044\u304f\u3064\u304b\u306e\u6761\u4ef6\u3092\u30af\u30ea\u30a2\u3059\u308b\u3068\u3001\u6b21\u306e\u5730\u57df\u306b\u884c\u3051\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002", (TextView) dialog.findViewById(R.id.dialog_notice_body));
                    ((ImageView) dialog.findViewById(R.id.dialog_notice_image)).setVisibility(8);
                    // Index 1 tells the close listener which milestone dialog it belongs to.
                    dialog.findViewById(R.id.dialog_notice_close_button).setOnClickListener(new JapanNavClickListener(this, 1));
                    MapUtils.showDialog(0, dialog.getWindow(), dialog);
                    return;
                }
                // At 25 countries the rank rises to at least 137, and the dialog closes through
                // listener index 2.
                if (nowCountryCount == 25) {
                    battleActivity.countryDatabase.getItem(161);
                    int officeId = spg.getInt("officeRank", 0);
                    String officeTitle = battleActivity.countryDatabase.getOfficeRankName(officeId);
                    if (spg.getInt("officeRank", 0) < 137) {
                        spgEdit.putInt("officeRank", 137);
                        spgEdit.commit();
                        String title = battleActivity.countryDatabase.getOfficeRankName(137);
                        officeTitle = title;
                        battleActivity.gameDatabase.insertOfficeRank(137, title);
                        MapUtils.addHistory("\u300c", officeTitle, "\u300d\u306b\u4efb\u547d\u3055\u308c\u307e\u3057\u305f\uff01", battleActivity.gameDatabase, "13");
                    }
                    // Unlike the treasure dialog, the milestone dialogs use the activity context
                    // directly, so they take the activity theme and not DialogStyle.
                    Dialog dialog = new Dialog(battleActivity);
                    dialog.setContentView(R.layout.dialog_notice);
                    dialog.setTitle(null);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    ((TextView) dialog.findViewById(R.id.dialog_notice_title)).setText("24\u30f6\u56fd\u3092\u5236\u8987\uff01");
                    MapUtils.setJoinedText("\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059\u3002\u5b98\u4f4d", officeTitle, "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01\n\u307e\u305f\u3044\u304f\u3064\u304b\u306e\u6761\u4ef6\u3092\u30af\u30ea\u30a2\u3059\u308b\u3068\u3001\u6b21\u306e\u5730\u57df\u306b\u884c\u3051\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002", (TextView) dialog.findViewById(R.id.dialog_notice_body));
                    ((ImageView) dialog.findViewById(R.id.dialog_notice_image)).setVisibility(8);
                    dialog.findViewById(R.id.dialog_notice_close_button).setOnClickListener(new JapanNavClickListener(this, 2));
                    MapUtils.showDialog(0, dialog.getWindow(), dialog);
                    return;
                }
                // At 35 countries the threshold is 187 and the listener index is 3. From 15
                // countries onward, each further ten countries raises the threshold by 50: 87,
                // 137, 187, 237, 287.
                if (nowCountryCount == 35) {
                    battleActivity.countryDatabase.getItem(161);
                    int officeId = spg.getInt("officeRank", 0);
                    String officeTitle = battleActivity.countryDatabase.getOfficeRankName(officeId);
                    if (spg.getInt("officeRank", 0) < 187) {
                        spgEdit.putInt("officeRank", 187);
                        spgEdit.commit();
                        String title = battleActivity.countryDatabase.getOfficeRankName(187);
                        officeTitle = title;
                        battleActivity.gameDatabase.insertOfficeRank(187, title);
                        MapUtils.addHistory("\u300c", officeTitle, "\u300d\u306b\u4efb\u547d\u3055\u308c\u307e\u3057\u305f\uff01", battleActivity.gameDatabase, "13");
                    }
                    Dialog dialog = new Dialog(battleActivity);
                    dialog.setContentView(R.layout.dialog_notice);
                    dialog.setTitle(null);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    ((TextView) dialog.findViewById(R.id.dialog_notice_title)).setText("34\u30f6\u56fd\u3092\u5236\u8987\uff01");
                    MapUtils.setJoinedText("\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059\u3002\u5b98\u4f4d", officeTitle, "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01\n\u307e\u305f\u3044\u304f\u3064\u304b\u306e\u6761\u4ef6\u3092\u30af\u30ea\u30a2\u3059\u308b\u3068\u3001\u6b21\u306e\u5730\u57df\u306b\u884c\u3051\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002", (TextView) dialog.findViewById(R.id.dialog_notice_body));
                    ((ImageView) dialog.findViewById(R.id.dialog_notice_image)).setVisibility(8);
                    dialog.findViewById(R.id.dialog_notice_close_button).setOnClickListener(new JapanNavClickListener(this, 3));
                    MapUtils.showDialog(0, dialog.getWindow(), dialog);
                    return;
                }
                // At 45 countries the threshold is 237 and the listener index is 4.
                if (nowCountryCount == 45) {
                    battleActivity.countryDatabase.getItem(161);
                    int officeId = spg.getInt("officeRank", 0);
                    String officeTitle = battleActivity.countryDatabase.getOfficeRankName(officeId);
                    if (spg.getInt("officeRank", 0) < 237) {
                        spgEdit.putInt("officeRank", 237);
                        spgEdit.commit();
                        String title = battleActivity.countryDatabase.getOfficeRankName(237);
                        officeTitle = title;
                        battleActivity.gameDatabase.insertOfficeRank(237, title);
                        MapUtils.addHistory("\u300c", officeTitle, "\u300d\u306b\u4efb\u547d\u3055\u308c\u307e\u3057\u305f\uff01", battleActivity.gameDatabase, "13");
                    }
                    Dialog dialog = new Dialog(battleActivity);
                    dialog.setContentView(R.layout.dialog_notice);
                    dialog.setTitle(null);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    ((TextView) dialog.findViewById(R.id.dialog_notice_title)).setText("44\u30f6\u56fd\u3092\u5236\u8987\uff01");
                    MapUtils.setJoinedText("\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059\u3002\u5b98\u4f4d", officeTitle, "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01\n\u307e\u305f\u3044\u304f\u3064\u304b\u306e\u6761\u4ef6\u3092\u30af\u30ea\u30a2\u3059\u308b\u3068\u3001\u6b21\u306e\u5730\u57df\u306b\u884c\u3051\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002", (TextView) dialog.findViewById(R.id.dialog_notice_body));
                    ((ImageView) dialog.findViewById(R.id.dialog_notice_image)).setVisibility(8);
                    dialog.findViewById(R.id.dialog_notice_close_button).setOnClickListener(new JapanNavClickListener(this, 4));
                    MapUtils.showDialog(0, dialog.getWindow(), dialog);
                    return;
                }
                // At 55 countries the threshold is 287 and the listener index is 5. This is the
                // last rank milestone before the final reward.
                if (nowCountryCount == 55) {
                    battleActivity.countryDatabase.getItem(161);
                    int officeId = spg.getInt("officeRank", 0);
                    String officeTitle = battleActivity.countryDatabase.getOfficeRankName(officeId);
                    if (spg.getInt("officeRank", 0) < 287) {
                        spgEdit.putInt("officeRank", 287);
                        spgEdit.commit();
                        String title = battleActivity.countryDatabase.getOfficeRankName(287);
                        officeTitle = title;
                        battleActivity.gameDatabase.insertOfficeRank(287, title);
                        MapUtils.addHistory("\u300c", officeTitle, "\u300d\u306b\u4efb\u547d\u3055\u308c\u307e\u3057\u305f\uff01", battleActivity.gameDatabase, "13");
                    }
                    Dialog dialog = new Dialog(battleActivity);
                    dialog.setContentView(R.layout.dialog_notice);
                    dialog.setTitle(null);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    ((TextView) dialog.findViewById(R.id.dialog_notice_title)).setText("54\u30f6\u56fd\u3092\u5236\u8987\uff01");
                    MapUtils.setJoinedText("\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059\u3002\u5b98\u4f4d", officeTitle, "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01\n\u307e\u305f\u3044\u304f\u3064\u304b\u306e\u6761\u4ef6\u3092\u30af\u30ea\u30a2\u3059\u308b\u3068\u3001\u6b21\u306e\u5730\u57df\u306b\u884c\u3051\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002", (TextView) dialog.findViewById(R.id.dialog_notice_body));
                    ((ImageView) dialog.findViewById(R.id.dialog_notice_image)).setVisibility(8);
                    dialog.findViewById(R.id.dialog_notice_close_button).setOnClickListener(new JapanNavClickListener(this, 5));
                    MapUtils.showDialog(0, dialog.getWindow(), dialog);
                    return;
                }
                // At 60 countries no rank changes. Item 973 is granted instead, and its name and
                // image fill the notice.
                if (nowCountryCount == 60) {
                    HashMap itemMap = battleActivity.countryDatabase.getItem(973);
                    battleActivity.gameDatabase.incrementItem(itemMap);
                    // This final dialog uses the plain activity context, while the matching mode 3
                    // dialog wraps it in DialogStyle.
                    Dialog dialog = new Dialog(battleActivity);
                    dialog.setContentView(R.layout.dialog_notice);
                    // Like the office milestones, this dialog cannot be closed by back or an
                    // outside touch, so it only closes through its close listener.
                    dialog.setTitle(null);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    ((TextView) dialog.findViewById(R.id.dialog_notice_title)).setText("\u5929\u4e0b\u7d71\u4e00\uff01");
                    ((TextView) dialog.findViewById(R.id.dialog_notice_body)).setText("\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059\u3002" + itemMap.get("item_name").toString() + "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01");
                    try {
                        ImageView imageView = (ImageView) dialog.findViewById(R.id.dialog_notice_image);
                        String itemDir = "";
                        // This is the same kind-to-folder choice as in the treasure dialog and in
                        // mode 3, so a new item kind has to be added in every copy to get its
                        // image.
                        if (itemMap.get("item_kind").toString().equals("1")) {
                            itemDir = "/item/1/";
                        } else if (itemMap.get("item_kind").toString().equals("2") || itemMap.get("item_kind").toString().equals("3")) {
                            itemDir = "/item/2/";
                        } else if (itemMap.get("item_kind").toString().equals("4")) {
                            itemDir = "/item/4/";
                        } else if (itemMap.get("item_kind").toString().equals("5")) {
                            itemDir = "/item/5/";
                        }
                        File imageFile = new File(battleActivity.getFilesDir() + itemDir + itemMap.get("item_image").toString());
                        File displayFile = itemMap.get("item_kind").toString().equals("4") ? new File(battleActivity.getFilesDir() + itemDir + itemMap.get("item_image").toString().replace(".png", "_1.png")) : imageFile;
                        RequestCreator request = Picasso.get().load(displayFile);
                        request.fit();
                        request.centerInside();
                        request.into(imageView);
                    } catch (Exception e) {
                    }
                    // Index 6 marks the 60-country dialog for JapanNavClickListener.
                    dialog.findViewById(R.id.dialog_notice_close_button).setOnClickListener(new JapanNavClickListener(this, 6));
                    MapUtils.showDialog(0, dialog.getWindow(), dialog);
                    return;
                }
                // A count that is not a milestone ends the battle at once: JapanActivity is
                // started, and this activity is finished so that back does not return to it.
                battleActivity.startActivity(new Intent(battleActivity, JapanActivity.class));
                battleActivity.finish();
                return;
            }
            // Mode 3 runs the same milestone checks as mode 2, but with no treasure check and
            // without disabling the clicked view. It uses the activity's prefs and prefsEditor
            // fields instead of a fresh editor.
            case 3: {
                JapanBattleActivity battleActivity = activity;
                // This is the same count as in mode 2. Exactly 5, 15, 25, 35, 45, 55 or 60 opens a
                // dialog, and anything else returns to JapanActivity.
                int nowCountryCount = battleActivity.gameDatabase.countKind2CountriesInArea(1) + battleActivity.gameDatabase.countKind3CountriesInArea(1);
                if (nowCountryCount == 5) {
                    battleActivity.countryDatabase.getItem(161);
                    // The rank is read twice from prefs. Nothing writes between the two reads, so
                    // both see the same value.
                    int officeId = battleActivity.prefs.getInt("officeRank", 0);
                    String officeTitle = battleActivity.countryDatabase.getOfficeRankName(officeId);
                    if (battleActivity.prefs.getInt("officeRank", 0) < 38) {
                        // Writes go through the activity's shared prefsEditor, so any other edits
                        // pending in that editor are committed along with the new rank.
                        battleActivity.prefsEditor.putInt("officeRank", 38);
                        battleActivity.prefsEditor.commit();
                        String title = battleActivity.countryDatabase.getOfficeRankName(38);
                        officeTitle = title;
                        battleActivity.gameDatabase.insertOfficeRank(38, title);
                        MapUtils.addHistory("\u300c", officeTitle, "\u300d\u306b\u4efb\u547d\u3055\u308c\u307e\u3057\u305f\uff01", battleActivity.gameDatabase, "13");
                    }
                    Dialog dialog = new Dialog(battleActivity);
                    dialog.setContentView(R.layout.dialog_notice);
                    dialog.setTitle(null);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    ((TextView) dialog.findViewById(R.id.dialog_notice_title)).setText("5\u30f6\u56fd\u3092\u5236\u8987\uff01");
                    MapUtils.setJoinedText("\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059\u3002\u5b98\u4f4d", officeTitle, "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01\n\u307e\u305f\u3044\u304f\u3064\u304b\u306e\u6761\u4ef6\u3092\u30af\u30ea\u30a2\u3059\u308b\u3068\u3001\u6b21\u306e\u5730\u57df\u306b\u884c\u3051\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002", (TextView) dialog.findViewById(R.id.dialog_notice_body));
                    ((ImageView) dialog.findViewById(R.id.dialog_notice_image)).setVisibility(8);
                    // ActivityLaunchListener takes the place of JapanNavClickListener in this
                    // mode, with index 0 for the five-country dialog.
                    dialog.findViewById(R.id.dialog_notice_close_button).setOnClickListener(new ActivityLaunchListener(this, 0));
                    MapUtils.showDialog(0, dialog.getWindow(), dialog);
                    return;
                }
                // At 15 countries the threshold is 87, and the dialog closes through listener
                // index 1.
                if (nowCountryCount == 15) {
                    battleActivity.countryDatabase.getItem(161);
                    int officeId = battleActivity.prefs.getInt("officeRank", 0);
                    String officeTitle = battleActivity.countryDatabase.getOfficeRankName(officeId);
                    if (battleActivity.prefs.getInt("officeRank", 0) < 87) {
                        battleActivity.prefsEditor.putInt("officeRank", 87);
                        battleActivity.prefsEditor.commit();
                        String title = battleActivity.countryDatabase.getOfficeRankName(87);
                        officeTitle = title;
                        battleActivity.gameDatabase.insertOfficeRank(87, title);
                        MapUtils.addHistory("\u300c", officeTitle, "\u300d\u306b\u4efb\u547d\u3055\u308c\u307e\u3057\u305f\uff01", battleActivity.gameDatabase, "13");
                    }
                    Dialog dialog = new Dialog(battleActivity);
                    dialog.setContentView(R.layout.dialog_notice);
                    dialog.setTitle(null);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    ((TextView) dialog.findViewById(R.id.dialog_notice_title)).setText("15\u30f6\u56fd\u3092\u5236\u8987\uff01");
                    MapUtils.setJoinedText("\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059\u3002\u5b98\u4f4d", officeTitle, "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01\n\u307e\u305f\u3044\u304f\u3064\u304b\u306e\u6761\u4ef6\u3092\u30af\u30ea\u30a2\u3059\u308b\u3068\u3001\u6b21\u306e\u5730\u57df\u306b\u884c\u3051\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002", (TextView) dialog.findViewById(R.id.dialog_notice_body));
                    ((ImageView) dialog.findViewById(R.id.dialog_notice_image)).setVisibility(8);
                    dialog.findViewById(R.id.dialog_notice_close_button).setOnClickListener(new ActivityLaunchListener(this, 1));
                    MapUtils.showDialog(0, dialog.getWindow(), dialog);
                    return;
                }
                // At 25 countries the threshold is 137, and the listener index is 2.
                if (nowCountryCount == 25) {
                    battleActivity.countryDatabase.getItem(161);
                    int officeId = battleActivity.prefs.getInt("officeRank", 0);
                    String officeTitle = battleActivity.countryDatabase.getOfficeRankName(officeId);
                    if (battleActivity.prefs.getInt("officeRank", 0) < 137) {
                        battleActivity.prefsEditor.putInt("officeRank", 137);
                        battleActivity.prefsEditor.commit();
                        String title = battleActivity.countryDatabase.getOfficeRankName(137);
                        officeTitle = title;
                        battleActivity.gameDatabase.insertOfficeRank(137, title);
                        MapUtils.addHistory("\u300c", officeTitle, "\u300d\u306b\u4efb\u547d\u3055\u308c\u307e\u3057\u305f\uff01", battleActivity.gameDatabase, "13");
                    }
                    Dialog dialog = new Dialog(battleActivity);
                    dialog.setContentView(R.layout.dialog_notice);
                    dialog.setTitle(null);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    ((TextView) dialog.findViewById(R.id.dialog_notice_title)).setText("25\u30f6\u56fd\u3092\u5236\u8987\uff01");
                    MapUtils.setJoinedText("\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059\u3002\u5b98\u4f4d", officeTitle, "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01\n\u307e\u305f\u3044\u304f\u3064\u304b\u306e\u6761\u4ef6\u3092\u30af\u30ea\u30a2\u3059\u308b\u3068\u3001\u6b21\u306e\u5730\u57df\u306b\u884c\u3051\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002", (TextView) dialog.findViewById(R.id.dialog_notice_body));
                    ((ImageView) dialog.findViewById(R.id.dialog_notice_image)).setVisibility(8);
                    dialog.findViewById(R.id.dialog_notice_close_button).setOnClickListener(new ActivityLaunchListener(this, 2));
                    MapUtils.showDialog(0, dialog.getWindow(), dialog);
                    return;
                }
                // At 35 countries the threshold is 187, and the listener index is 3.
                if (nowCountryCount == 35) {
                    battleActivity.countryDatabase.getItem(161);
                    int officeId = battleActivity.prefs.getInt("officeRank", 0);
                    String officeTitle = battleActivity.countryDatabase.getOfficeRankName(officeId);
                    if (battleActivity.prefs.getInt("officeRank", 0) < 187) {
                        battleActivity.prefsEditor.putInt("officeRank", 187);
                        battleActivity.prefsEditor.commit();
                        String title = battleActivity.countryDatabase.getOfficeRankName(187);
                        officeTitle = title;
                        battleActivity.gameDatabase.insertOfficeRank(187, title);
                        MapUtils.addHistory("\u300c", officeTitle, "\u300d\u306b\u4efb\u547d\u3055\u308c\u307e\u3057\u305f\uff01", battleActivity.gameDatabase, "13");
                    }
                    Dialog dialog = new Dialog(battleActivity);
                    dialog.setContentView(R.layout.dialog_notice);
                    dialog.setTitle(null);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    ((TextView) dialog.findViewById(R.id.dialog_notice_title)).setText("35\u30f6\u56fd\u3092\u5236\u8987\uff01");
                    MapUtils.setJoinedText("\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059\u3002\u5b98\u4f4d", officeTitle, "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01\n\u307e\u305f\u3044\u304f\u3064\u304b\u306e\u6761\u4ef6\u3092\u30af\u30ea\u30a2\u3059\u308b\u3068\u3001\u6b21\u306e\u5730\u57df\u306b\u884c\u3051\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002", (TextView) dialog.findViewById(R.id.dialog_notice_body));
                    ((ImageView) dialog.findViewById(R.id.dialog_notice_image)).setVisibility(8);
                    dialog.findViewById(R.id.dialog_notice_close_button).setOnClickListener(new ActivityLaunchListener(this, 3));
                    MapUtils.showDialog(0, dialog.getWindow(), dialog);
                    return;
                }
                // At 45 countries the threshold is 237, and the listener index is 4.
                if (nowCountryCount == 45) {
                    battleActivity.countryDatabase.getItem(161);
                    int officeId = battleActivity.prefs.getInt("officeRank", 0);
                    String officeTitle = battleActivity.countryDatabase.getOfficeRankName(officeId);
                    if (battleActivity.prefs.getInt("officeRank", 0) < 237) {
                        battleActivity.prefsEditor.putInt("officeRank", 237);
                        battleActivity.prefsEditor.commit();
                        String title = battleActivity.countryDatabase.getOfficeRankName(237);
                        officeTitle = title;
                        battleActivity.gameDatabase.insertOfficeRank(237, title);
                        MapUtils.addHistory("\u300c", officeTitle, "\u300d\u306b\u4efb\u547d\u3055\u308c\u307e\u3057\u305f\uff01", battleActivity.gameDatabase, "13");
                    }
                    Dialog dialog = new Dialog(battleActivity);
                    dialog.setContentView(R.layout.dialog_notice);
                    dialog.setTitle(null);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    ((TextView) dialog.findViewById(R.id.dialog_notice_title)).setText("45\u30f6\u56fd\u3092\u5236\u8987\uff01");
                    MapUtils.setJoinedText("\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059\u3002\u5b98\u4f4d", officeTitle, "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01\n\u307e\u305f\u3044\u304f\u3064\u304b\u306e\u6761\u4ef6\u3092\u30af\u30ea\u30a2\u3059\u308b\u3068\u3001\u6b21\u306e\u5730\u57df\u306b\u884c\u3051\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002", (TextView) dialog.findViewById(R.id.dialog_notice_body));
                    ((ImageView) dialog.findViewById(R.id.dialog_notice_image)).setVisibility(8);
                    dialog.findViewById(R.id.dialog_notice_close_button).setOnClickListener(new ActivityLaunchListener(this, 4));
                    MapUtils.showDialog(0, dialog.getWindow(), dialog);
                    return;
                }
                // At 55 countries the threshold is 287, and the listener index is 5.
                if (nowCountryCount == 55) {
                    battleActivity.countryDatabase.getItem(161);
                    int officeId = battleActivity.prefs.getInt("officeRank", 0);
                    String officeTitle = battleActivity.countryDatabase.getOfficeRankName(officeId);
                    if (battleActivity.prefs.getInt("officeRank", 0) < 287) {
                        battleActivity.prefsEditor.putInt("officeRank", 287);
                        battleActivity.prefsEditor.commit();
                        String title = battleActivity.countryDatabase.getOfficeRankName(287);
                        officeTitle = title;
                        battleActivity.gameDatabase.insertOfficeRank(287, title);
                        MapUtils.addHistory("\u300c", officeTitle, "\u300d\u306b\u4efb\u547d\u3055\u308c\u307e\u3057\u305f\uff01", battleActivity.gameDatabase, "13");
                    }
                    Dialog dialog = new Dialog(battleActivity);
                    dialog.setContentView(R.layout.dialog_notice);
                    dialog.setTitle(null);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    ((TextView) dialog.findViewById(R.id.dialog_notice_title)).setText("55\u30f6\u56fd\u3092\u5236\u8987\uff01");
                    MapUtils.setJoinedText("\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059\u3002\u5b98\u4f4d", officeTitle, "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01\n\u307e\u305f\u3044\u304f\u3064\u304b\u306e\u6761\u4ef6\u3092\u30af\u30ea\u30a2\u3059\u308b\u3068\u3001\u6b21\u306e\u5730\u57df\u306b\u884c\u3051\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002", (TextView) dialog.findViewById(R.id.dialog_notice_body));
                    ((ImageView) dialog.findViewById(R.id.dialog_notice_image)).setVisibility(8);
                    dialog.findViewById(R.id.dialog_notice_close_button).setOnClickListener(new ActivityLaunchListener(this, 5));
                    MapUtils.showDialog(0, dialog.getWindow(), dialog);
                    return;
                }
                // At 60 countries item 973 is granted and shown in a DialogStyle-themed notice.
                // The office rank is left unchanged.
                if (nowCountryCount == 60) {
                    HashMap itemMap = battleActivity.countryDatabase.getItem(973);
                    battleActivity.gameDatabase.incrementItem(itemMap);
                    Dialog dialog = new Dialog(new ContextThemeWrapper(battleActivity, R.style.DialogStyle));
                    dialog.setContentView(R.layout.dialog_notice);
                    dialog.setTitle(null);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    ((TextView) dialog.findViewById(R.id.dialog_notice_title)).setText("\u5929\u4e0b\u7d71\u4e00\uff01");
                    ((TextView) dialog.findViewById(R.id.dialog_notice_body)).setText("\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059\u3002" + itemMap.get("item_name").toString() + "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01");
                    // A failed image lookup or load is ignored, so the dialog is still shown, only
                    // without a picture.
                    try {
                        ImageView imageView = (ImageView) dialog.findViewById(R.id.dialog_notice_image);
                        String itemDir = "";
                        if (itemMap.get("item_kind").toString().equals("1")) {
                            itemDir = "/item/1/";
                        } else if (itemMap.get("item_kind").toString().equals("2") || itemMap.get("item_kind").toString().equals("3")) {
                            itemDir = "/item/2/";
                        } else if (itemMap.get("item_kind").toString().equals("4")) {
                            itemDir = "/item/4/";
                        } else if (itemMap.get("item_kind").toString().equals("5")) {
                            itemDir = "/item/5/";
                        }
                        File imageFile = new File(battleActivity.getFilesDir() + itemDir + itemMap.get("item_image").toString());
                        File displayFile = itemMap.get("item_kind").toString().equals("4") ? new File(battleActivity.getFilesDir() + itemDir + itemMap.get("item_image").toString().replace(".png", "_1.png")) : imageFile;
                        RequestCreator request = Picasso.get().load(displayFile);
                        request.fit();
                        request.centerInside();
                        request.into(imageView);
                    } catch (Exception e) {
                    }
                    // Index 6 marks the final dialog for ActivityLaunchListener.
                    dialog.findViewById(R.id.dialog_notice_close_button).setOnClickListener(new ActivityLaunchListener(this, 6));
                    MapUtils.showDialog(0, dialog.getWindow(), dialog);
                    return;
                }
                // Any count that is not a milestone starts JapanActivity and finishes the battle
                // activity, the same as in mode 2.
                battleActivity.startActivity(new Intent(battleActivity, JapanActivity.class));
                battleActivity.finish();
                return;
            }
            // Mode 0 prepares the battle's message area and its timer. It writes messageView,
            // mRefresh and timer on the activity, replacing any values they held before.
            case 0: {
                JapanBattleActivity battleActivity = activity;
                battleActivity.getSharedPreferences(battleActivity.getText(R.string.PREFERENCE_TAG).toString(), 0);
                ((Button) battleActivity.findViewById(R.id.battleBackButton)).setVisibility(4);
                // The container is treated as a FrameLayout so that the FrameLayout.LayoutParams
                // with gravity built below apply to the new child.
                ViewGroup contentLayout = (FrameLayout) battleActivity.findViewById(R.id.content_battle);
                battleActivity.messageView = new TextView(battleActivity);
                float density = battleActivity.scale;
                // The size is 240 by 60 scaled units truncated to pixels, so a scale of 3.0 gives
                // 720 by 180 px.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (240.0f * density), (int) (density * 60.0f));
                // 81 is Gravity.BOTTOM (80) ORed with Gravity.CENTER_HORIZONTAL (1), which places
                // the view centred along the bottom of the FrameLayout.
                layoutParams.gravity = 81;
                // Only the bottom margin is set, at 20 scaled units, which is 60 px at a scale of
                // 3.0. It lifts the view off the bottom edge.
                layoutParams.setMargins(0, 0, 0, (int) (battleActivity.scale * 20.0f));
                battleActivity.messageView.setLayoutParams(layoutParams);
                battleActivity.messageView.setBackgroundResource(R.drawable.me_ri);
                // The params and background are set before the view is added, so its first layout
                // pass already uses them.
                contentLayout.addView(battleActivity.messageView);
                // The BattleTimerTask is stored in mRefresh before it is scheduled, so the
                // activity keeps a handle to the running task.
                battleActivity.mRefresh = new BattleTimerTask(battleActivity, 5);
                // Timer(true) runs its tasks on a daemon thread, which does not keep the process
                // alive and is not the UI thread.
                battleActivity.timer = new Timer(true);
                // The first run comes after 1000 ms. Later runs follow at 1500 ms intervals
                // measured from each previous run, because schedule uses fixed-delay timing.
                battleActivity.timer.schedule(battleActivity.mRefresh, 1000L, 1500L);
                // The appeal button receives a ClickHandler built with this listener and 9,
                // replacing any listener it had before.
                battleActivity.findViewById(R.id.textAppealButton).setOnClickListener(new ClickHandler(this, 9));
                return;
            }
        }
    }
}
