/*
 * Handles taps on the battle screen's menu buttons, with the constructor's action code choosing
 * one of five behaviours: fleeing, starting a tap-assist timer, sharing a victory, handing out
 * victory spoils, or listing equipped items. Each branch reads and writes state through the shared
 * BattleActivity, mainly its gamedatabase, enemy name and population, density factor d and timer
 * fields. Rice changes go through saveEncryptedInePoints and are logged with insertIneUseHistory.
 * Outcomes are shown in a MessageDialog carrying requestCode 101 for notices and 102 for the
 * two-button vassal offer.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.core.content.res.ResourcesCompat;

import app.dialog.MessageDialog;
import app.util.GoldUtil;
import app.util.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import net.obdefen.myojiFalconry.BattleActivity;
import net.obdefen.myojiFalconry.R;

public final class BattleMenuClickListener2 implements View.OnClickListener {
    /**
     * Chooses the branch of onClick: 0 flees, 1 starts tap assist, 2 shares, 3 resolves a victory,
     * and any other value opens the equipment list.
     */
    public final int action;
    /**
     * Every branch works through this activity's public fields, its databases and its preferences.
     */
    public final BattleActivity activity;

    public BattleMenuClickListener2(BattleActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences sharedPreferences = null;
        boolean flag = false;
        BattleActivity activity = this.activity;
        switch (action) {
            case 0: {
                // escape from the enemy: lose rice or part of a family
                int gold = activity.gamedatabase.getTotalPopulation();
                sharedPreferences = activity.getSharedPreferences(
                    activity.getText(R.string.preference_file_key).toString(),
                    Context.MODE_PRIVATE
                );
                SharedPreferences.Editor editor = sharedPreferences.edit();
                HashMap takenBase = null;
                int moved = 0;
                // Rice is lost when total population is under 1000 or a 0..99 roll lands below 60.
                // Otherwise a random resident family is fetched, and only a non-empty result lets
                // the flee take people instead. So with 1000 or more residents, people are taken
                // 40% of the time when a family exists. takenBase stays null on the rice path.
                if (gold < 1000 || (int) (Math.random() * 100) < 60) {
                    flag = false;
                } else if ((takenBase = activity.gamedatabase.getRandomMyojiResident()).size() == 0) {
                    flag = false;
                } else {
                    flag = true;
                }
                if (!flag) {
                    long stolen;
                    // The upper bound grows with population: 5000 residents give 5000/100 + 91 =
                    // 141 slots, so the roll is 0..140 and 10 to 150 rice is lost. At 1000 or
                    // fewer residents the loss is 10 to 100.
                    if (gold > 1000) {
                        stolen = (int) (Math.random() * ((double) (((gold / 100) + 91)))) + 10;
                    }
                    else {
                        stolen = (int) (Math.random() * 91) + 10;
                    }
                    long limit = GoldUtil.getGold(activity);
                    // never lose more than is stored
                    if (stolen > limit) {
                        stolen = limit;
                    }
                    // The loss is passed as a negative amount, and the history entry records the
                    // same delta plus the expected balance limit - stolen, which the clamp above
                    // keeps from going below zero.
                    activity.gamedatabase.saveEncryptedInePoints(false, -stolen);
                    editor.commit();
                    MessageDialog messageDialog = new MessageDialog(activity);
                    messageDialog.title = "";
                    messageDialog.message = activity.enemyMyoji + "家" + activity.enemyPopulation + "人に" + stolen + "稲を奪われました";
                    messageDialog.requestCode = 101;
                    messageDialog.positiveText = "OK";
                    messageDialog.show();
                    activity.gamedatabase.insertIneUseHistory("6", "敵から逃げる", "", "ine1.png", -stolen, limit - stolen);
                    return;
                }
                if (flag) {
                    // moved starts as the whole family, which is the figure the message reports
                    // when the family is deleted below.
                    moved = MapUtils.getInt(takenBase, "population");
                    // Families over 20 lose 10 to 14 people, families of 11 to 20 lose 5 to 7, and
                    // families of 10 or fewer are removed outright; saveResident receives the loss
                    // as a negative count.
                    if (MapUtils.getInt(takenBase, "population") > 20) {
                        moved = (int)(Math.random() * 5.0) + 10;
                        activity.gamedatabase.saveResident(takenBase.get("myoji").toString(), -moved, "7", "0", "0");
                    } else if (MapUtils.getInt(takenBase, "population") <= 10) {
                        // a small family is taken away entirely
                        activity.gamedatabase.deleteResident(takenBase.get("myoji").toString());
                    } else {
                        moved = (int)(Math.random() * 3.0) + 5;
                        activity.gamedatabase.saveResident(takenBase.get("myoji").toString(), -moved, "7", "0", "0");
                    }

                    MessageDialog messageDialog = new MessageDialog(activity);
                    messageDialog.title = "";
                    messageDialog.message = takenBase.get("myoji").toString() + "家" + moved + "人が連れ去られました";
                    messageDialog.requestCode = 101;
                    messageDialog.positiveText = "OK";
                    messageDialog.show();
                }
                return;
            }
            case 1: {
                // 連続タップ selected
                sharedPreferences = activity.getSharedPreferences(
                    activity.getText(R.string.preference_file_key).toString(),
                    Context.MODE_PRIVATE);
                // Both action buttons are hidden while assist mode runs.
                Button btn1 = activity.findViewById(R.id.action_renzoku2);
                btn1.setVisibility(View.INVISIBLE);
                Button btn2 = activity.findViewById(R.id.action_power_recover);
                btn2.setVisibility(View.INVISIBLE);

                // A 240 by 60 density-scaled status bar is pinned 20 units above the bottom centre
                // of the battle frame and kept in activity.text rather than in a local.
                FrameLayout fl = activity.findViewById(R.id.action_battle);
                activity.text = new TextView(activity);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    (int)(240 * activity.d),
                    (int)(60 * activity.d)
                );
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                layoutParams.setMargins(0, 0, 0, (int)(20 * activity.d));

                activity.text.setLayoutParams(layoutParams);
                activity.text.setBackgroundResource(R.drawable.status_bar);
                fl.addView(activity.text);

                Toast toast = Toast.makeText(
                    activity,
                    "敵を連続タップすると加勢ができます",
                    Toast.LENGTH_LONG);
                toast.show();

                // start timer
                activity.hTask1 = new BattleTimerTask(activity, 1);
                activity.timer = new Timer(true);
                activity.timer.schedule(activity.hTask1, 1000, 1500);

                // The stop button receives its listener only once assist mode has started, and the
                // listener is built around this one.
                activity.findViewById(R.id.action_stop).setOnClickListener(new ClickHandler(this, 1));
            }
            return;
            case 2: {
                // SNS selected
                try {
                    SharedPreferences shared = activity.getSharedPreferences(
                        activity.getText(R.string.preference_file_key).toString(),
                        Context.MODE_PRIVATE);
                    shared.getString("myoji", "");
                    // The shared text names the defeated house and carries a hashtag, and the
                    // chooser lets the user pick the target app. Any failure while building or
                    // launching the intent is only printed.
                    String text = "【戦国鷹狩】" + activity.enemyMyoji + "家に勝利しました!! #戦国鷹狩";
                    String url = text + " https://www.studio.example/landingpage/Sengoku2/";
                    ShareCompat.IntentBuilder direct = ShareCompat.IntentBuilder.from(activity).setSubject(text).setText(url).setType("text/plain");
                    activity.startActivity(Intent.createChooser(direct.getIntent(), "共有"));
                } catch (Exception ex) {
                    try {
                        ex.printStackTrace();
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                }
            }
            return;
            case 3: {
                // victory: the enemy leaves rice or offers to become vassals
                sharedPreferences = activity.getSharedPreferences(
                    activity.getText(R.string.preference_file_key).toString(),
                    Context.MODE_PRIVATE
                );
                sharedPreferences.edit();
                // flag9 is 0..9, so values of 2 and up give rice 80% of the time and the vassal
                // offer the other 20%.
                int flag9 = (int)(Math.random() * 10);
                if (flag9 >= 2) {
                    int gold = activity.gamedatabase.getTotalPopulation();
                    int reward = 0;
                    // Above 100 residents the reward is 300 to 489 plus population/20; for
                    // example, 2000 residents add 100 for a range of 400 to 589. At 100 or fewer
                    // residents it is 10 to 499.
                    if (gold > 100) {
                        reward = (int)(Math.random() * 190) + 300;
                        reward = reward + (gold / 20);
                    }
                    else {
                        reward = (int)(Math.random() * 490) + 10;
                    }
                    long limit = GoldUtil.getGold(activity);
                    // The log is written with the predicted balance before saveEncryptedInePoints adds
                    // the reward.
                    activity.gamedatabase.insertIneUseHistory("6", "敵に勝利", "", "ine1.png", reward, reward + limit);
                    activity.gamedatabase.saveEncryptedInePoints(false, reward);

                    MessageDialog messageDialog1 = new MessageDialog(activity);
                    messageDialog1.title = "";
                    messageDialog1.message = activity.enemyMyoji + "家" + activity.enemyPopulation + "人は" + reward + "稲を置いていきました";
                    messageDialog1.requestCode = 101;
                    messageDialog1.positiveText = "OK";
                    messageDialog1.show();
                } else {
                    String text = "";
                    // A rank under 1000 adds one prefix and a rank above 50000 another; ranks from
                    // 1000 to 50000 add none.
                    int flag7 = activity.database.getMyojiRank(activity.enemyMyoji);
                    if (flag7 < 1000) {
                        text = "大家の";
                    } else if (flag7 > 50000) {
                        text = "希少な";
                    }
                    text = (new StringBuilder()).append(text).append(activity.enemyMyoji).append("家").toString();
                    text = text + activity.enemyPopulation + "人が家臣になりたいと言っています。どうしますか？";
                    MessageDialog messageDialog1 = new MessageDialog(activity);
                    messageDialog1.title = "";
                    messageDialog1.message = text;
                    // requestCode 102, together with the positive and negative buttons, sets this
                    // answer apart from the 101 notices.
                    messageDialog1.requestCode = 102;
                    messageDialog1.positiveText = "家臣にする";
                    messageDialog1.negativeText = "断る";
                    messageDialog1.show();
                }
            }
            return;
            default: {
                // dialog listing the equipped items
                ArrayList items = null;
                ListView listView = null;
                Dialog dialog = null;

                // The equipped items come from gamedatabase and are shown through
                // EquipmentListAdapter in its mode 2, with a divider height scaled by density.
                items = activity.gamedatabase.getFitItems();
                dialog = new Dialog(activity);
                dialog.setContentView(R.layout.arrange_equip_dialog);
                ((TextView)dialog.findViewById(R.id.text_title)).setText("装備中アイテム");
                listView = dialog.findViewById(R.id.equip_list);
                listView.setDivider(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.deck_list_divider, null));
                listView.setDividerHeight((int)(6 * activity.d));
                LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                EquipmentListAdapter adapter = new EquipmentListAdapter(this, inflater, items, 2);
                listView.setAdapter(adapter);
                // DismissClickListener2 dismisses for every action code, so the 5 does not change
                // what the OK button does.
                dialog.findViewById(R.id.ok).setOnClickListener(new DismissClickListener2(dialog, 5));
                MapUtils.showDialog(0, dialog.getWindow(), dialog);
            }
            return;
        }
    }
}
