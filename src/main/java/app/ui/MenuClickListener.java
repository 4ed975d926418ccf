/*
 * Dispatches menu taps by the action code given at construction. Code 0 opens a list dialog of
 * history rows, and codes 1 and 2 open two-option choice dialogs. Code 3 opens a card for the
 * selected country, and any other code checks whether an attack on the selected country is
 * unlocked. Every path reads state from the activity: selectedCountryId, the user and country
 * databases, and preferences. Each path ends by building one dialog, except that code 3 builds
 * nothing when its condition fails.
 */
package app.ui;

import net.obdefen.myojiFalconry.R;

import androidx.core.content.res.ResourcesCompat;

import android.app.Dialog;
import android.content.res.Resources;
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

import app.dialog.MessageDialog;
import app.dialog.ChoiceDialog;
import app.util.MapUtils;
import net.obdefen.myojiFalconry.EuropeActivity;

public final class MenuClickListener implements View.OnClickListener {
    public final EuropeActivity activity;
    /**
     * Selects the branch in onClick; any value outside 0 to 3 falls through to the attack check.
     */
    public final int action;

    public MenuClickListener(final EuropeActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    public final void onClick(final View view) {
        final EuropeActivity activity = this.activity;
        switch (action) {
            case 0: {
                // Used below to turn the 6 dp divider height into pixels; at density 3.0 that
                // gives 18 px.
                final float density = activity.getResources().getDisplayMetrics().density;

                // 財政を取得
                final ArrayList list = activity.userDatabase.getIneUseHistory();
                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.dialog_title_list);
                ((TextView) dialog.findViewById(R.id.title)).setText((CharSequence) "国の財政記録");

                // レイアウトにビューをセット
                final ListView listView = (ListView) dialog.findViewById(R.id.listView);
                final Resources resources = activity.getResources();
                listView.setDivider(ResourcesCompat.getDrawable(resources, R.drawable.world_activity_list_divider, null));
                listView.setDividerHeight((int) (density * 6));
                final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                // The adapter gets this listener, the inflater, the rows from getIneUseHistory and
                // the variant code 4.
                listView.setAdapter(new EquipmentListAdapter(this, layoutInflater, list, 4));

                // レイアウトにリスナーをセット
                dialog.findViewById(R.id.btnClose).setOnClickListener((View.OnClickListener) new DismissClickListener(dialog, 8));

                // dialogに装飾をセット
                MapUtils.showDialog(0, dialog.getWindow(), dialog);
                return;
            }
            case 1: {
                final ChoiceDialog choiceDialog = new ChoiceDialog(activity);
                choiceDialog.title = "官位";
                // This is distinct from the 112 used in case 2, so the two choice dialogs carry
                // different codes.
                choiceDialog.requestCode = 111;
                choiceDialog.items = new String[]{"これまでにもらった官位", "官位一覧"};
                choiceDialog.cancelText = "キャンセル";
                choiceDialog.show();
                return;
            }
            case 2: {
                final ChoiceDialog choiceDialog2 = new ChoiceDialog(activity);
                choiceDialog2.title = "家臣・有名武将";
                choiceDialog2.requestCode = 112;
                choiceDialog2.items = new String[]{"家臣一覧", "有名武将一覧"};
                choiceDialog2.cancelText = "キャンセル";
                choiceDialog2.show();
                return;
            }
            case 3: {
                int savedCountry;
                // The card is shown only for a country other than the player's own saved country,
                // which defaults to 1. An empty selectedCountryId shows nothing; a non-numeric one throws here.
                if (activity.selectedCountryId.length() != 0 && Integer.parseInt(activity.selectedCountryId) != (savedCountry = activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(), 0).getInt("country", 1))) {
                    final Dialog dialog2 = new Dialog(activity);
                    dialog2.setContentView(R.layout.dialog_image_card);

                    // レイアウトにビューをセット
                    final ImageView imageView = (ImageView) dialog2.findViewById(R.id.imageView);
                    final Resources resources = activity.getResources();
                    try {
                        // The asset name is built from the raw id string. If the asset is missing
                        // or cannot be read, the trace is printed and the rest of the card is
                        // still built.
                        final InputStream open = resources.getAssets().open("country/enemy_country" + activity.selectedCountryId + ".png");
                        imageView.setImageBitmap((new SoftReference<Bitmap>(BitmapFactory.decodeStream(open))).get());
                        open.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // 大名家の状況により画像を修正
                    final HashMap countryState = activity.userDatabase.getCountry(Integer.parseInt(activity.selectedCountryId));
                    // Countries whose kind is 2 or 3 show the image in full colour. Every other
                    // country, including one with no user record, is drawn through an SRC_IN
                    // filter, which paints the image's visible pixels in a single colour.
                    if ((!countryState.isEmpty() && MapUtils.valueEquals(countryState, "kind", "2")) || (!countryState.isEmpty() && MapUtils.valueEquals(countryState, "kind", "3"))) {
                        imageView.clearColorFilter();
                    }
                    else {
                        activity.attackCountryIds.contains(Integer.parseInt(activity.selectedCountryId));
                        imageView.setColorFilter(-872415232, PorterDuff.Mode.SRC_IN);
                    }

                    // 国主の名前を取得
                    final HashMap country = activity.countryDatabase.getCountry(Integer.parseInt(activity.selectedCountryId));
                    ((TextView) dialog2.findViewById(R.id.title)).setText((CharSequence) (country.get("head_name").toString() + "家"));

                    // レイアウトにリスナーをセット
                    dialog2.findViewById(R.id.btnClose).setOnClickListener((View.OnClickListener) new DismissClickListener(dialog2, 9));

                    // dialogに装飾をセット
                    MapUtils.showDialog(0, dialog2.getWindow(), dialog2);
                }
                return;
            }
            default: {
                // Holds a copy of the selected country, or an empty map when none is selected, and
                // feeds both alert titles.
                final HashMap<String, Object> hashMap = activity.selectedCountryId.length() == 0
                        ? new HashMap<String, Object>()
                        : new HashMap<String, Object>(activity.countryDatabase.getCountry(Integer.parseInt(activity.selectedCountryId)));
                int officeRank = 0;
                // officeRank stays 0 when the preference is unset.
                if (activity.prefs.getInt("officeRank", 0) != 0) {
                    officeRank = activity.prefs.getInt("officeRank", 0);
                }
                // These stats are read even when no castle is selected, but only the else branch
                // uses them.
                final int vassalCount = activity.userDatabase.getTotalPopulation();
                final long falconryTotal = activity.userDatabase.getFalconryCount();
                final boolean cleared = activity.userDatabase.hasItem(27);
                if (activity.selectedCountryId.length() == 0) {
                    final MessageDialog alert = new MessageDialog(activity);
                    alert.title = "お知らせ";
                    alert.message = "城を選択してください";
                    alert.requestCode = 100;
                    alert.positiveText = "OK";
                    alert.show();
                }
                else {
                    // The attack unlocks only when all four conditions hold: office rank at least
                    // 300, getTotalPopulation at least 5000, falconry count at least 100,000, and
                    // item 27 owned.
                    if (officeRank < 300 || vassalCount < 5000 || falconryTotal < 100000L || !cleared) {
                        String s = null;
                        // The hint names the first unmet condition in this order: population,
                        // falconry, item 27, then office rank. For example, population 6000 with
                        // falconry 50,000 gives the falconry hint whatever the rank. The
                        // office-rank hint appears only when the other three conditions are met.
                        if (vassalCount >= 5000) {
                            if (falconryTotal >= 100000L) {
                                if (cleared) {
                                    s = "官位を上げてみましょう。";
                                }
                                else {
                                    s = "南蛮からの敵と戦ってみましょう。";
                                }
                            }
                            else {
                                s = "鷹狩をたくさんしてみましょう。";
                            }
                        }
                        else {
                            s = "家臣を増やしてみましょう。";
                        }
                        final MessageDialog alert2 = new MessageDialog(activity);
                        alert2.title = MapUtils.appendValue(hashMap, "head_name", new StringBuilder(), "を攻める");
                        alert2.message = "次の国に攻め入ることができません。まずは".concat(s);
                        // Code 100 marks an OK-only alert; the confirmation below uses 101 and
                        // adds a cancel button.
                        alert2.requestCode = 100;
                        alert2.positiveText = "OK";
                        alert2.show();
                    }
                    else {
                        final MessageDialog alert3 = new MessageDialog(activity);
                        alert3.title = MapUtils.appendValue(hashMap, "head_name", new StringBuilder(), "を攻める");
                        alert3.message = "出陣には500,000稲必要です。よろしいですか？";
                        alert3.requestCode = 101;
                        alert3.positiveText = "OK";
                        alert3.negativeText = "キャンセル";
                        alert3.show();
                    }
                }
            }
        }
    }
}
