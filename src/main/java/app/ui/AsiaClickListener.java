/*
 * Dispatches clicks on the Asia battle screen by the mode fixed at construction: mode 0 hides the
 * share button, adds a framed message label and starts a repeating battle timer; mode 1 shares a
 * conquest message; modes 2 and 3 handle the end of a battle; every other mode lists the equipped
 * items. Every branch works on state owned by the AsiaBattleActivity (its views, preferences,
 * databases, timer and countryInfo map), so those must be set by the time a click arrives. Mode 2
 * first awards a treasure item when countryInfo names one. Otherwise mode 2, and mode 3 always,
 * count countries in area 2 and pick a dialog by the total: 8 or 9 raise the stored office rank,
 * 12 awards item 940, and any other total returns to AsiaActivity.
 */
package app.ui;

import androidx.core.content.res.ResourcesCompat;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ShareCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import app.util.MapUtils;

import net.obdefen.myojiFalconry.AsiaActivity;
import net.obdefen.myojiFalconry.AsiaBattleActivity;
import net.obdefen.myojiFalconry.R;

/**
 * Holds no state beyond its two final fields; each button gets its own instance, and mode picks
 * the branch that onClick runs.
 */
public final class AsiaClickListener implements View.OnClickListener {
    public final AsiaBattleActivity activity;
    /**
     * Branch selector: 0, 1, 2 and 3 have their own branches, and every other value, negatives
     * included, falls to the equipped-items dialog.
     */
    public final int mode;
    public AsiaClickListener(AsiaBattleActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Each branch returns as soon as its work is done. The clicked view v is touched only by
        // mode 2, which disables it.
        switch (mode) {
            case 0: {
                {
                    AsiaBattleActivity battle = this.activity;
                    SharedPreferences prefs = battle.getSharedPreferences(battle.getText(R.string.app_name).toString(), Context.MODE_PRIVATE);
                    Button sns1 = (Button) battle.findViewById(R.id.sns1);
                    // INVISIBLE keeps the button's layout space, so the other views do not shift
                    // once the battle starts.
                    sns1.setVisibility(View.INVISIBLE);

                    FrameLayout layout = (FrameLayout) battle.findViewById(R.id.layout);
                    // The label is stored on the activity rather than kept locally, so code
                    // outside this branch, such as the timer task, can reach it.
                    battle.titleText = new TextView(battle);
                    // Size is 240 by 60 density-independent units scaled by battle.density, with a
                    // 20-unit bottom margin. For example, at a density of 2.0 the label is 480 by
                    // 120 pixels, sitting 40 pixels above the bottom edge.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (24f * 10 * battle.density), (int) (6f * 10 * battle.density));
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                    params.setMargins(0,0,0,(int)(20 *battle.density));
                    battle.titleText.setLayoutParams(params);
                    battle.titleText.setBackgroundResource(R.drawable.frame_message);
                    layout.addView(battle.titleText);
                    // The task and its timer are both kept on the activity, so later code can
                    // reach them.
                    battle.battleTask = new BattleTimerTask(battle,0);
                    // Timer(true) runs on a daemon thread, so the task runs off the UI thread and
                    // does not keep the process alive.
                    battle.battleTimer = new Timer(true);
                    long delay = 1000;
                    long period = 1500; //refresh

                    // The first run comes after 1000 ms and then repeats every 1500 ms. schedule
                    // uses fixed delay, so a late run pushes the later ones back instead of
                    // bunching them up to catch up.
                    battle.battleTimer.schedule(battle.battleTask, delay, period);
                    // Rebinds battleStartButton to a ClickHandler in mode 0, replacing whatever
                    // listener it had before.
                    battle.findViewById(R.id.battleStartButton).setOnClickListener(new ClickHandler(this, 0));
                }
                return;
            }
            case 1: {
                {
                    AsiaBattleActivity battle = this.activity;
                    // The whole share sits inside the try, so any exception is printed and the
                    // click then does nothing more. One example is a missing head_name key, where
                    // get returns null and toString throws.
                    try {
                        SharedPreferences prefs = battle.getSharedPreferences(battle.getText(R.string.app_name).toString(), Context.MODE_PRIVATE);
                        String myoji = prefs.getString("myoji","");
                        String likeUrl = "https://www.studio.example/landingpage/Sengoku2/";    // リンクを設定します
                        String ctext = "【戦国鷹狩】";
                        // The text is the prefix, the conquered head_name, a fixed phrase and a
                        // hashtag. The link is added after a space only in the shared text, while
                        // the subject keeps ctext alone.
                        ctext += battle.countryInfo.get("head_name").toString() + "を制圧しました!!"+ " #戦国鷹狩";
                        String sns_message = ctext + " " + likeUrl;
                        // ShareCompat builds a plain-text send intent and opens the system chooser
                        // titled 共有, so the user picks the target app.
                        ShareCompat.IntentBuilder.from(battle).setType("text/plain").setText(sns_message).setSubject(ctext)
                                .setChooserTitle("共有").startChooser();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            case 2: {
                {
                    AsiaBattleActivity battle = this.activity;
                    // The view is disabled and its listener removed before any award or database
                    // write, so a double tap cannot run this branch twice.
                    v.setEnabled(false);
                    v.setOnClickListener(null);

                    SharedPreferences prefs = battle.getSharedPreferences(battle.getText(R.string.app_name).toString(), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    int item_id = 0;
                    // The initial 0 is overwritten at once. A result of 0 means no treasure and
                    // sends control to the area-count branch.
                    item_id = MapUtils.getInt("treasure_item_id",battle.countryInfo);
                    if (item_id != 0) {
                        //宝物を獲得出来たら
                        HashMap<String, String> itemInfo = battle.countryDatabase.getItem(item_id);
                        // The item is credited before the dialog is built, so the reward is
                        // already recorded even if building the dialog fails.
                        battle.playerDatabase.incrementItem(itemInfo);
                        // This dialog is themed through a ContextThemeWrapper with SelectDialog,
                        // unlike the result dialogs below. It cannot be cancelled or closed by an
                        // outside touch, so battleButton3 is the only way on.
                        Dialog dialog2 = new Dialog(new ContextThemeWrapper(battle, R.style.SelectDialog));
                        dialog2.setContentView(R.layout.message_layout);
                        dialog2.setTitle(null);
                        dialog2.setCancelable(false);
                        dialog2.setCanceledOnTouchOutside(false);
                        TextView title = (TextView) dialog2.findViewById(R.id.titleText);
                        title.setText(battle.countryInfo.get("head_name").toString() + "の家宝" + itemInfo.get("item_name").toString() + "を手に入れました！");
                        TextView messageText = (TextView) dialog2.findViewById(R.id.messageText);
                        messageText.setText("");
                        try {
                            ImageView itemImage = (ImageView) dialog2.findViewById(R.id.messageImage);
                            String imageUrl = "";
                            // item_kind picks the image folder: 1 gives /item/1/, 2 or 3 give
                            // /item/2/, 4 gives /item/4/ and 5 gives /item/5/. Any other kind
                            // leaves the folder string empty.
                            if (itemInfo.get("item_kind").toString().equals("1")) {
                                imageUrl = "/item/1/";
                            } else if (itemInfo.get("item_kind").toString().equals("2") || itemInfo.get("item_kind").toString().equals("3")) {
                                imageUrl = "/item/2/";
                            } else if (itemInfo.get("item_kind").toString().equals("4")) {
                                imageUrl = "/item/4/";
                            } else if (itemInfo.get("item_kind").toString().equals("5")) {
                                imageUrl = "/item/5/";
                            }
                            File file = new File(battle.getFilesDir() + imageUrl + itemInfo.get("item_image").toString() + "");
                            // Kind-4 images are stored with a _1 suffix, so sword.png becomes
                            // sword_1.png. replace changes every ".png" occurrence in the name,
                            // not only the last one.
                            if (itemInfo.get("item_kind").toString().equals("4")) {
                                file = new File(battle.getFilesDir() + imageUrl + itemInfo.get("item_image").toString().replace(".png", "_1.png"));
                            }
                            // Picasso loads asynchronously. fit() waits until the ImageView has
                            // been measured, and centerInside() scales the image to fit inside its
                            // bounds while keeping the aspect ratio.
                            RequestCreator request = Picasso.get().load(file);
                            request.fit();
                            request.centerInside();
                            request.into(itemImage);
                        } catch (Exception e) {
                            // the item image is optional
                        }

                        View battleButton3 = dialog2.findViewById(R.id.battleButton3);
                        // The dialog's button gets the activity's shared skipListener, so what
                        // follows a treasure award is decided there rather than by the area count.
                        battleButton3.setOnClickListener(battle.skipListener);
                        MapUtils.showDialog(0, dialog2.getWindow(), dialog2);
                    } else {
                        // The kind-2 and kind-3 counts for area 2 are added together. Only totals
                        // of exactly 8, 9 and 12 show a result dialog; any other total, 10 or 11
                        // included, goes straight back to AsiaActivity.
                        int conquered = battle.playerDatabase.countKind2CountriesInArea(2);
                        int total = battle.playerDatabase.countKind3CountriesInArea(2) + conquered;
                        if (total == 8) {
                            // officeStr starts as the name of the current rank, so the dialog
                            // still names a rank when no promotion happens.
                            int officeRank = prefs.getInt("officeRank", 0);
                            String officeStr = battle.countryDatabase.getOfficeRankName(officeRank);
                            //官職任命
                            if (prefs.getInt("officeRank", 0) < 298) {
                                editor.putInt("officeRank", 298);
                                // commit() writes synchronously before the rank is inserted into
                                // playerDatabase, so the preference and the database record are
                                // updated in that order.
                                editor.commit();
                                officeStr = battle.countryDatabase.getOfficeRankName(298);
                                battle.playerDatabase.insertOfficeRank(298, officeStr);
                                MapUtils.addJoinedMessage("「", officeStr, "」に任命されました！", battle.playerDatabase, "13");
                            }
                            Dialog dialog2 = new Dialog(battle);
                            dialog2.setContentView(R.layout.message_layout);
                            dialog2.setTitle(null);
                            dialog2.setCancelable(false);
                            dialog2.setCanceledOnTouchOutside(false);
                            TextView title = (TextView) dialog2.findViewById(R.id.titleText);
                            title.setText("朝鮮を制覇！");
                            TextView messageText = (TextView) dialog2.findViewById(R.id.messageText);
                            MapUtils.setJoinedText("おめでとうございます。官位",officeStr,"を手に入れました！", messageText);

                            ImageView itemImage = (ImageView) dialog2.findViewById(R.id.messageImage);
                            itemImage.setVisibility(View.GONE);

                            View battleButton3 = dialog2.findViewById(R.id.battleButton3);
                            // The button's next step is an AsiaNavClickListener whose mode follows
                            // the total: 0 for 8, 1 for 9 and 2 for 12.
                            battleButton3.setOnClickListener(new AsiaNavClickListener(this, 0));
                            MapUtils.showDialog(0, dialog2.getWindow(), dialog2);
                        } else if (total == 9) {
                            int officeRank = prefs.getInt("officeRank", 0);
                            String officeStr = battle.countryDatabase.getOfficeRankName(officeRank);
                            //官職任命
                            if (prefs.getInt("officeRank", 0) < 299) {
                                // Same one-way promotion as the total-8 branch, but with a
                                // threshold and target of 299.
                                editor.putInt("officeRank", 299);
                                editor.commit();
                                officeStr = battle.countryDatabase.getOfficeRankName(299);
                                battle.playerDatabase.insertOfficeRank(299, officeStr);
                                MapUtils.addJoinedMessage("「", officeStr, "」に任命されました！", battle.playerDatabase, "13");
                            }
                            Dialog dialog2 = new Dialog(battle);
                            dialog2.setContentView(R.layout.message_layout);
                            dialog2.setTitle(null);
                            dialog2.setCancelable(false);
                            dialog2.setCanceledOnTouchOutside(false);
                            TextView title = (TextView) dialog2.findViewById(R.id.titleText);
                            title.setText("台湾を制覇！");
                            TextView messageText = (TextView) dialog2.findViewById(R.id.messageText);
                            MapUtils.setJoinedText("おめでとうございます。官位",officeStr,"を手に入れました！", messageText);

                            ImageView itemImage = (ImageView) dialog2.findViewById(R.id.messageImage);
                            itemImage.setVisibility(View.GONE);

                            View battleButton3 = dialog2.findViewById(R.id.battleButton3);
                            battleButton3.setOnClickListener(new AsiaNavClickListener(this, 1));
                            MapUtils.showDialog(0, dialog2.getWindow(), dialog2);
                        } else if (total == 12) {
                            // Item 940 is credited every time this branch runs. Its image is then
                            // resolved with the same kind-to-folder rules as the treasure award.
                            int item_idroms = 940;
                            HashMap<String, String> itemInfo = battle.countryDatabase.getItem(item_idroms);
                            battle.playerDatabase.incrementItem(itemInfo);

                            Dialog dialog2 = new Dialog(battle);
                            dialog2.setContentView(R.layout.message_layout);
                            dialog2.setTitle(null);
                            TextView title = (TextView) dialog2.findViewById(R.id.titleText);
                            title.setText("亜細亜制覇！");
                            TextView messageText = (TextView) dialog2.findViewById(R.id.messageText);
                            messageText.setText("おめでとうございます。" + itemInfo.get("item_name").toString() + "を手に入れました！");

                            try {
                                ImageView itemImage = (ImageView) dialog2.findViewById(R.id.messageImage);
                                String imageUrl = "";
                                if (itemInfo.get("item_kind").toString().equals("1")) {
                                    imageUrl = "/item/1/";
                                } else if (itemInfo.get("item_kind").toString().equals("2") || itemInfo.get("item_kind").toString().equals("3")) {
                                    imageUrl = "/item/2/";
                                } else if (itemInfo.get("item_kind").toString().equals("4")) {
                                    imageUrl = "/item/4/";
                                } else if (itemInfo.get("item_kind").toString().equals("5")) {
                                    imageUrl = "/item/5/";
                                }
                                File file = new File(battle.getFilesDir() + imageUrl + itemInfo.get("item_image").toString() + "");
                                if (itemInfo.get("item_kind").toString().equals("4")) {
                                    file = new File(battle.getFilesDir() + imageUrl + itemInfo.get("item_image").toString().replace(".png", "_1.png"));
                                }
                                RequestCreator request = Picasso.get().load(file);
                                request.fit();
                                request.centerInside();
                                request.into(itemImage);
                            } catch (Exception e) {
                                // the item image is optional
                            }

                            View battleButton3 = dialog2.findViewById(R.id.battleButton3);
                            battleButton3.setOnClickListener(new AsiaNavClickListener(this, 2));
                            MapUtils.showDialog(0, dialog2.getWindow(), dialog2);
                        } else {
                            // The battle screen is finished after AsiaActivity starts, so Back
                            // does not return to a battle that has already ended.
                            Intent intent = new Intent(battle, AsiaActivity.class);
                            battle.startActivity(intent);
                            battle.finish();
                        }
                    }
                }
                return;
            }
            case 3: {
                {
                    // Picks the same outcomes as mode 2's no-treasure path, with four differences.
                    // It neither disables v nor checks for treasure, it reads and writes the
                    // activity's prefs and prefsEditor fields, and it hooks the result buttons to
                    // AsiaNavClickHandler.
                    AsiaBattleActivity battle = this.activity;
                    int conquered = battle.playerDatabase.countKind2CountriesInArea(2);
                    int total = battle.playerDatabase.countKind3CountriesInArea(2) + conquered;
                    if (total == 8) {
                        int officeRank = battle.prefs.getInt("officeRank", 0);
                        String officeStr = battle.countryDatabase.getOfficeRankName(officeRank);
                        //官職任命
                        if (battle.prefs.getInt("officeRank", 0) < 298) {
                            battle.prefsEditor.putInt("officeRank", 298);
                            battle.prefsEditor.commit();
                            officeStr = battle.countryDatabase.getOfficeRankName(298);
                            battle.playerDatabase.insertOfficeRank(298, officeStr);
                            MapUtils.addJoinedMessage("「", officeStr, "」に任命されました！", battle.playerDatabase, "13");
                        }
                        Dialog dialog2 = new Dialog(battle);
                        dialog2.setContentView(R.layout.message_layout);
                        dialog2.setTitle(null);
                        dialog2.setCancelable(false);
                        dialog2.setCanceledOnTouchOutside(false);
                        TextView title = (TextView) dialog2.findViewById(R.id.titleText);
                        title.setText("朝鮮を制覇！");
                        TextView messageText = (TextView) dialog2.findViewById(R.id.messageText);
                        MapUtils.setJoinedText("おめでとうございます。官位",officeStr,"を手に入れました！", messageText);

                        ImageView itemImage = (ImageView) dialog2.findViewById(R.id.messageImage);
                        itemImage.setVisibility(View.GONE);

                        View battleButton3 = dialog2.findViewById(R.id.battleButton3);
                        battleButton3.setOnClickListener(new AsiaNavClickHandler(this, 0));
                        MapUtils.showDialog(0, dialog2.getWindow(), dialog2);
                    } else if (total == 9) {
                        int officeRank = battle.prefs.getInt("officeRank", 0);
                        String officeStr = battle.countryDatabase.getOfficeRankName(officeRank);
                        //官職任命
                        if (battle.prefs.getInt("officeRank", 0) < 299) {
                            battle.prefsEditor.putInt("officeRank", 299);
                            battle.prefsEditor.commit();
                            officeStr = battle.countryDatabase.getOfficeRankName(299);
                            battle.playerDatabase.insertOfficeRank(299, officeStr);
                            MapUtils.addJoinedMessage("「", officeStr, "」に任命されました！", battle.playerDatabase, "13");
                        }
                        Dialog dialog2 = new Dialog(battle);
                        dialog2.setContentView(R.layout.message_layout);
                        dialog2.setTitle(null);
                        dialog2.setCancelable(false);
                        dialog2.setCanceledOnTouchOutside(false);
                        TextView title = (TextView) dialog2.findViewById(R.id.titleText);
                        title.setText("台湾を制覇！");
                        TextView messageText = (TextView) dialog2.findViewById(R.id.messageText);
                        MapUtils.setJoinedText("おめでとうございます。官位",officeStr,"を手に入れました！", messageText);

                        ImageView itemImage = (ImageView) dialog2.findViewById(R.id.messageImage);
                        itemImage.setVisibility(View.GONE);

                        View battleButton3 = dialog2.findViewById(R.id.battleButton3);
                        battleButton3.setOnClickListener(new AsiaNavClickHandler(this, 1));
                        MapUtils.showDialog(0, dialog2.getWindow(), dialog2);
                    } else if (total == 12) {
                        // Awards the same item 940 as mode 2's total-12 branch, but under the
                        // heading 明国制覇 instead of 亜細亜制覇.
                        int item_idroms = 940;
                        HashMap<String, String> itemInfo = battle.countryDatabase.getItem(item_idroms);
                        battle.playerDatabase.incrementItem(itemInfo);

                        Dialog dialog2 = new Dialog(battle);
                        dialog2.setContentView(R.layout.message_layout);
                        dialog2.setTitle(null);
                        TextView title = (TextView) dialog2.findViewById(R.id.titleText);
                        title.setText("明国制覇！");
                        TextView messageText = (TextView) dialog2.findViewById(R.id.messageText);
                        messageText.setText("おめでとうございます。" + itemInfo.get("item_name").toString() + "を手に入れました！");

                        try {
                            ImageView itemImage = (ImageView) dialog2.findViewById(R.id.messageImage);
                            String imageUrl = "";
                            if (itemInfo.get("item_kind").toString().equals("1")) {
                                imageUrl = "/item/1/";
                            } else if (itemInfo.get("item_kind").toString().equals("2") || itemInfo.get("item_kind").toString().equals("3")) {
                                imageUrl = "/item/2/";
                            } else if (itemInfo.get("item_kind").toString().equals("4")) {
                                imageUrl = "/item/4/";
                            } else if (itemInfo.get("item_kind").toString().equals("5")) {
                                imageUrl = "/item/5/";
                            }
                            File file = new File(battle.getFilesDir() + imageUrl + itemInfo.get("item_image").toString() + "");
                            if (itemInfo.get("item_kind").toString().equals("4")) {
                                file = new File(battle.getFilesDir() + imageUrl + itemInfo.get("item_image").toString().replace(".png", "_1.png"));
                            }
                            RequestCreator request = Picasso.get().load(file);
                            request.fit();
                            request.centerInside();
                            request.into(itemImage);
                        } catch (Exception e) {
                            // the item image is optional
                        }

                        View battleButton3 = dialog2.findViewById(R.id.battleButton3);
                        battleButton3.setOnClickListener(new AsiaNavClickHandler(this, 2));
                        MapUtils.showDialog(0, dialog2.getWindow(), dialog2);
                    } else {
                        // Any total other than 8, 9 or 12 leaves the battle screen for
                        // AsiaActivity.
                        Intent intent = new Intent(battle, AsiaActivity.class);
                        battle.startActivity(intent);
                        battle.finish();
                    }
                }
                return;
            }
            default: {
                {
                    AsiaBattleActivity battle = this.activity;
                    // The equipped items are read once, when the button is clicked, so the dialog
                    // shows a snapshot taken at that moment.
                    ArrayList<HashMap<String,String>> myItemsArrayList = battle.playerDatabase.getFitItems();

                    final Dialog myDialog = new Dialog(battle);
                    myDialog.setContentView(R.layout.my_items_dialog_view);
                    TextView dialogTitle = (TextView) myDialog.findViewById(R.id.dialogTitle);
                    dialogTitle.setText("装備中アイテム");

                    ListView listView = (ListView) myDialog.findViewById(R.id.list);
                    Resources res = battle.getResources();
                    listView.setDivider(ResourcesCompat.getDrawable(res, R.drawable.border_list_item, null));
                    // Divider height is 6 units times density, for example 12 pixels at density
                    // 2.0.
                    listView.setDividerHeight((int) (6f * battle.density));
                    LayoutInflater inflater = (LayoutInflater) battle.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The adapter gets this listener as its owner and a mode of 1, which keeps a
                    // route back to the battle activity.
                    EquipmentListAdapter adapter = new EquipmentListAdapter(this, inflater, myItemsArrayList, 1);
                    listView.setAdapter(adapter);
                    View cancelButton = myDialog.findViewById(R.id.cancelButton);
                    // A DismissClickListener in mode 4 closes myDialog when the cancel button is
                    // pressed.
                    cancelButton.setOnClickListener(new DismissClickListener(myDialog, 4));
                    MapUtils.showDialog(0, myDialog.getWindow(), myDialog);
                }
                return;
            }
        }
    }
}
