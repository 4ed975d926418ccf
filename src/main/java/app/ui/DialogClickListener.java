/*
 * Every button of the registration screen uses this one listener type, and the kind fixed at
 * construction picks the branch. The two picker branches each build a Dialog from a list of
 * name/image maps. They hand the same list and dialog to both ItemListAdapter and
 * IconPickClickListener. The map branch lays castle buttons over a FrameLayout, scales the map
 * from the activity's zoom and replaces the activity's ScaleGestureDetector. The registration
 * branch copies the form into activity fields and checks them in a fixed order. Only when every
 * check passes does it start the activity as a Thread.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import app.common.DelayedAction;
import app.dialog.MessageDialog;
import app.dialog.ProgressDialogFragment;
import app.util.MapUtils;
import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.UserRegistActivity;

/* Click handlers of UserRegistActivity:
 * 0: face selection dialog, 1: partner type selection dialog,
 * 2: country selection map dialog, 3: input validation and registration,
 * 4: privacy policy, 5: terms of use, other: finish the activity. */
public final class DialogClickListener implements View.OnClickListener {
    /**
     * Chooses the onClick branch once and never changes. Values outside 0 to 5 fall to the default
     * branch.
     */
    public final int kind;
    /**
     * Activity whose views and shared fields the branches read and write: zoom, scaleDetector,
     * castleStore, progressDialog, countryId and the registration strings.
     */
    public final UserRegistActivity activity;

    public DialogClickListener(UserRegistActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        UserRegistActivity activity = this.activity;
        switch (kind) {
            case 0: {
                // 顔を選択
                final Dialog dialog = new Dialog(activity);
                // Both picker branches inflate dialog_choice and look up listView1 and btnClose in
                // it. Only the face picker sets txtLabel.
                dialog.setContentView(R.layout.dialog_choice);

                // 画面に表示する項目
                TextView txt = (TextView) dialog
                        .findViewById(R.id.txtLabel);
                txt.setText("自分の顔を選択");

                // Adapter で使う要素(Name, Image)を用意します
                ArrayList<Map<String, Object>> items = new ArrayList<>();
                // Each entry keeps its label under "name" and a drawable resource id under
                // "image". The one list instance goes to both the adapter and the pick listener,
                // so both see entries in this insertion order: five 男 faces, then five 女 faces.
                Map<String, Object> item1 = new HashMap<>();
                item1.put("name", "男1");
                item1.put("image", R.drawable.face_man1);
                items.add(item1);

                Map<String, Object> item2 = new HashMap<>();
                item2.put("name", "男2");
                item2.put("image", R.drawable.face_man2);
                items.add(item2);

                Map<String, Object> item3 = new HashMap<>();
                item3.put("name", "男3");
                item3.put("image", R.drawable.face_man3);
                items.add(item3);

                Map<String, Object> item4 = new HashMap<>();
                item4.put("name", "男4");
                item4.put("image", R.drawable.face_man4);
                items.add(item4);

                Map<String, Object> item5 = new HashMap<>();
                item5.put("name", "男5");
                item5.put("image", R.drawable.face_man5);
                items.add(item5);

                Map<String, Object> item6 = new HashMap<>();
                item6.put("name", "女1");
                item6.put("image", R.drawable.face_woman1);
                items.add(item6);

                Map<String, Object> item7 = new HashMap<>();
                item7.put("name", "女2");
                item7.put("image", R.drawable.face_woman2);
                items.add(item7);

                Map<String, Object> item8 = new HashMap<>();
                item8.put("name", "女3");
                item8.put("image", R.drawable.face_woman3);
                items.add(item8);

                Map<String, Object> item9 = new HashMap<>();
                item9.put("name", "女4");
                item9.put("image", R.drawable.face_woman4);
                items.add(item9);

                Map<String, Object> item10 = new HashMap<>();
                item10.put("name", "女5");
                item10.put("image", R.drawable.face_woman5);
                items.add(item10);

                // Adapterを生成します
                ListView listView = (ListView) dialog
                        .findViewById(R.id.listView1);
                LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The third argument 0 matches the kind given to IconPickClickListener below. The
                // partner picker passes 1 to both.
                final ItemListAdapter adapter = new ItemListAdapter(inflater,
                        items, 0);
                listView.setAdapter(adapter);

                // リストビューの項目が選択されたときのリスナーをセットします
                listView.setOnItemClickListener(new IconPickClickListener(this,
                        items, dialog, 0));

                // 閉じるボタンが押されたときの処理を設定します
                View btnClose = dialog.findViewById(R.id.btnClose);
                // Each dialog's close button gets a DismissClickListener2 holding that dialog. The
                // kind is 5 here, 6 for the partner picker and 7 for the map dialog.
                btnClose.setOnClickListener(new DismissClickListener2(
                        dialog, 5));

                Window window = dialog.getWindow();
                // This branch never calls show() itself. The window and the dialog go to
                // MapUtils.setupWindow with first argument 0, exactly as in the partner picker.
                MapUtils.setupWindow(0, window, dialog);

                return;
            }
            case 1: {
                // 伴侶の種類を選択
                final Dialog dialog = new Dialog(activity);
                // Same layout as the face picker, but txtLabel is left as the layout defines it.
                dialog.setContentView(R.layout.dialog_choice);
                // ダイアログに表示するデータを用意します
                ArrayList<Map<String, Object>> items = new ArrayList<>();
                // Ten partner entries in fixed order: five (男) types with partner_man drawables,
                // then the same five types (女) with partner_woman drawables.
                Map<String, Object> item1 = new HashMap<>();
                item1.put("name", "子だくさん系(男)");
                item1.put("image", R.drawable.partner_man1);
                items.add(item1);

                Map<String, Object> item2 = new HashMap<>();
                item2.put("name", "働き者系(男)");
                item2.put("image", R.drawable.partner_man2);
                items.add(item2);

                Map<String, Object> item3 = new HashMap<>();
                item3.put("name", "頭脳系(男)");
                item3.put("image", R.drawable.partner_man3);
                items.add(item3);

                Map<String, Object> item4 = new HashMap<>();
                item4.put("name", "やさしい系(男)");
                item4.put("image", R.drawable.partner_man4);
                items.add(item4);

                Map<String, Object> item5 = new HashMap<>();
                item5.put("name", "力持ち系(男)");
                item5.put("image", R.drawable.partner_man5);
                items.add(item5);

                Map<String, Object> item6 = new HashMap<>();
                item6.put("name", "子だくさん系(女)");
                item6.put("image", R.drawable.partner_woman1);
                items.add(item6);

                Map<String, Object> item7 = new HashMap<>();
                item7.put("name", "働き者系(女)");
                item7.put("image", R.drawable.partner_woman2);
                items.add(item7);

                Map<String, Object> item8 = new HashMap<>();
                item8.put("name", "頭脳系(女)");
                item8.put("image", R.drawable.partner_woman3);
                items.add(item8);

                Map<String, Object> item9 = new HashMap<>();
                item9.put("name", "やさしい系(女)");
                item9.put("image", R.drawable.partner_woman4);
                items.add(item9);

                Map<String, Object> item10 = new HashMap<>();
                item10.put("name", "力持ち系(女)");
                item10.put("image", R.drawable.partner_woman5);
                items.add(item10);

                // リストビューを取得します
                ListView listView1 = (ListView) dialog
                        .findViewById(R.id.listView1);

                // リストビューとデータを接続します
                LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Kind 1 goes to both ItemListAdapter and IconPickClickListener, just as the face
                // picker passes 0 to both.
                final ItemListAdapter adapter = new ItemListAdapter(inflater,
                        items, 1);
                listView1.setAdapter(adapter);

                // リストビューの項目が選択されたときのリスナーをセットします
                listView1
                        .setOnItemClickListener(new IconPickClickListener(
                                this, items, dialog, 1));

                // 閉じるボタンが押されたときの処理を設定します
                View xbutton = dialog.findViewById(R.id.btnClose);
                xbutton.setOnClickListener(new DismissClickListener2(
                        dialog, 6));

                Window window = dialog.getWindow();
                MapUtils.setupWindow(0, window, dialog);

                return;
            }
            case 2: {
                // 地図上で国を選択するダイアログ
                TouchForwardDialog dialog = new TouchForwardDialog(this, activity);
                dialog.setContentView(R.layout.dialog_map);
                dialog.setTitle("国を選択");

                final FrameLayout form = (FrameLayout) dialog
                        .findViewById(R.id.form);

                // Density turns the dp values below into pixels, so castle positions and button
                // sizes keep their proportions on every screen.
                float density = activity.getResources().getDisplayMetrics().density;

                // お城ごとにボタンを配置する
                ArrayList<Map<String, Object>> list = activity.castleStore
                        .getCountriesByArea(1);
                // One button is added per country map returned for area 1. No countries means an
                // empty map with only the close and btnEgg buttons.
                Iterator<Map<String, Object>> it = list.iterator();
                while (it.hasNext()) {
                    Map<String, Object> item = it.next();

                    Button button = new Button(activity);
                    // image
                    button.setBackgroundResource(R.drawable.castle_level1);

                    // layout_width/layout/height
                    int size = (int) (32 * density);
                    // Square button of 32 dp. At density 2.0 the cast gives (int)(32 * 2.0) = 64
                    // px per side, and at 1.5 it gives 48.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            size, size);

                    // layout_gravity
                    params.gravity = Gravity.LEFT | Gravity.TOP;

                    // margin
                    int marginX = (int) (MapUtils.getValue("castle_x",
                            item) * density);
                    // castle_x and castle_y are dp offsets from the form's top-left corner, which
                    // is why the gravity is LEFT|TOP. For example, castle_y 40.5 at density 1.5 is
                    // 60.75 and truncates to 60 px.
                    int marginY = (int) (MapUtils.getValue("castle_y",
                            item) * density);
                    // Only the left and top margins place the button; right and bottom stay 0.
                    params.setMargins(marginX, marginY, 0, 0);
                    button.setLayoutParams(params);

                    // onclick
                    View.OnClickListener listener = new CountrySelectListener(this,
                            item, dialog, form, button);
                    // The listener holds this country's map, the dialog, the form and this very
                    // button, so each button reports its own country.
                    button.setOnClickListener(listener);

                    form.addView(button);
                }

                // 地図の拡大率を戻す
                ObjectAnimator animator = ObjectAnimator
                        .ofPropertyValuesHolder(
                                form,
                                PropertyValuesHolder.ofFloat(
                                        "scaleX", 1.0f,
                                        1.0f / activity.zoom),
                                PropertyValuesHolder.ofFloat(
                                        "scaleY", 1.0f,
                                        1.0f / activity.zoom),
                                PropertyValuesHolder.ofFloat(
                                        "pivotX", 0.0f, 0.0f),
                                PropertyValuesHolder.ofFloat(
                                        "pivotY", 0.0f, 0.0f));
                // Zero duration applies the end values at once. The form scales from 1 to 1/zoom
                // with the pivot fixed at the top-left corner, so zoom 2.0 shows the map at half
                // size and the buttons stay aligned with their dp positions. zoom must not be 0,
                // or the scale becomes Infinity.
                animator.setDuration(0);
                animator.start();

                View btnEgg = dialog.findViewById(R.id.btnEgg);
                // The btnEgg view gets a MultiClickListener of kind 9 holding the map dialog.
                btnEgg.setOnClickListener(new MultiClickListener(this,
                        9, dialog));
                // 閉じるボタンが押されたときの処理を設定します
                View xbutton = dialog.findViewById(R.id.btnClose);
                xbutton.setOnClickListener(new DismissClickListener2(
                        dialog, 7));
                // A fully transparent window background leaves only the layout's own drawing
                // around the map.
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(0x00000000));

                // The map dialog is shown directly here, unlike the picker dialogs.
                dialog.show();

                {
                    Handler handler = new Handler();
                    Runnable r = new DelayedAction(this, handler);
                    // post queues DelayedAction on the current thread's looper. It therefore runs
                    // only after this onClick returns, once show() has been processed.
                    handler.post(r);
                }

                /* ScaleGestureDetector インスタンスを生成 */
                activity.scaleDetector = new ScaleGestureDetector(activity,
                        new MapScaleListener(this, dialog));
                return;
            }
            case 3: {
                // ユーザー情報を登録する
                activity.myojiName = ((EditText) activity
                        .findViewById(R.id.EditMyoji)).getText()
                        .toString();
                // Each field is read as plain text. Whitespace counts as content, because the
                // checks below test only length.
                activity.nickname = ((EditText) activity
                        .findViewById(R.id.EditName)).getText()
                        .toString();
                activity.partnerName = ((EditText) activity
                        .findViewById(R.id.EditPartner)).getText()
                        .toString();
                // A new random UUID is stored on every press, including presses that then fail a
                // check.
                activity.uuid = UUID.randomUUID().toString();

                MessageDialog dialog;
                // Checks stop at the first empty value, in this order: surname, nickname, partner
                // name, then the selected countryId. Each failure builds the same notice dialog
                // with its own message.
                if (activity.myojiName.length() == 0) {
                    dialog = new MessageDialog(activity);
                    dialog.setTitle("お知らせ");
                    dialog.setMessage("国の名前は必ず入力してください");
                    dialog.setRequestCode(100);
                } else if (activity.nickname.length() == 0) {
                    dialog = new MessageDialog(activity);
                    dialog.setTitle("お知らせ");
                    dialog.setMessage("ニックネームは必ず入力してください");
                    dialog.setRequestCode(100);
                } else if (activity.partnerName.length() == 0) {
                    dialog = new MessageDialog(activity);
                    dialog.setTitle("お知らせ");
                    dialog.setMessage("伴侶の名前を入力してください");
                    dialog.setRequestCode(100);
                } else if (activity.countryId.length() == 0) {
                    dialog = new MessageDialog(activity);
                    dialog.setTitle("お知らせ");
                    dialog.setMessage("国は必ず選択してください");
                    dialog.setRequestCode(100);
                } else {
                    // Every value is present. A progress fragment is shown and the activity,
                    // itself a Runnable, runs on a new Thread. The early return skips the OK label
                    // and show() below, which only the notice dialogs need.
                    activity.progressDialog = ProgressDialogFragment
                            .newInstance("登録中…");
                    activity.progressDialog.showDelayed(
                            activity.getSupportFragmentManager(), "Tag");
                    Thread thread = new Thread(activity);
                    thread.start();
                    return;
                }

                // Reached only after a failed check, so dialog is always assigned by this point.
                dialog.setPositiveLabel("OK");

                dialog.show();
                return;
            }
            // Both document kinds run TermsLoadTask on the shared thread pool rather than
            // AsyncTask's serial default. Kind 0 loads the privacy text and 1 the terms.
            case 4:
                // プライバシーポリシー
                new TermsLoadTask(activity, 0).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                return;
            case 5:
                // 利用規約
                new TermsLoadTask(activity, 1).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                return;
            default:
                activity.finish();
                return;
        }
    }
}
