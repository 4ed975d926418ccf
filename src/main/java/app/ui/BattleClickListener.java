/*
 * Handles taps on the battle screen of an EuropeBattleActivity. The mode given at construction
 * picks one behavior: start the post-battle info panel and its refresh timer, share a conquest
 * message, award spoils and continue, check for the area-3 conquest reward, or list equipped
 * items. Every branch reads and writes state held on the activity (countryMap, the two databases,
 * density, infoView and the timer), not on this listener. Modes 2 and 3 end either in a reward
 * dialog whose button is handed to a further handler, or in a jump to EuropeActivity that finishes
 * the battle.
 */
package app.ui;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import app.util.MapUtils;
import net.obdefen.myojiFalconry.EuropeActivity;
import net.obdefen.myojiFalconry.EuropeBattleActivity;
import net.obdefen.myojiFalconry.R;

public final class BattleClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; 0 to 3 pick the matching case in onClick, and any other value shows
     * the equipped-item list.
     */
    public final int mode;

    /**
     * Owning screen; every view, database and timer touched in onClick is looked up on it or
     * stored on it.
     */
    public final EuropeBattleActivity activity;

    public BattleClickListener(EuropeBattleActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EuropeBattleActivity battle = this.activity;
        switch (this.mode) {
            case 0:
                battle.getSharedPreferences(battle.getText(R.string.preference_file_key).toString(), 0);

                ((Button) battle.findViewById(R.id.gotoReward)).setVisibility(View.INVISIBLE);

                // The info panel is placed inside the picture container with a size in dp scaled
                // by density, e.g. density 2.0 gives 480 x 120 px with a 40 px bottom margin.
                FrameLayout container = (FrameLayout) battle.findViewById(R.id.pictureContainer);

                // Kept on the activity, not in a local, so later code working with the activity
                // can reach the same view.
                battle.infoView = new TextView(battle);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (battle.density * 240.0F), (int) (battle.density * 60.0F));

                params.gravity = 0x51;
                params.setMargins(0, 0, 0, (int) (battle.density * 20.0F));

                battle.infoView.setLayoutParams(params);
                battle.infoView.setBackgroundResource(R.drawable.goods_list_bg);
                container.addView(battle.infoView);

                // Task and timer are stored on the activity; the timer is a daemon, so its thread
                // alone does not keep the process running.
                battle.refreshTask = new BattleTimerTask(battle, 3);

                battle.refreshTimer = new Timer(true);
                // First run after 1000 ms, then every 1500 ms, on the timer's own background
                // thread rather than the UI thread.
                battle.refreshTimer.schedule(battle.refreshTask, 1000, 1500L);
                // From now on, taps on the tap area are routed to ClickHandler with mode 4.
                battle.findViewById(R.id.battle_tap_area).setOnClickListener(new ClickHandler(this, 4));
                return;

            case 1:
                try {
                    battle.getSharedPreferences(battle.getText(R.string.preference_file_key).toString(), 0).getString("myoji", "");
                    // A missing head_name entry throws here and is caught below, so no chooser
                    // opens.
                    String subject = "【戦国鷹狩】" + battle.countryMap.get("head_name").toString() + "を制圧しました!! #戦国鷹狩";

                    String text = subject + " https://www.studio.example/landingpage/Sengoku2/";

                    Intent shareIntent = (new Intent()).setAction("android.intent.action.SEND");

                    String packageName = battle.getPackageName();
                    // The calling package, and below the calling activity, are written under both
                    // the androidx key and the older support-library key, so a receiver reading
                    // either key finds them.
                    shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", packageName);
                    shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", packageName);
                    shareIntent.addFlags(0x80000);
                    Activity callingActivity = null;
                    Context current = battle;

                    // unwrap the context until the hosting activity is found
                    while (true) {
                        // Stops with callingActivity still null once the chain reaches a context
                        // that is not a wrapper.
                        if (!(current instanceof ContextWrapper)) {
                            break;
                        }

                        if (current instanceof Activity) {
                            callingActivity = (Activity) current;
                            break;
                        }

                        // Each pass either finds an Activity, stops at a non-wrapper, or unwraps
                        // one more level.
                        current = ((ContextWrapper) current).getBaseContext();
                    }

                    if (callingActivity != null) {
                        ComponentName componentName = callingActivity.getComponentName();
                        shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }

                    shareIntent.putExtra("android.intent.extra.SUBJECT", subject);
                    shareIntent.putExtra("android.intent.extra.TEXT", (CharSequence) text);
                    shareIntent.setType("text/plain");
                    shareIntent.setAction("android.intent.action.SEND");
                    // Text-only share: any stream extra and clip data are dropped and the lowest
                    // flag bit is cleared before the chooser is built.
                    shareIntent.removeExtra("android.intent.extra.STREAM");
                    shareIntent.setClipData(null);
                    shareIntent.setFlags(shareIntent.getFlags() & -2);
                    battle.startActivity(Intent.createChooser(shareIntent, "共有"));
                    return;
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    return;
                }
            case 2:
                // The view is disabled and unhooked first so a second tap on it cannot award the
                // spoils again.
                view.setEnabled(false);
                view.setOnClickListener(null);

                battle.getSharedPreferences(battle.getText(R.string.preference_file_key).toString(), 0).edit();
                // A value of 0 means the country has no treasure and sends control to the conquest
                // check in the else branch.
                int treasureItemId = MapUtils.getInt("treasure_item_id", battle.countryMap);

                if (treasureItemId != 0) {
                    HashMap treasure = battle.countryDatabase.getItem(treasureItemId);

                    battle.userDatabase.incrementItem(treasure);

                    Dialog treasureDialog = new Dialog(new ContextThemeWrapper(battle, R.style.DialogStyle));
                    treasureDialog.setContentView(R.layout.dialogelement7);
                    treasureDialog.setTitle(null);
                    // Neither back nor an outside touch closes this dialog; only the exit button
                    // wired below does.
                    treasureDialog.setCancelable(false);
                    treasureDialog.setCanceledOnTouchOutside(false);

                    ((TextView) treasureDialog.findViewById(R.id.title)).setText(battle.countryMap.get("head_name").toString() + "の戦利品 " + treasure.get("item_name").toString() + "を手に入れました！");
                    ((TextView) treasureDialog.findViewById(R.id.item_text)).setText("");

                    try {
                        ImageView itemImage = (ImageView) treasureDialog.findViewById(R.id.item_image);
                        String itemDir;
                        // Kind picks a subfolder of the app's files dir: 1 gives /item/1/, 2 and 3
                        // both give /item/2/, 4 and 5 get their own folders, and anything else
                        // gives no subfolder.
                        if (treasure.get("item_kind").toString().equals("1")) {
                            itemDir = "/item/1/";
                        } else if (!treasure.get("item_kind").toString().equals("2") && !treasure.get("item_kind").toString().equals("3")) {
                            if (treasure.get("item_kind").toString().equals("4")) {
                                itemDir = "/item/4/";
                            } else if (treasure.get("item_kind").toString().equals("5")) {
                                itemDir = "/item/5/";
                            } else {
                                itemDir = "";
                            }
                        } else {
                            itemDir = "/item/2/";
                        }

                        File imageFile = new File(battle.getFilesDir() + itemDir + treasure.get("item_image").toString());
                        // Kind 4 uses a variant image, e.g. item_image a.png resolves to filesDir
                        // + /item/4/a_1.png.
                        if (treasure.get("item_kind").toString().equals("4")) {
                            imageFile = new File(battle.getFilesDir() + itemDir + treasure.get("item_image").toString().replace(".png", "_1.png"));
                        }

                        // Picasso loads the file asynchronously; fit with centerInside scales it
                        // to the view bounds without cropping.
                        RequestCreator request = Picasso.get().load(imageFile);

                        request.fit();
                        request.centerInside();

                        request.into(itemImage);
                    } catch (Exception e) {
                    }

                    // Image errors are swallowed above, so the dialog still opens, just without a
                    // picture.
                    treasureDialog.findViewById(R.id.item_exit).setOnClickListener(battle.spoilsListener);
                    MapUtils.showDialog(0, treasureDialog.getWindow(), treasureDialog);
                } else {
                    // With no treasure, the kind-2 and kind-3 counts for area 3 decide between the
                    // conquest reward and the return to the map.
                    int conquered = battle.userDatabase.countKind2CountriesInArea(3);

                    // world conquest reward
                    if (battle.userDatabase.countKind3CountriesInArea(3) + conquered == 17) {
                        // Reached only when the two counts sum to exactly 17, e.g. 12 + 5; a sum
                        // of 16 or 18 goes to EuropeActivity instead.
                        HashMap reward = battle.countryDatabase.getItem(972);
                        battle.userDatabase.incrementItem(reward);
                        Dialog rewardDialog = new Dialog(battle);
                        rewardDialog.setContentView(R.layout.result_dialog);
                        rewardDialog.setTitle(null);
                        ((TextView) rewardDialog.findViewById(R.id.titleTextView)).setText("世界制覇！");
                        ((TextView) rewardDialog.findViewById(R.id.messageTextView)).setText("おめでとうございます。" + reward.get("item_name").toString() + "を手に入れました！");

                        try {
                            ImageView itemImage = (ImageView) rewardDialog.findViewById(R.id.imageView);
                            String itemDir;
                            if (reward.get("item_kind").toString().equals("1")) {
                                itemDir = "/item/1/";
                            } else if (!reward.get("item_kind").toString().equals("2") && !reward.get("item_kind").toString().equals("3")) {
                                if (reward.get("item_kind").toString().equals("4")) {
                                    itemDir = "/item/4/";
                                } else if (reward.get("item_kind").toString().equals("5")) {
                                    itemDir = "/item/5/";
                                } else {
                                    itemDir = "";
                                }
                            } else {
                                itemDir = "/item/2/";
                            }

                            File imageFile = new File(battle.getFilesDir() + itemDir + reward.get("item_image").toString());
                            if (reward.get("item_kind").toString().equals("4")) {
                                imageFile = new File(battle.getFilesDir() + itemDir + reward.get("item_image").toString().replace(".png", "_1.png"));
                            }

                            RequestCreator request = Picasso.get().load(imageFile);

                            request.fit();
                            request.centerInside();

                            request.into(itemImage);
                        } catch (Exception e) {
                        }

                        // The OK button hands the flow on to ClickHandler with mode 5.
                        rewardDialog.findViewById(R.id.okButton).setOnClickListener(new ClickHandler(this, 5));
                        MapUtils.showDialog(0, rewardDialog.getWindow(), rewardDialog);
                    } else {
                        // Finishing after starting EuropeActivity removes the battle screen, so
                        // back navigation does not return to it.
                        Intent europeIntent = new Intent(battle, EuropeActivity.class);
                        battle.startActivity(europeIntent);
                        battle.finish();
                    }
                }
                return;

            case 3:
                // Same conquest check as in mode 2, but the tapped view is not disabled and no
                // treasure is looked at.
                int conqueredCount = battle.userDatabase.countKind2CountriesInArea(3);
                int alliedCount = battle.userDatabase.countKind3CountriesInArea(3);
                int total = conqueredCount + alliedCount;

                // world conquest reward
                if (total == 17) {
                    HashMap worldReward = battle.countryDatabase.getItem(972);

                    battle.userDatabase.incrementItem(worldReward);

                    Dialog worldDialog = new Dialog(battle);
                    worldDialog.setContentView(R.layout.dialogelement7);
                    worldDialog.setTitle(null);
                    ((TextView) worldDialog.findViewById(R.id.title)).setText("世界制覇！");
                    ((TextView) worldDialog.findViewById(R.id.item_text)).setText("おめでとうございます。" + worldReward.get("item_name").toString() + "を手に入れました！");

                    try {
                        ImageView itemImage = (ImageView) worldDialog.findViewById(R.id.item_image);
                        // Starts empty, so kinds outside 1 to 5 load the image directly from the
                        // files dir.
                        String itemDir = "";
                        if (worldReward.get("item_kind").toString().equals("1")) {
                            itemDir = "/item/1/";
                        } else if (!worldReward.get("item_kind").toString().equals("2") && !worldReward.get("item_kind").toString().equals("3")) {
                            if (worldReward.get("item_kind").toString().equals("4")) {
                                itemDir = "/item/4/";
                            } else if (worldReward.get("item_kind").toString().equals("5")) {
                                itemDir = "/item/5/";
                            }
                        } else {
                            itemDir = "/item/2/";
                        }

                        File imageFile = new File(battle.getFilesDir() + itemDir + worldReward.get("item_image").toString());
                        if (worldReward.get("item_kind").toString().equals("4")) {
                            imageFile = new File(battle.getFilesDir() + itemDir + worldReward.get("item_image").toString().replace(".png", "_1.png"));
                        }

                        RequestCreator request = Picasso.get().load(imageFile);

                        request.fit();
                        request.centerInside();

                        request.into(itemImage);
                    } catch (Exception e) {
                    }

                    // The exit button continues through ClickHandler with mode 6.
                    worldDialog.findViewById(R.id.item_exit).setOnClickListener(new ClickHandler(this, 6));
                    MapUtils.showDialog(0, worldDialog.getWindow(), worldDialog);
                } else {
                    Intent europeIntent = new Intent(battle, EuropeActivity.class);
                    battle.startActivity(europeIntent);
                    battle.finish();
                }
                return;

            default:
                // Any mode other than 0 to 3 lands here and lists the items returned by
                // getFitItems.
                ArrayList equippedItems = battle.userDatabase.getFitItems();

                Dialog listDialog = new Dialog(battle);
                listDialog.setContentView(R.layout.dialog_title_list);
                ((TextView) listDialog.findViewById(R.id.title)).setText("装備中アイテム");

                ListView listView = (ListView) listDialog.findViewById(R.id.listView);

                listView.setDivider(ResourcesCompat.getDrawable(battle.getResources(), R.drawable.world_activity_list_divider, null));
                // The divider is 6 dp, e.g. 12 px at density 2.0.
                listView.setDividerHeight((int) (battle.density * 6.0F));

                LayoutInflater inflater = (LayoutInflater) battle.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                listView.setAdapter(new EquipmentListAdapter(this, inflater, equippedItems, 5));

                // The close button dismisses this list dialog through DismissClickListener.
                listDialog.findViewById(R.id.btnClose).setOnClickListener(new DismissClickListener(listDialog, 11));
                MapUtils.showDialog(0, listDialog.getWindow(), listDialog);
                return;
        }
    }
}
