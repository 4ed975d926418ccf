/*
 * Handles taps on the battle screen against the enemy from Ming. The mode given to the constructor
 * picks one of six actions on the shared ChinaBattleActivity. The activity supplies the game and
 * country databases, the display scale, the timer fields and the result listener that each branch
 * reads or replaces. Mode 0 takes residents away and raises message 101. Mode 1 switches to the
 * battle view and starts a repeating timer task. Mode 2 shares a victory post, mode 3 grants one
 * reward item, mode 4 leaves the screen, and any other mode lists the equipped items.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

import app.util.MapUtils;
import app.dialog.MessageDialog;
import net.obdefen.myojiFalconry.ChinaBattleActivity;
import net.obdefen.myojiFalconry.ChinaEnvoyActivity;
import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.R;

public final class BattleActionListener implements View.OnClickListener {
    /**
     * Fixed per instance; each tap runs only the branch for this value, because the arrow-form
     * switch never falls through to the next case.
     */
    public final int mode; // コンストラクタで初期化

    /**
     * Every branch reads or sets state through this activity, so one listener is tied to one
     * screen instance.
     */
    public final ChinaBattleActivity activity; // コンストラクタで初期化

    public BattleActionListener(ChinaBattleActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        SharedPreferences.Editor editor;
        ChinaBattleActivity cb = activity;

        switch (mode) {
            case 0 -> {
                // This population total from the game database decides whether the raid below
                // happens at all.
                int idx = cb.db_game.getTotalPopulation();
                editor = cb.getSharedPreferences((cb.getText(R.string.prefkey_china_battle)).toString(), Context.MODE_PRIVATE).edit();
                Map<String, Object> population1 = null;
                // getRandomMyojiResident is only called when getTotalPopulation is at least 1000; below
                // that population1 stays null, nothing is taken and the retreat goes on as the
                // message's close does.
                if (idx >= 1000) {
                    population1 = cb.db_game.getRandomMyojiResident();
                    population1.size();
                }
                if (population1 == null) {
                    cb.onDialogResult(0x65, 0, null);
                    return;
                }

                // Starts as the family's whole population so that, when the family is deleted
                // outright, the message reports every member as taken.
                int population_change = MapUtils.getInt(population1, "population");

                if (MapUtils.getInt(population1, "population") > 20) {
                    // Families over 20 lose 10 to 14. Math.random() is below 1, so times 5
                    // truncates to 0..4; e.g. 0.7 gives 3, and 13 residents are removed.
                    population_change = (int) (Math.random() * 5) + 10;
                    cb.db_game.saveResident(population1.get("myoji").toString(), (population_change * -1), "7", "0", "0");
                }
                // 10人以下なら全員
                else if (MapUtils.getInt(population1, "population") <= 10) {
                    // A family of 8, for example, is deleted and population_change stays 8, so the
                    // message says 8 were taken.
                    cb.db_game.deleteResident(population1.get("myoji").toString());
                }
                else {
                    // Families of 11 to 20 lose 5 to 7, so at least 11 - 7 = 4 always remain.
                    population_change = (int) (Math.random() * 3) + 5;
                    cb.db_game.saveResident(population1.get("myoji").toString(), (population_change * -1), "7", "0", "0");
                }

                final int population_change1 = population_change;

                MessageDialog mb = new MessageDialog(cb);
                mb.title = ""; // 空欄
                mb.message = (population1.get("myoji").toString()) + "家" +
                        population_change1 + "人が連れ去られました"; // message
                // Same request code as the one passed straight to onDialogResult when no family is
                // taken, so both outcomes reach the same result code.
                mb.requestCode = 0x65; // 101
                mb.buttonText = "OK"; // button text
                mb.show(); // ダイアログを表示
            }

            // Hides both setup buttons so they cannot be pressed again during the battle, then
            // adds a bottom-centred name label.
            case 1 -> {
                View btn;
                ViewGroup vg;
                SharedPreferences app_info = cb.getSharedPreferences((cb.getText(R.string.prefkey_china_battle)).toString(), Context.MODE_PRIVATE);

                ((Button) cb.findViewById(R.id.btnStartBattle)).setVisibility(View.INVISIBLE);  // 戦闘開始ボタン非表示
                ((Button) cb.findViewById(R.id.btnStockPaper)).setVisibility(View.INVISIBLE);

                vg = (FrameLayout) cb.findViewById(R.id.battle_layout2);
                cb.nameTextView = new TextView(cb);
                // Sizes scale by cb.display; e.g. a factor of 2.0 gives a 480 by 120 pixel label
                // with a 40-pixel bottom margin.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (240 * cb.display), (int) (60 * cb.display));
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                lp.setMargins(0, 0, 0, (int) (20 * cb.display));
                cb.nameTextView.setLayoutParams(lp);
                cb.nameTextView.setBackgroundResource(R.drawable.textview_style);

                vg.addView(cb.nameTextView);

                cb.refreshTask = new BattleTimerTask(cb, 2);
                // The true argument makes the timer thread a daemon, so it does not keep the
                // process alive; a new Timer is made on each tap of this mode.
                cb.mTimer = new Timer(true);
                // First run after 1000 ms, then every 1500 ms until the timer or task is
                // cancelled.
                cb.mTimer.schedule(cb.refreshTask, 1000, 1500);

                btn = cb.findViewById(R.id.btnViewReport);
                btn.setOnClickListener(new ClickHandler(this, 3));
            }
            // Builds a plain-text share of the victory message and opens the system chooser; any
            // failure is only printed and the screen stays as it was.
            case 2 -> {
                try {
                    // いくつかの情報を取得
                    SharedPreferences app_info = cb.getSharedPreferences(cb.getText(R.string.prefkey_china_battle).toString(), Context.MODE_PRIVATE);
                    String myoji = app_info.getString("myoji", "");

                    Intent share = new Intent().setAction(Intent.ACTION_SEND);//暗黙的インテント作成。
                    share.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", cb.getPackageName());
                    share.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", cb.getPackageName());//旧サポートライブラリ用
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // 呼び出し元のActivityを探す
                    Context context = cb;
                    Activity activity;
                    // Unwraps ContextWrapper layers until an Activity appears. When cb is itself
                    // an Activity the first pass ends the loop, and a context that is not a
                    // ContextWrapper yields null.
                    while (true) {
                        if (!(context instanceof ContextWrapper)) {
                            activity = null;
                            break;
                        }
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                            break;
                        }
                        context = ((ContextWrapper) context).getBaseContext();
                    }
                    if (activity != null) {
                        ComponentName cn = activity.getComponentName();
                        share.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", cn);
                        share.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", cn);//旧サポートライブラリ用
                    }
                    share.putExtra(Intent.EXTRA_SUBJECT, "【戦国鷹狩】明からの敵に勝ちました!! #戦国鷹狩");
                    share.putExtra(Intent.EXTRA_TEXT, (CharSequence) "【戦国鷹狩】明からの敵に勝ちました!! #戦国鷹狩 https://www.game-studio.example/landing/");
                    share.setType("text/plain");
                    share.setAction(Intent.ACTION_SEND);
                    // Dropping any stream, clip data and read-URI grant leaves the share as text
                    // only, with no file access passed to the receiving app.
                    share.removeExtra(Intent.EXTRA_STREAM);
                    share.setClipData(null);
                    share.setFlags(share.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent shareIntent = Intent.createChooser(share, "共有");
                    cb.startActivity(shareIntent);
                } catch (Exception ex) {
                    try {
                        ex.printStackTrace();
                    } catch (Exception exx) {
                        exx.printStackTrace();
                    }
                }
            }

            // Picks item 800 first, 801 once 800 is held, and 802 once both are held; with all
            // three held, 802 is granted again.
            case 3 -> {
                // Clearing the listener first means a second tap cannot grant the reward twice.
                view.setOnClickListener(null);   // ボタンの機能を解除

                SharedPreferences app_info = cb.getSharedPreferences((cb.getText(R.string.prefkey_china_battle)).toString(), Context.MODE_PRIVATE);
                editor = app_info.edit();

                Map<String, Object> item = cb.db_country.getItem(800);
                // 入手済みなら次の褒美アイテム
                if (cb.db_game.hasItem(800)) {
                    item = cb.db_country.getItem(801);
                    if (cb.db_game.hasItem(801)) {
                        item = cb.db_country.getItem(802);
                    }
                }
                // The reward is stored before the dialog is built, so an error in the image
                // loading below cannot skip it.
                cb.db_game.incrementItem(item);

                final Dialog dialog = new Dialog(cb);
                dialog.setContentView(R.layout.fragment_item_obtain);
                dialog.setTitle(null);
                // The dialog can be closed only through its OK button, which uses the activity's
                // resultListener.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                TextView t;
                t = ((TextView) dialog.findViewById(R.id.textObtainItem));
                t.setText(item.get("item_name").toString() + "を手に入れました！");
                t = ((TextView) dialog.findViewById(R.id.textBonusMsg));
                t.setText("");
                try {
                    ImageView imgEquipment = ((ImageView) dialog.findViewById(R.id.imgItem));
                    String dir;
                    // The image folder follows item_kind: 1 uses item/1, 2 and 3 share item/2, and
                    // 4 and 5 have their own folders. Any other kind reads straight from the files
                    // directory.
                    if (item.get("item_kind").toString().equals("1")) {
                        dir = "/item/1/";
                    } else if (item.get("item_kind").toString().equals("2") || item.get("item_kind").toString().equals("3")) {
                        dir = "/item/2/";
                    } else if (item.get("item_kind").toString().equals("4")) {
                        dir = "/item/4/";
                    } else if (item.get("item_kind").toString().equals("5")) {
                        dir = "/item/5/";
                    } else {
                        dir = "";
                    }
                    File file1 = new File(cb.getFilesDir() + dir + item.get("item_image").toString());
                    // Kind 4 loads a variant file; e.g. a.png becomes a_1.png in item/4.
                    if (item.get("item_kind").toString().equals("4")) {
                        file1 = new File(cb.getFilesDir() + dir + item.get("item_image").toString().replace(".png", "_1.png"));
                    }
                    // fit with centerInside scales the image to the view while keeping all of it
                    // visible.
                    RequestCreator imageRequest = Picasso.get().load(file1);
                    imageRequest.fit();
                    imageRequest.centerInside();
                    imageRequest.into(imgEquipment);
                } catch (Exception e) {
                }

                View buttonOk = (dialog.findViewById(R.id.btnOk));
                buttonOk.setOnClickListener(cb.resultListener);

                Window window = dialog.getWindow();

                MapUtils.showDialog(0, window, dialog);
            }

            // The envoy screen opens only when items 800, 801 and 802 are all held; otherwise the
            // main screen opens.
            case 4 -> {
                Intent intent;
                if (
                        cb.db_game.hasItem(800) && cb.db_game.hasItem(801) && cb.db_game.hasItem(802)) {
                    intent = new Intent(cb, ChinaEnvoyActivity.class);
                } else {
                    intent = new Intent(cb, MainActivity.class);
                }

                cb.startActivity(intent);
                // Finishing removes the battle screen, so Back does not return to it.
                cb.finish();
            }

            // Any mode outside 0 to 4 shows the items from getFitItems in a list dialog.
            default -> {
                ArrayList arrayList = cb.db_game.getFitItems();

                final Dialog dialog = new Dialog(cb);

                dialog.setContentView(R.layout.dialog_selectitem_war);
                ((TextView) dialog.findViewById(R.id.textTitle)).setText("装備中アイテム");

                ListView lvItems = (ListView) dialog.findViewById(R.id.listSelectable);
                Resources resources = cb.getResources();
                lvItems.setDivider(ResourcesCompat.getDrawable(
                        resources, R.drawable.infochina_line, null));
                // The divider thickness scales with cb.display, like the other sizes here.
                lvItems.setDividerHeight((int) (6 * cb.display));

                lvItems.setAdapter(new EquipmentListAdapter(this,
                        (LayoutInflater) cb.getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                        arrayList,
                        3));

                View buttonClose = (dialog.findViewById(R.id.btnClose));
                buttonClose.setOnClickListener(new DismissClickListener(dialog, 6));

                Window window = dialog.getWindow();
                MapUtils.showDialog(0, window, dialog);
            }
        }
    }
}
