/*
 * Handles clicks for a set of AsiaActivity buttons through one listener class, where the integer
 * mode fixed at construction picks which branch onClick runs. Modes 0 to 3 open a finance-record
 * list dialog, two ChoiceDialog menus tagged with request codes 111 and 112, and an image card for
 * the selected country. Any other mode checks whether the player may attack the selected country.
 * Branches read shared state from the activity, chiefly countryId, prefs and its two databases.
 * Mode 3 parses countryId directly, while the attack check treats an empty countryId as no
 * selection. Each dialog is built, configured field by field and shown, and no result is read back
 * here.
 */
package app.ui;

import androidx.core.content.res.ResourcesCompat;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import app.dialog.MessageDialog;
import app.dialog.ChoiceDialog;
import net.obdefen.myojiFalconry.AsiaActivity;
import net.obdefen.myojiFalconry.R;
import app.util.MapUtils;

public final class AsiaActivityClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1, 2 and 3 map to the private helpers, and every other
     * value runs the attack check.
     */
    public final int mode;
    /**
     * Host whose countryId, prefs and databases the branches read, or which is passed along as the
     * dialogs' context.
     */
    public final AsiaActivity activity;

    public AsiaActivityClickListener(AsiaActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AsiaActivity activity = this.activity;
        switch (mode) {
            case 0: _AsiaActivity(activity);return;
            case 1: _displayElectionInfo(activity);return;
            case 2: _displayFamilyAndWarlordInfo(activity);return;
            case 3: _showEnemyCountryDialog(activity);return;
            // Attack check: gathers the player's population, falconry count, item 26 and office
            // rank, then shows one of three dialogs. Request code 100 marks a plain notice with
            // only an OK button, and 101 marks a cost confirmation that also has a cancel button.
            default:{
                // no castle selected yet: skip the lookup so the notice below can be shown
                HashMap<String, String> enemyCountry = activity.countryId.length() == 0
                        ? new HashMap<>()
                        : new HashMap<>(activity.countryDatabase.getCountry(Integer.parseInt(activity.countryId)));
                activity.playerDatabase.countKind3CountriesInArea(1);
                activity.playerDatabase.countKind2CountriesInArea(1);
                // Office rank comes from preferences with 0 as the default, so an unset rank
                // counts as the lowest and falls into the first refusal branch below.
                int officeRank = 0;
                if (activity.prefs.getInt("officeRank", 0) != 0) {
                    officeRank = activity.prefs.getInt("officeRank", 0);
                }
                // These are three of the attack requirements, compared in the branches below: a
                // total population of at least 4000, a falconry count of at least 30000, and
                // ownership of item 26.
                final int messenger = activity.playerDatabase.getTotalPopulation();
                final long gold = activity.playerDatabase.getFalconryCount();
                boolean persent = activity.playerDatabase.hasItem(26);

                if (activity.countryId.length() == 0) {
                    final MessageDialog builder = new MessageDialog(activity);
                    builder.title = "お知らせ";
                    builder.message = "城を選択してください";
                    builder.requestCode = 100;
                    builder.positiveButton = "OK";
                    builder.show();
                } else {
                    // Below rank 297 the attack is refused even when the other three requirements
                    // are met. The message names the first unmet requirement in the order
                    // population, falconry count, item 26, and it falls back to the rank hint only
                    // when all three pass. Example: rank 150, population 5000 and count 10000 give
                    // the falconry message.
                    if (officeRank < 297) {
                        final MessageDialog builder = new MessageDialog(activity);
                        builder.title = MapUtils.concatValue(enemyCountry, "head_name", new StringBuilder(), "を攻める");
                        if (messenger < 4000) {
                            builder.message = "次の国に攻め入ることができません。まずは家臣を増やしてみましょう。";
                        } else if (gold < 30000) {
                            builder.message = "次の国に攻め入ることができません。まずは鷹狩をたくさんしてみましょう。";
                        } else if (!persent) {
                            builder.message = "次の国に攻め入ることができません。まずは明からの敵と戦ってみましょう。";
                        } else {
                            builder.message = "次の国に攻め入ることができません。まずは官位を上げてみましょう。";
                        }
                        builder.requestCode = 100;
                        builder.positiveButton = "OK";
                        builder.show();
                    } else if (messenger < 4000 || gold < 30000 || !persent) {
                        final MessageDialog builder = new MessageDialog(activity);
                        builder.title = MapUtils.concatValue(enemyCountry, "head_name", new StringBuilder(), "を攻める");
                        if (messenger < 4000) {
                            builder.message = "次の国に攻め入ることができません。まずは家臣を増やしてみましょう。";
                        } else if (gold < 30000) {
                            builder.message = "次の国に攻め入ることができません。まずは鷹狩をたくさんしてみましょう。";
                        } else if (!persent) {
                            builder.message = "次の国に攻め入ることができません。まずは明からの敵と戦ってみましょう。";
                        } else {
                            builder.message = "次の国に攻め入ることができません。まずは官位を上げてみましょう。";
                        }
                        builder.requestCode = 100;
                        builder.positiveButton = "OK";
                        builder.show();
                    } else {
                        // All four requirements are met, for example rank 300, population 4000 and
                        // count 30000 with item 26. The player is asked to confirm the 50,000 cost
                        // under request code 101.
                        final MessageDialog builder = new MessageDialog(activity);
                        builder.title = MapUtils.concatValue(enemyCountry, "head_name", new StringBuilder(), "を攻める");
                        builder.message = "出陣には50,000稲必要です。よろしいですか？";
                        builder.requestCode = 101;
                        builder.positiveButton = "OK";
                        builder.negativeButton = "キャンセル";
                        builder.show();
                    }
                }
            }
        }
    }

    private void _AsiaActivity(@NonNull AsiaActivity activity) {
        // Pixels per dp, used to scale the divider height: at density 2.0 the 6 dp divider becomes
        // 12 px.
        final float dp = activity.getResources().getDisplayMetrics().density;
        // Each map in this history list becomes one row of the adapter below.
        ArrayList<HashMap<String, String>> output = activity.playerDatabase.getIneUseHistory();
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_title_list);

        ((TextView) dialog.findViewById(R.id.textTitle)).setText("国の財政記録");

        final ListView listView = dialog.findViewById(R.id.listView);
        listView.setDivider(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.world_activity_list_divider, null));
        listView.setDividerHeight((int) (6 * dp));

        final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rows come from the history list; the adapter also receives this listener and a mode of
        // 0.
        listView.setAdapter(new EquipmentListAdapter(this, layoutInflater, output, 0));
        dialog.findViewById(R.id.buttonPositive).setOnClickListener(new DismissClickListener(dialog, 1));
        MapUtils.showDialog(0, dialog.getWindow(), dialog);
    }

    /**
     * Opens a two-item choice menu about office ranks, tagged with request code 111, while the
     * retainer and famous warlord menu below uses 112.
     */
    private void _displayElectionInfo(@NonNull AsiaActivity activity) {
        ChoiceDialog choiceDialog =new ChoiceDialog(activity);
        choiceDialog.title = "官位";
        choiceDialog.requestCode =111;
        choiceDialog.items = new String[] {"これまでにもらった官位","官位一覧"};
        choiceDialog.cancelButton = "キャンセル";
        choiceDialog.show();
    }

    /**
     * Same pattern as the rank menu, with two list choices and a cancel button under request code
     * 112.
     */
    private void _displayFamilyAndWarlordInfo(@NonNull AsiaActivity activity) {
        ChoiceDialog choiceDialog =new ChoiceDialog(activity);
        choiceDialog.title = "家臣・有名武将";
        choiceDialog.requestCode =112;
        choiceDialog.items = new String[] {"家臣一覧","有名武将一覧"};
        choiceDialog.cancelButton = "キャンセル";
        choiceDialog.show();
    }

    /**
     * Shows the selected country's picture and name only when that country is not the player's
     * home country; selecting the home country shows nothing.
     */
    private void _showEnemyCountryDialog(@NonNull AsiaActivity activity) {
        // The home country is read from the preference file named by preference_file_key, with 1
        // as the default when unset.
        final int playerCountry = activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(), 0).getInt("country", 1);
        // countryId must hold a numeric string here, since Integer.parseInt throws
        // NumberFormatException on empty or non-digit text.
        if (Integer.parseInt(activity.countryId) != playerCountry) {
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.dialog_image_card);
            final ImageView imageView = dialog.findViewById(R.id.imageView);
            // The image is loaded from assets by id; for example, countryId 5 reads
            // country/enemy_country5.png. A missing file or decode failure is only printed, and
            // the card still opens without a picture.
            try {
                AssetManager am = activity.getResources().getAssets();
                InputStream inputStream = am.open("country/" + "enemy_country" + activity.countryId + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                SoftReference<Bitmap> bitmapRef = new SoftReference<>(bitmap);
                imageView.setImageBitmap(bitmapRef.get());
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final int countryId = Integer.parseInt(activity.countryId);
            HashMap<String, String> enemyCountry = activity.playerDatabase.getCountry(countryId);
            // The playerDatabase record decides the tint. When the record is empty, or its kind is
            // neither 2 nor 3, the picture is darkened; kinds 2 and 3 show it in full colour.
            if (!((!enemyCountry.isEmpty()) && MapUtils.valueEquals(enemyCountry, "kind", "2")) && !(!enemyCountry.isEmpty() && MapUtils.valueEquals(enemyCountry, "kind", "3")))  {
                activity.attackTargets.contains(Integer.parseInt(activity.countryId));
                // SRC_IN keeps the bitmap's own alpha but replaces every colour with this black at
                // alpha 0xCC, leaving a dark silhouette.
                int color = 0xCC000000;
                imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            } else {
                imageView.clearColorFilter();
            }
            // The title uses head_name from countryDatabase, a separate source from the
            // playerDatabase record used for the tint.
            HashMap<String, String> enemyInfo = activity.countryDatabase.getCountry(Integer.parseInt(activity.countryId));
            ((TextView) dialog.findViewById(R.id.textTitle)).setText(enemyInfo.get("head_name").toString());
            dialog.findViewById(R.id.buttonPositive).setOnClickListener(new DismissClickListener(dialog, 2));
            MapUtils.showDialog(0, dialog.getWindow(), dialog);
        }
    }
}
