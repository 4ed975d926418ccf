/*
 * Handles taps on the menu buttons of JapanActivity and picks one of five behaviours from the kind
 * fixed at construction. Kind 0 shows a list dialog of records from the activity's u store. Kinds
 * 1 and 2 open two-item choice dialogs, told apart by request codes 111 and 112. Kind 3 and every
 * other kind need a castle in the activity's selectedCountryId. Kind 3 shows a status card for a
 * country other than the home one. Every other kind checks conquest progress against office rank,
 * retainer and falconry thresholds, then shows either a refusal or the attack confirmation with
 * request code 101.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import app.dialog.ChoiceDialog;
import app.dialog.MessageDialog;
import app.util.MapUtils;
import net.obdefen.myojiFalconry.JapanActivity;
import net.obdefen.myojiFalconry.R;
import androidx.core.content.res.ResourcesCompat;

/**
 * One instance serves one button, and kind never changes after construction, so a given button
 * always takes the same branch of onClick.
 */
public final class MenuClickListener2 implements View.OnClickListener {
    public final JapanActivity activity;
    /**
     * Values 0, 1, 2 and 3 have their own cases; any other value falls to the default attack-check
     * path.
     */
    public final int kind;

    public MenuClickListener2(JapanActivity japanActivity, int i) {
        this.kind = i;
        this.activity = japanActivity;
    }

    @Override
    public final void onClick(View view) {
        HashMap status;
        JapanActivity japanActivity = this.activity;
        switch (this.kind) {
            case 0:
                // Density converts the 6 dp divider height to pixels, e.g. 6 * 2.0 = 12 px on a
                // density-2 screen; the cast truncates any fraction.
                float density = japanActivity.getResources().getDisplayMetrics().density;
                ArrayList records = japanActivity.u.getIneUseHistory();
                Dialog dialog = new Dialog(japanActivity);
                dialog.setContentView(R.layout.dialog_expenditure_list);
                ((TextView) dialog.findViewById(R.id.central_title)).setText("国の財政記録");
                ListView listView = (ListView) dialog.findViewById(R.id.listView1);
                listView.setDivider(ResourcesCompat.getDrawable(japanActivity.getResources(), R.drawable.border_gray, null));
                listView.setDividerHeight((int) (6.0f * density));
                // The adapter gets this listener, a system inflater and the history records
                // fetched above.
                listView.setAdapter(new EquipmentListAdapter(this, (LayoutInflater) japanActivity.getSystemService("layout_inflater"), records, 6));
                dialog.findViewById(R.id.cancel_button).setOnClickListener(new DismissClickListener(dialog, 20));
                // Nothing in this branch calls dialog.show(); the dialog is handed to
                // MapUtils.setupDialogWindow as the last step, and the same holds for the status
                // card below.
                MapUtils.setupDialogWindow(0, dialog.getWindow(), dialog);
                return;
            case 1:
                ChoiceDialog choiceDialog = new ChoiceDialog(japanActivity);
                choiceDialog.title = "官位";
                // Request code 111 tells this title choice apart from the retainer choice (112),
                // which uses the same ChoiceDialog class.
                choiceDialog.requestCode = 111;
                choiceDialog.items = new String[]{"これまでにもらった官位", "官位一覧"};
                choiceDialog.cancelLabel = "キャンセル";
                choiceDialog.showAlertDialog();
                return;
            case 2:
                ChoiceDialog choiceDialog2 = new ChoiceDialog(japanActivity);
                choiceDialog2.title = "家臣・有名武将";
                choiceDialog2.requestCode = 112;
                choiceDialog2.items = new String[]{"家臣一覧", "有名武将一覧"};
                choiceDialog2.cancelLabel = "キャンセル";
                choiceDialog2.showAlertDialog();
                return;
            case 3:
                // The home country id comes from the prefs file named by R.string.prefs and
                // defaults to 1 when unset.
                int homeCountry = japanActivity.getSharedPreferences(japanActivity.getText(R.string.prefs).toString(), 0).getInt("country", 1);
                // An empty id means no castle is chosen, so the notice is shown and the branch
                // stops; this guarantees parseInt below never sees an empty string.
                if (japanActivity.selectedCountryId.length() == 0) {
                    MessageDialog prompt = new MessageDialog(japanActivity);
                    prompt.title = "お知らせ";
                    prompt.message = "城を選択してください";
                    prompt.requestCode = 100;
                    prompt.positiveLabel = "OK";
                    prompt.show();
                    return;
                }
                // Only a country other than the home one gets the status card; for the home
                // country control drops to the bare return after this block.
                if (Integer.parseInt(japanActivity.selectedCountryId) != homeCountry) {
                    Dialog dialog2 = new Dialog(japanActivity);
                    dialog2.setContentView(R.layout.dialog_diplomacy_status);
                    ImageView imageView = (ImageView) dialog2.findViewById(R.id.imageview);
                    try {
                        // The asset name is built from the raw id, e.g. id "7" opens
                        // country/enemy_country7.png. A failure here is only logged, so the dialog
                        // still opens with an empty image.
                        InputStream inputStream = japanActivity.getResources().getAssets().open("country/enemy_country" + japanActivity.selectedCountryId + ".png");
                        imageView.setImageBitmap(new SoftReference<Bitmap>(BitmapFactory.decodeStream(inputStream)).get());
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    status = japanActivity.u.getCountry(Integer.parseInt(japanActivity.selectedCountryId));
                    // The status map comes from the u store, while the name below comes from the t
                    // store. Kind 2 or 3 keeps the portrait in full colour. Anything else,
                    // including an empty map, takes a colour filter in SRC_IN mode, which paints
                    // every opaque pixel one flat colour.
                    if (!status.isEmpty() && MapUtils.hasEntry(status, "kind", "2") || !status.isEmpty() && MapUtils.hasEntry(status, "kind", "3")) {
                        imageView.clearColorFilter();
                    } else {
                        japanActivity.attackTargets.contains(Integer.parseInt(japanActivity.selectedCountryId));
                        imageView.setColorFilter(-872415232, PorterDuff.Mode.SRC_IN);
                    }
                    HashMap country = japanActivity.t.getCountry(Integer.parseInt(japanActivity.selectedCountryId));
                    TextView textView = (TextView) dialog2.findViewById(R.id.central_title);
                    // The title is the head_name value with 家 appended.
                    textView.setText(country.get("head_name").toString() + "家");
                    dialog2.findViewById(R.id.cancel_button).setOnClickListener(new DismissClickListener(dialog2, 21));
                    MapUtils.setupDialogWindow(0, dialog2.getWindow(), dialog2);
                    return;
                }
                return;
            default:
                // The selected country's data is copied into a new map for buildLabel. With no
                // selection an empty map is made, but that path only reaches the plain notice at
                // the end.
                HashMap hashMap = japanActivity.selectedCountryId.length() != 0
                        ? new HashMap(japanActivity.t.getCountry(Integer.parseInt(japanActivity.selectedCountryId)))
                        : new HashMap();
                // Progress is the sum of the area-1 counts from these two calls and is compared
                // with fixed milestones below.
                int conquered = japanActivity.u.countKind2CountriesInArea(1);
                int allied = japanActivity.u.countKind3CountriesInArea(1);
                int officeRank = japanActivity.prefs.getInt("officeRank", 0) != 0 ? japanActivity.prefs.getInt("officeRank", 0) : 0;
                int retainerCount = japanActivity.u.getTotalPopulation();
                long falconryCount = japanActivity.u.getFalconryCount();
                japanActivity.prefs.getInt("country", 1);
                if (japanActivity.selectedCountryId.length() != 0) {
                    MessageDialog messageDialog;
                    // Base gate: office rank of at least 2, 250 retainers and a falconry count of
                    // 100 are needed before any attack. Failing it gives the "cannot attack other
                    // countries yet" message.
                    if (officeRank >= 2 && retainerCount >= 250 && falconryCount >= 100) {
                        int progress = conquered + allied;
                        // At progress 5, 15, 25, 35, 45 and 55 the player is held until rank,
                        // retainers and falconry each reach that milestone's tier. Any other
                        // progress value skips to the confirmation. E.g. progress 15 with rank 95,
                        // 1100 retainers and a falconry count of 1000 is held, because 1000 <
                        // 1200.
                        if (progress == 5 && (officeRank < 40 || retainerCount < 500 || falconryCount < 500)) {
                            // The hint names the first shortfall in a fixed order: retainers, then
                            // falconry, otherwise rank. E.g. at progress 5 with 600 retainers and
                            // a falconry count of 300, 600 >= 500 but 300 < 500, so the falconry
                            // hint is chosen.
                            String reason = retainerCount < 500 ? "家臣を増やしてみましょう。" : falconryCount < 500 ? "鷹狩をたくさんしてみましょう。" : "官位を上げてみましょう。";
                            messageDialog = new MessageDialog(japanActivity);
                            messageDialog.title = MapUtils.buildLabel(hashMap, "head_name", new StringBuilder(), "家を攻める");
                            messageDialog.message = "次の国に攻め入ることができません。まずは" + reason;
                            messageDialog.requestCode = 100;
                        } else if (progress == 15 && (officeRank < 90 || retainerCount < 1000 || falconryCount < 1200)) {
                            String reason = retainerCount < 1000 ? "家臣を増やしてみましょう。" : falconryCount < 1200 ? "鷹狩をたくさんしてみましょう。" : "官位を上げてみましょう。";
                            messageDialog = new MessageDialog(japanActivity);
                            messageDialog.title = MapUtils.buildLabel(hashMap, "head_name", new StringBuilder(), "家を攻める");
                            messageDialog.message = "次の国に攻め入ることができません。まずは" + reason;
                            messageDialog.requestCode = 100;
                        } else if (progress == 25 && (officeRank < 140 || retainerCount < 1500 || falconryCount < 2000)) {
                            String reason = retainerCount < 1500 ? "家臣を増やしてみましょう。" : falconryCount < 2000 ? "鷹狩をたくさんしてみましょう。" : "官位を上げてみましょう。";
                            messageDialog = new MessageDialog(japanActivity);
                            messageDialog.title = MapUtils.buildLabel(hashMap, "head_name", new StringBuilder(), "家を攻める");
                            messageDialog.message = "次の国に攻め入ることができません。まずは" + reason;
                            messageDialog.requestCode = 100;
                        } else if (progress == 35 && (officeRank < 190 || retainerCount < 2000 || falconryCount < 3000)) {
                            String reason = retainerCount < 2000 ? "家臣を増やしてみましょう。" : falconryCount < 3000 ? "鷹狩をたくさんしてみましょう。" : "官位を上げてみましょう。";
                            messageDialog = new MessageDialog(japanActivity);
                            messageDialog.title = MapUtils.buildLabel(hashMap, "head_name", new StringBuilder(), "家を攻める");
                            messageDialog.message = "次の国に攻め入ることができません。まずは" + reason;
                            messageDialog.requestCode = 100;
                        } else if (progress == 45 && (officeRank < 240 || retainerCount < 2500 || falconryCount < 5000)) {
                            String reason = retainerCount < 2500 ? "家臣を増やしてみましょう。" : falconryCount < 5000 ? "鷹狩をたくさんしてみましょう。" : "官位を上げてみましょう。";
                            messageDialog = new MessageDialog(japanActivity);
                            messageDialog.title = MapUtils.buildLabel(hashMap, "head_name", new StringBuilder(), "家を攻める");
                            messageDialog.message = "次の国に攻め入ることができません。まずは" + reason;
                            messageDialog.requestCode = 100;
                        } else if (progress != 55 || (officeRank >= 290 && retainerCount >= 3000 && falconryCount >= 10000)) {
                            messageDialog = new MessageDialog(japanActivity);
                            messageDialog.title = MapUtils.buildLabel(hashMap, "head_name", new StringBuilder(), "家を攻める");
                            messageDialog.message = "出陣には8,000稲必要です。よろしいですか？";
                            messageDialog.requestCode = 101;
                            messageDialog.positiveLabel = "OK";
                            messageDialog.negativeLabel = "キャンセル";
                            messageDialog.show();
                            return;
                        } else {
                            String reason = retainerCount < 3000 ? "家臣を増やしてみましょう。" : falconryCount < 10000 ? "鷹狩をたくさんしてみましょう。" : "官位を上げてみましょう。";
                            messageDialog = new MessageDialog(japanActivity);
                            messageDialog.title = MapUtils.buildLabel(hashMap, "head_name", new StringBuilder(), "家を攻める");
                            messageDialog.message = "次の国に攻め入ることができません。まずは" + reason;
                            messageDialog.requestCode = 100;
                        }
                    } else {
                        String reason = retainerCount < 250 ? "家臣を増やしてみましょう。" : falconryCount < 100 ? "鷹狩をたくさんしてみましょう。" : "官位を上げてみましょう。";
                        messageDialog = new MessageDialog(japanActivity);
                        messageDialog.title = MapUtils.buildLabel(hashMap, "head_name", new StringBuilder(), "家を攻める");
                        messageDialog.message = "まだ他国に攻め入ることができません。まずは" + reason;
                        messageDialog.requestCode = 100;
                    }
                    // Shared tail for every refusal: a single OK button, with request code 100 set
                    // in each branch.
                    messageDialog.positiveLabel = "OK";
                    messageDialog.show();
                    return;
                }
                // No castle is selected: the same notice as in kind 3.
                MessageDialog messageDialog2 = new MessageDialog(japanActivity);
                messageDialog2.title = "お知らせ";
                messageDialog2.message = "城を選択してください";
                messageDialog2.requestCode = 100;
                messageDialog2.positiveLabel = "OK";
                messageDialog2.show();
                return;
        }
    }
}
