/*
 * Handles taps from a navigation host's menu, chosen by a fixed index. Some cases build and show
 * list dialogs from the game database, one shows a two-item choice dialog, one shows the move
 * dialog, and the rest start another activity and finish the host. Every branch first sets the
 * host's exitDialogShown flag. The dialog branches read the host's resources, preferences and
 * database directly, and they pass this listener to their adapters and button listeners. Cases 5
 * to 8 only choose an Intent, then break out of the switch to the shared start-and-finish at the
 * end.
 */
package app.ui;

import net.obdefen.myojiFalconry.R;

import androidx.core.content.res.ResourcesCompat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import app.dialog.ChoiceDialog;
import net.obdefen.myojiFalconry.BbsActivity;
import net.obdefen.myojiFalconry.ChargeActivity;
import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.RankingActivity;
import net.obdefen.myojiFalconry.VillageDetailActivity;
import app.util.MapUtils;

public final class MenuClickListener3 implements View.OnClickListener {
    /**
     * Fixed at construction. The values 0 to 8 have their own cases, and any other value shows the
     * village history dialog.
     */
    public final int index;
    public final NavigationBaseActivity host;

    public MenuClickListener3(NavigationBaseActivity activity, int index) {
        this.index = index;
        this.host = activity;
    }

    public final void onClick(View view) {
        NavigationBaseActivity activity = this.host;
        Intent intent;
        // Starts as null so the finally blocks can tell whether a query ever opened a cursor.
        Cursor cursor = null;
        ArrayList list;
        Dialog dialog;
        ListView listView;
        float f;
        LayoutInflater layoutInflater;
        ListAdapter listAdapter;
        switch (this.index) {
            case 0: {
                activity.exitDialogShown = true;
                activity.getResources().getAssets();
                String[] strArr = new String[1];
                GameDatabase gameDatabase = GameDatabase.getInstance(activity);
                // The display density turns the 6 dp divider into pixels below; for example,
                // density 2.0 gives a 12 px divider.
                f = activity.getResources().getDisplayMetrics().density;
                list = new ArrayList();
                SQLiteDatabase readableDatabase = gameDatabase.getReadableDatabase();
                // The attached file's path comes from the database helper's owner context, so it
                // follows that context's database directory.
                strArr[0] = ((Context) gameDatabase.owner).getDatabasePath("myojiFalconry.db").getPath();
                // the prey table is joined from the attached database file
                readableDatabase.execSQL("attach database ? as sengoku2_db", strArr);
                try {
                    // The left outer join keeps every prey row even when no history row matches,
                    // and COALESCE turns the missing count into 0. Rows come back in prey_id
                    // order.
                    cursor = readableDatabase.rawQuery("SELECT p.prey_name,p.prey_filename,COALESCE(fh.total_count,0) AS total_count FROM sengoku2_db.prey p LEFT OUTER JOIN falconryHistory fh ON p.prey_filename=fh.prey_filename ORDER BY p.prey_id ASC ", new String[0]);
                    while (cursor.moveToNext()) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("prey_name", cursor.getString(0));
                        hashMap.put("prey_filename", cursor.getString(1));
                        hashMap.put("total_count", Integer.valueOf(cursor.getInt(2)));
                        list.add(hashMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed here, before the detach below, so no cursor is still
                    // open on the attached schema.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Runs whether or not the query succeeded, so the alias is released for the next
                // attach. An exception from the attach itself is not caught and propagates out of
                // onClick.
                readableDatabase.execSQL("detach database sengoku2_db");
                dialog = new Dialog(activity);
                dialog.setContentView(R.layout.dialog_title_list);
                ((TextView) dialog.findViewById(R.id.title)).setText("\u9df9\u72e9\u306e\u8a18\u9332");
                listView = (ListView) dialog.findViewById(R.id.listView);
                Resources resources = activity.getResources();
                listView.setDivider(ResourcesCompat.getDrawable(resources, R.drawable.world_activity_list_divider, null));
                listView.setDividerHeight((int) (f * 6.0f));
                layoutInflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                // The adapter's data is the list of maps with prey_name, prey_filename and
                // total_count keys. If the query failed, that list is empty or partial, but the
                // dialog still opens.
                listAdapter = new EquipmentListAdapter(this, layoutInflater, list, 10);
                listView.setAdapter(listAdapter);
                dialog.findViewById(R.id.btnClose).setOnClickListener(new MultiClickListener(this, 3, dialog));
                MapUtils.showDialog(0, dialog.getWindow(), dialog);
                return;
            }
            case 1:
                // Disabling the tapped view stops a second tap from starting the next screen
                // twice.
                view.setEnabled(false);
                activity.exitDialogShown = true;
                activity.startActivity(new Intent(activity, BbsActivity.class));
                activity.finish();
                return;
            case 2: {
                activity.exitDialogShown = true;
                // Title, id, items and cancel label are all set on the dialog before
                // showAlertDialog is called.
                ChoiceDialog choiceDialog = new ChoiceDialog(activity);
                choiceDialog.title = "\u30a2\u30a4\u30c6\u30e0";
                choiceDialog.dialogId = 211;
                choiceDialog.items = new String[]{"\u6240\u6709\u30a2\u30a4\u30c6\u30e0", "\u5546\u4eba\u304b\u3089\u8cfc\u5165"};
                choiceDialog.cancelLabel = "\u30ad\u30e3\u30f3\u30bb\u30eb";
                choiceDialog.showAlertDialog();
                return;
            }
            case 3: {
                activity.exitDialogShown = true;
                f = activity.getResources().getDisplayMetrics().density;
                // Active and cleared missions are stored on the host before either adapter is
                // created.
                activity.pendingEntries = activity.database.getActiveMissions();
                activity.pendingHistory = activity.database.getClearedMissions();
                dialog = new Dialog(activity);
                dialog.setContentView(R.layout.mission_dialog);
                ((TextView) dialog.findViewById(R.id.title)).setText("\u4efb\u52d9");
                listView = (ListView) dialog.findViewById(R.id.listView);
                Resources resources = activity.getResources();
                listView.setDivider(ResourcesCompat.getDrawable(resources, R.drawable.world_activity_list_divider, null));
                // One pixel height, computed once from the density, is shared by both lists.
                int dividerHeight = (int) (6.0f * f);
                listView.setDividerHeight(dividerHeight);
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                // The last argument is 0 for the first list and 1 for listView2.
                listAdapter = new MissionAdapter(this, inflater, f, 0);
                listView.setAdapter(listAdapter);
                listView.setOnItemClickListener(new ItemClickListener(this, 1, dialog));
                ListView listView2 = (ListView) dialog.findViewById(R.id.listView2);
                listView2.setDivider(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.world_activity_list_divider, null));
                listView2.setDividerHeight(dividerHeight);
                LayoutInflater secondInflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                listView2.setAdapter(new MissionAdapter(this, inflater, f, 1));
                // The two tab buttons get TabSwitchListener instances with 0 and 1, and both share
                // this dialog.
                dialog.findViewById(R.id.missionChallengeButton).setOnClickListener(new TabSwitchListener(this, dialog, 0));
                dialog.findViewById(R.id.missionClearButton).setOnClickListener(new TabSwitchListener(this, dialog, 1));
                dialog.findViewById(R.id.btnClose).setOnClickListener(new DismissClickListener2(dialog, 1));
                MapUtils.showDialog(0, dialog.getWindow(), dialog);
                return;
            }
            case 4:
                activity.exitDialogShown = true;
                // Any exception while building or showing the move dialog is logged, and the tap
                // then does nothing more.
                try {
                    dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.move_dialog);
                    dialog.findViewById(R.id.itemButton).setOnClickListener(new ShopClickListener(this, 0));
                    dialog.findViewById(R.id.villageButton).setOnClickListener(new ShopClickListener(this, 1));
                    dialog.findViewById(R.id.harvestButton).setOnClickListener(new ShopClickListener(this, 2));
                    dialog.findViewById(R.id.appsButton).setOnClickListener(new MultiClickListener(this, 5, dialog));
                    dialog.findViewById(R.id.japanButton).setOnClickListener(new ShopClickListener(this, 3));
                    dialog.findViewById(R.id.worldButton).setOnClickListener(new ShopClickListener(this, 4));
                    dialog.findViewById(R.id.btnClose).setOnClickListener(new DismissClickListener2(dialog, 2));
                    // The arrow is shown and animated only during the tutorial at scene 2. Its
                    // background has to be an AnimationDrawable, or the cast throws into the catch
                    // below.
                    if (activity.prefs.getBoolean("isTutorial", false) && activity.prefs.getInt("tutorialScene", 0) == 2) {
                        dialog.findViewById(R.id.tutorialArrowImageView).setVisibility(0);
                        ((AnimationDrawable) dialog.findViewById(R.id.tutorialArrowImageView).getBackground()).start();
                    }
                    // ColorDrawable(0) is fully transparent, so the window paints no backdrop of
                    // its own around the layout.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case 5:
                // Cases 5 to 8 disable the tapped view against repeated taps and leave the switch
                // with an Intent for the shared lines after it.
                view.setEnabled(false);
                activity.exitDialogShown = true;
                intent = new Intent(activity, VillageDetailActivity.class);
                break;
            case 6:
                view.setEnabled(false);
                activity.exitDialogShown = true;
                intent = new Intent(activity, RankingActivity.class);
                break;
            case 7:
                view.setEnabled(false);
                activity.exitDialogShown = true;
                intent = new Intent(activity, ChargeActivity.class);
                break;
            case 8:
                view.setEnabled(false);
                activity.exitDialogShown = true;
                intent = new Intent(activity, MainActivity.class);
                break;
            default: {
                activity.exitDialogShown = true;
                activity.getResources().getAssets();
                GameDatabase gameDatabase = GameDatabase.getInstance(activity);
                f = activity.getResources().getDisplayMetrics().density;
                list = new ArrayList();
                SQLiteDatabase readableDatabase = gameDatabase.getReadableDatabase();
                try {
                    // Village history is read newest first, and history_time is kept as a boxed
                    // Long in each map. Unlike case 0, no database is attached here.
                    cursor = readableDatabase.rawQuery("SELECT message,history_kind,history_time FROM villageHistory ORDER BY history_time DESC ", new String[0]);
                    while (cursor.moveToNext()) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("message", cursor.getString(0));
                        hashMap.put("history_kind", cursor.getString(1));
                        hashMap.put("history_time", Long.valueOf(cursor.getLong(2)));
                        list.add(hashMap);
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // A failed query leaves the list empty or partial, but the dialog is still shown.
                dialog = new Dialog(activity);
                dialog.setContentView(R.layout.dialog_title_list);
                ((TextView) dialog.findViewById(R.id.title)).setText("\u56fd\u306e\u8a18\u9332");
                listView = (ListView) dialog.findViewById(R.id.listView);
                Resources resources = activity.getResources();
                listView.setDivider(ResourcesCompat.getDrawable(resources, R.drawable.world_activity_list_divider, null));
                listView.setDividerHeight((int) (f * 6.0f));
                layoutInflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                listAdapter = new EventListAdapter(layoutInflater, list, 1);
                listView.setAdapter(listAdapter);
                dialog.findViewById(R.id.btnClose).setOnClickListener(new MultiClickListener(this, 6, dialog));
                MapUtils.showDialog(0, dialog.getWindow(), dialog);
                return;
            }
        }
        // Reached only from cases 5 to 8; every other branch returns inside the switch.
        activity.startActivity(intent);
        activity.finish();
    }
}
