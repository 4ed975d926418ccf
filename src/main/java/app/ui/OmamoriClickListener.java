/*
 * Dispatches clicks for several screens through one listener, where the mode fixed at construction
 * decides how the untyped host is cast and what runs. Mode 0 checks whether a JapanActivity player
 * may propose an alliance to the selected country, then shows a refusal, an already-allied notice
 * or a cost confirmation. Modes 1, 3 and the default hide the keyboard and replace the current
 * fragment with a preview or creation fragment, passing the typed surname and omamoriId as
 * arguments. Mode 2 starts a ServerFetchTask for the host's target. The host must match the mode,
 * because each cast throws ClassCastException otherwise.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

import app.dialog.MessageDialog;
import net.obdefen.myojiFalconry.JapanActivity;
import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.R;
import app.util.MapUtils;

public final class OmamoriClickListener implements View.OnClickListener {
    /**
     * Chooses both the expected host type and the branch in onClick.
     */
    public final int mode;
    /**
     * Declared as Object so one class can serve activities, fragments and a ServerTask; each mode
     * casts it to the type it expects.
     */
    public final Object host;
    /**
     * Forwarded as an argument in every mode except 0. In mode 0 it is compared against the
     * alliance thresholds, and a shortfall gives the message about adding retainers.
     */
    public final int omamoriId;

    public OmamoriClickListener(int omamoriId , Object host,int mode) {
        this.mode = mode;
        this.host = host;
        this.omamoriId =omamoriId ;

    }

    @Override
    public final void onClick(View view) {
        // Declared outside the switch because all labels share one scope, although only mode 0
        // uses it.
        int officeRank;
        switch (mode) {
            case 0:
                // Mode 0: alliance check for the country selected on a JapanActivity.
                JapanActivity activity = (JapanActivity) host;
                // no castle selected yet: skip the lookup so the notice below can be shown
                HashMap<String, String> enemyCountry = activity.selectedCountryId.length() == 0
                        ? new HashMap<>()
                        : new HashMap<>(activity.t.getCountry(Integer.parseInt(activity.selectedCountryId)));
                // These two counts are summed below. Only the exact totals 5, 15, 25, 35, 45 and
                // 55 add a stricter tier of thresholds; any other total uses only the base check.
                int montsuki=activity.u.countKind3CountriesInArea(1);
                int iidzuna=activity.u.countKind2CountriesInArea(1);
                // An unset rank reads as 0 and therefore fails the base requirement of rank 2.
                officeRank = 0;
                if (activity.prefs.getInt("officeRank", 0) != 0) {
                    officeRank = activity.prefs.getInt("officeRank", 0);
                }

                long gold = activity.u.getFalconryCount();
                activity.prefs.getInt("country", 1);

                // With no castle selected, a notice under request code 100 takes the place of the
                // whole check.
                if (activity.selectedCountryId.length() == 0) {
                    final MessageDialog builder = new MessageDialog(activity);
                    builder.title = "お知らせ";
                    builder.message = "城を選択してください";
                    builder.requestCode = 100;
                    builder.positiveButton = "OK";
                    builder.show();
                } else {
                    final int pcountryId = Integer.parseInt(activity.selectedCountryId);
                    // This is the selected country's record from u. When it is non-empty with kind
                    // 2 or 3, the country counts as already allied and the final else answers
                    // instead.
                    HashMap<String, String> friendCountry = activity.u.getCountry(pcountryId);
                    if (!((!friendCountry.isEmpty()) && MapUtils.valueEquals(friendCountry, "kind", "2")) && !(!friendCountry.isEmpty() && MapUtils.valueEquals(friendCountry, "kind", "3"))) {
                        // The base requirements for any alliance are rank at least 2, omamoriId at
                        // least 250 and gold at least 100. The refusal names the first shortfall
                        // in the order omamoriId, gold, rank, so omamoriId 300, gold 50 and rank 1
                        // give the falconry message.
                        if (officeRank < 2
                                || omamoriId  < 250
                                || gold < 100) {
                            final MessageDialog builder = new MessageDialog(activity);
                            builder.title = MapUtils.concatValue(enemyCountry, "head_name", new StringBuilder(), "家と同盟");
                            if (omamoriId  < 250) {
                                builder.message = "まだ他国に同盟交渉することができません。まずは家臣を増やしてみましょう。";
                            } else if (gold < 100) {
                                builder.message = "まだ他国に同盟交渉することができません。まずは鷹狩をたくさんしてみましょう。";
                            } else {
                                builder.message = "まだ他国に同盟交渉することができません。まずは官位を上げてみましょう。";
                            }
                            builder.requestCode = 100;
                            builder.positiveButton = "OK";
                            builder.show();
                        } else if (iidzuna + montsuki == 5
                                &&(officeRank < 40
                                                        || omamoriId  < 500
                                                        || gold < 500)){
                            final MessageDialog builder = new MessageDialog(activity);
                            builder.title = MapUtils.concatValue(enemyCountry, "head_name", new StringBuilder(), "家と同盟");
                            if (omamoriId  < 500) {
                                builder.message = "次の国に同盟交渉することができません。まずは家臣を増やしてみましょう。";
                            } else if (gold < 500) {
                                builder.message = "次の国に同盟交渉することができません。まずは鷹狩をたくさんしてみましょう。";
                            } else {
                                builder.message = "次の国に同盟交渉することができません。まずは官位を上げてみましょう。";
                            }
                            builder.requestCode = 100;
                            builder.positiveButton = "OK";
                            builder.show();
                        }else if (iidzuna + montsuki == 15
                                &&(officeRank < 90
                                || omamoriId  < 1000
                                || gold < 1200)){
                            final MessageDialog builder = new MessageDialog(activity);
                            builder.title = MapUtils.concatValue(enemyCountry, "head_name", new StringBuilder(), "家と同盟");
                            if (omamoriId  < 1000) {
                                builder.message = "次の国に同盟交渉することができません。まずは家臣を増やしてみましょう。";
                            } else if (gold < 1200) {
                                builder.message = "次の国に同盟交渉することができません。まずは鷹狩をたくさんしてみましょう。";
                            } else {
                                builder.message = "次の国に同盟交渉することができません。まずは官位を上げてみましょう。";
                            }
                            builder.requestCode = 100;
                            builder.positiveButton = "OK";
                            builder.show();
                        }else if (iidzuna + montsuki == 25
                                &&(officeRank < 140
                                || omamoriId  < 1500
                                || gold < 2000)){
                            final MessageDialog builder = new MessageDialog(activity);
                            builder.title = MapUtils.concatValue(enemyCountry, "head_name", new StringBuilder(), "家と同盟");
                            if (omamoriId  < 1500) {
                                builder.message = "次の国に同盟交渉することができません。まずは家臣を増やしてみましょう。";
                            } else if (gold < 2000) {
                                builder.message = "次の国に同盟交渉することができません。まずは鷹狩をたくさんしてみましょう。";
                            } else {
                                builder.message = "次の国に同盟交渉することができません。まずは官位を上げてみましょう。";
                            }
                            builder.requestCode = 100;
                            builder.positiveButton = "OK";
                            builder.show();
                        }else if (iidzuna + montsuki == 35
                                &&(officeRank < 190
                                || omamoriId  < 2000
                                || gold < 3000)){
                            final MessageDialog builder = new MessageDialog(activity);
                            builder.title = MapUtils.concatValue(enemyCountry, "head_name", new StringBuilder(), "家と同盟");
                            if (omamoriId  < 2000) {
                                builder.message = "次の国に同盟交渉することができません。まずは家臣を増やしてみましょう。";
                            } else if (gold < 3000) {
                                builder.message = "次の国に同盟交渉することができません。まずは鷹狩をたくさんしてみましょう。";
                            } else {
                                builder.message = "次の国に同盟交渉することができません。まずは官位を上げてみましょう。";
                            }
                            builder.requestCode = 100;
                            builder.positiveButton = "OK";
                            builder.show();
                        }else if (iidzuna + montsuki == 45
                                &&(officeRank < 240
                                || omamoriId  < 2500
                                || gold < 5000)){
                            final MessageDialog builder = new MessageDialog(activity);
                            builder.title = MapUtils.concatValue(enemyCountry, "head_name", new StringBuilder(), "家と同盟");
                            if (omamoriId  < 2500) {
                                builder.message = "次の国に同盟交渉することができません。まずは家臣を増やしてみましょう。";
                            } else if (gold < 5000) {
                                builder.message = "次の国に同盟交渉することができません。まずは鷹狩をたくさんしてみましょう。";
                            } else {
                                builder.message = "次の国に同盟交渉することができません。まずは官位を上げてみましょう。";
                            }
                            builder.requestCode = 100;
                            builder.positiveButton = "OK";
                            builder.show();
                        }else if (iidzuna + montsuki == 55
                                &&(officeRank < 290
                                || omamoriId  < 3000
                                || gold < 10000)){
                            final MessageDialog builder = new MessageDialog(activity);
                            builder.title = MapUtils.concatValue(enemyCountry, "head_name", new StringBuilder(), "家と同盟");
                            if (omamoriId  < 3000) {
                                builder.message = "次の国に同盟交渉することができません。まずは家臣を増やしてみましょう。";
                            } else if (gold < 10000) {
                                builder.message = "次の国に同盟交渉することができません。まずは鷹狩をたくさんしてみましょう。";
                            } else {
                                builder.message = "次の国に同盟交渉することができません。まずは官位を上げてみましょう。";
                            }
                            builder.requestCode = 100;
                            builder.positiveButton = "OK";
                            builder.show();
                        }else {
                            final MessageDialog builder = new MessageDialog(activity);
                            builder.title = MapUtils.concatValue(enemyCountry, "head_name", new StringBuilder(), "家と同盟を結ぶ");
                            builder.message = "同盟の使者を送るには5,000稲必要です。よろしいですか？";
                            builder.requestCode = 103;
                            builder.positiveButton = "OK";
                            builder.negativeButton = "キャンセル";
                            builder.show();
                        }
                    } else {
                        final MessageDialog builder = new MessageDialog(activity);
                        builder.title = MapUtils.concatValue(enemyCountry, "head_name", new StringBuilder(), "家と同盟");
                        builder.message = "すでに同盟しています";
                        builder.requestCode = 100;
                        builder.positiveButton = "OK";
                        builder.show();
                    }

                }
                return;
            case 1:
                // Mode 1: the host is a KamonFragment, whose crest choice and surname field feed
                // the crest preview.
                KamonFragment kamonFragment=(KamonFragment)host;
                ((InputMethodManager)kamonFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                // A crest id that is null, empty or "0" counts as unselected, and the click then
                // only shows a notice.
                if (kamonFragment.kamonId==null||kamonFragment.kamonId.length() == 0||kamonFragment.kamonId.equals("0")) {
                    new AlertDialog.Builder(kamonFragment.getActivity())
                            .setTitle("お知らせ")
                            .setMessage("家紋を選択してください")
                            .setNeutralButton("OK", null)
                            .show();
                }else {
                    // The typed surname is read from the fragment's own view, so the fragment must
                    // still have a view at click time.
                    EditText textOutput = kamonFragment.getView().findViewById(R.id.textOutput);
                    FragmentManager fm =kamonFragment.getFragmentManager();
                    FragmentTransaction ft =fm.beginTransaction();
                    Bundle args = new Bundle();
                    args.putString("kamonId", kamonFragment.kamonId);
                    args.putString("myojiKanji", textOutput.getText().toString());
                    args.putInt("omamoriId", omamoriId );

                    Fragment newFragment = new KamonOmamoriPreviewFragment();
                    newFragment.setArguments(args);
                    // Replaces whatever fragment sits in R.id.contents and adds the transaction to
                    // the back stack, so Back returns to the previous fragment.
                    ft.replace(R.id.contents, newFragment, "KamonOmamoriPreviewFragment");
                    ft.addToBackStack(null);
                    ft.commit();
                }return;
            case 2:
                // Mode 2: the host is a ServerTask whose target field must hold a MainActivity; a
                // new ServerFetchTask is started for it with omamoriId.
                MainActivity mainActivity=(MainActivity)((ServerTask)host).target;
                new ServerFetchTask(mainActivity, omamoriId).execute();
                return;
            case 3:
                // Mode 3: the host is a MyojiCreateFragment. This follows the mode 1 path without
                // a crest, so no selection check is needed.
                MyojiCreateFragment fragment=(MyojiCreateFragment)host;

                ((InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);

                EditText textOutput = fragment.getView().findViewById(R.id.textOutput);
                FragmentManager fm =fragment.getFragmentManager();
                FragmentTransaction ft =fm.beginTransaction();
                Bundle args = new Bundle();
                args.putString("myojiKanji", textOutput.getText().toString());
                args.putInt("omamoriId", omamoriId );

                Fragment newFragment = new OmamoriPreviewFragment();
                newFragment.setArguments(args);
                // This transaction is also added to the back stack, under its own tag.
                ft.replace(R.id.contents, newFragment, "MyojiOmamoriPreviewFragment");
                ft.addToBackStack(null);
                ft.commit();
                return;
            default:
                // Default: the host is a WarlordSelectFragment. Its portraitIndex and famousId are
                // passed on as bushoId and comeFamousId, together with the surname and omamoriId.
                WarlordSelectFragment warlordSelectFragment=(WarlordSelectFragment)host;
                ((InputMethodManager)warlordSelectFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                EditText typeMyoji = warlordSelectFragment.getView().findViewById(R.id.textOutput);
                // The 0 suffixes are needed because case 3 declares textOutput, fm, ft, args and
                // newFragment at switch-block scope, and that scope extends into this label.
                FragmentManager fm0 =warlordSelectFragment.getFragmentManager();
                FragmentTransaction ft0 =fm0.beginTransaction();
                Bundle args0 = new Bundle();
                args0.putInt("bushoId",warlordSelectFragment.portraitIndex);
                args0.putString("myojiKanji", typeMyoji.getText().toString());
                args0.putInt("omamoriId", omamoriId );
                args0.putInt("comeFamousId", warlordSelectFragment.famousId);
                Fragment newFragment0 = new BushiCreateFragment();
                newFragment0.setArguments(args0);
                // Unlike modes 1 and 3, this replaces the R.id.main container. As the last label
                // it needs no return.
                ft0.replace(R.id.main, newFragment0, "SengokuOmamoriPreviewFragment");
                ft0.addToBackStack(null);
                ft0.commit();
        }

    }

}
