/*
 * Handles taps on the alliance screen, where the action code given at construction picks one of
 * two behaviours: 0 runs the alliance negotiation and any other value shares the result as text.
 * Negotiation is a three-step sequence driven by the main button's current label. The "次へ" tap
 * rolls acceptance from the compatibility gap and stores the outcome in the activity's
 * isGaikokujinShown flag. The "OK" tap applies that outcome to the database and history, and the
 * tap after that checks ally-count milestones before returning to JapanActivity. State shared
 * across these taps lives on the activity: countryData, the preference editor, and the helpers t
 * and u.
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
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;

import net.obdefen.myojiFalconry.JapanActivity;
import net.obdefen.myojiFalconry.JapanAllianceActivity;
import net.obdefen.myojiFalconry.R;

import app.util.MapUtils;

/**
 * Holds only the fixed action code and activity, so each instance can serve every tap on its
 * button; all per-visit state is kept on the activity.
 */
public final class JapanAllianceClickListener implements View.OnClickListener {
    public final int action;
    public final JapanAllianceActivity activity;

    public JapanAllianceClickListener(JapanAllianceActivity japanAllianceActivity, int i) {
        this.action = i;
        this.activity = japanAllianceActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        JapanAllianceActivity japanAllianceActivity = this.activity;
        switch (i) {
            case 0:
                // Only the button's label is used, so it is read as a TextView; the label both
                // selects the step to run and is rewritten to move on to the next step.
                TextView textView = (Button) japanAllianceActivity.findViewById(R.id.main_next);
                // The player's own settings come from the preferences file named by the
                // japan_preference string: country id, family name "myoji", the "music" toggle and
                // "officeRank".
                SharedPreferences japanPreferences = japanAllianceActivity.getSharedPreferences(japanAllianceActivity.getText(R.string.japan_preference).toString(), 0);
                TextView textView2 = (TextView) japanAllianceActivity.findViewById(R.id.message);
                if (textView.getText().equals("次へ")) {
                    // The player's compatibility comes from the country whose id is stored under
                    // "country", or 1 if unset; a non-numeric value throws NumberFormatException
                    // and aborts the tap.
                    int parseInt = Integer.parseInt(japanAllianceActivity.t.getCountry(japanPreferences.getInt("country", 1)).get("compatibility").toString());
                    // The gap is the absolute difference between the two compatibility values,
                    // e.g. 70 against 40 gives 30.
                    double abs = Math.abs(Integer.parseInt(japanAllianceActivity.countryData.get("compatibility").toString()) - parseInt);
                    // The roll passes when Math.random() minus allies/100 is at most 10/(gap+10),
                    // where allies is the kind-2 count in area 1. Gap 30 with no allies gives a
                    // threshold of 0.25, about 75% refusal; with 5 allies the roll may reach 0.30,
                    // about 70% refusal. A gap of 0 skips the roll and always accepts.
                    int countKind2CountriesInArea = japanAllianceActivity.u.countKind2CountriesInArea(1);
                    // The alliance is refused with a chance that grows with the compatibility gap
                    if (abs != 0.0d && !(Math.random() - (countKind2CountriesInArea / 100.0d) <= 1.0d / ((abs + 10.0d) / 10.0d))) {
                        // isGaikokujinShown carries the outcome from this tap to the "OK" tap, so it must
                        // be set before the label changes.
                        japanAllianceActivity.isGaikokujinShown = false;
                        // Gaps of 80 or more get the harsher refusal text; both refusal texts
                        // leave isGaikokujinShown false for the "OK" step.
                        if (abs >= 80.0d) {
                            StringBuilder sb = new StringBuilder();
                            MapUtils.appendAndSetText(japanAllianceActivity.countryData, "head_name", sb, "家:ふざけたことを。この者をひっとらえよ！", textView2);
                        } else {
                            textView2.setText(japanAllianceActivity.countryData.get("head_name").toString() + "家:今の当家に" + japanPreferences.getString("myoji", "") + "家との同盟は必要ない。お帰りくだされ。");
                        }
                    } else {
                        StringBuilder sb = new StringBuilder();
                        MapUtils.appendAndSetText(japanAllianceActivity.countryData, "head_name", sb, "家:遠いところよくおいでくださった。両家手をたずさえ、共にこの戦国乱世を乗り越えようぞ！", textView2);
                        // Read back on both later taps: it decides the "OK" message and whether
                        // milestones are checked at all.
                        japanAllianceActivity.isGaikokujinShown = true;
                    }
                    // Changing the label sends the next tap into the "OK" branch, so the outcome
                    // is rolled once per visit.
                    textView.setText("OK");
                } else if (textView.getText().equals("OK")) {
                    if (japanAllianceActivity.isGaikokujinShown) {
                        AudioManager audioManager = (AudioManager) japanAllianceActivity.getSystemService("audio");
                        audioManager.getRingerMode();
                        // The sound plays only when a player exists and the "music" preference is
                        // "1", which is also the default when unset; a SoundCompletionListener
                        // with code 5 is attached for when playback ends.
                        if (japanAllianceActivity.bgm != null && japanPreferences.getString("music", "1").equals("1")) {
                            japanAllianceActivity.bgm.start();
                            japanAllianceActivity.bgm.setOnCompletionListener(new SoundCompletionListener(5));
                        }
                        StringBuilder sb2 = new StringBuilder();
                        MapUtils.appendAndSetText(japanAllianceActivity.countryData, "head_name", sb2, "家との同盟が成立しました！", textView2);
                        GameDatabase gameDatabase = japanAllianceActivity.u;
                        // The country id is parsed out of countryData by MapUtils before the
                        // alliance is saved under the head family's name.
                        int countryId = MapUtils.parseIntValue("country_id", japanAllianceActivity.countryData);
                        gameDatabase.saveCountry(japanAllianceActivity.countryData.get("head_name").toString(), countryId, "3", 1);
                        // 0 is View.VISIBLE. The cancel button is shown and wired to the
                        // activity's cancelListener only on the success path.
                        japanAllianceActivity.findViewById(R.id.cancel).setVisibility(0);
                        ((Button) japanAllianceActivity.findViewById(R.id.cancel)).setOnClickListener(japanAllianceActivity.cancelListener);
                        // The same success text is written to the village history under category
                        // "22", so it outlives this screen.
                        japanAllianceActivity.u.insertVillageHistory(japanAllianceActivity.countryData.get("head_name").toString() + "家との同盟が成立しました！", "22");
                    } else {
                        StringBuilder sb3 = new StringBuilder();
                        MapUtils.appendAndSetText(japanAllianceActivity.countryData, "head_name", sb3, "家との同盟に失敗しました", textView2);
                    }
                    // Any label other than "次へ" or "OK", here "戻る", sends the next tap into the
                    // final branch.
                    textView.setText("戻る");
                } else {
                    // Milestones are checked only after a successful alliance; a refusal falls
                    // through to the plain return to JapanActivity below.
                    if (japanAllianceActivity.isGaikokujinShown) {
                        GameDatabase gameDatabase2 = japanAllianceActivity.u;
                        // The total counts kind-2 plus kind-3 countries in area 1. Only exact
                        // totals of 5, 15, 25, 35, 45, 55 and 60 open a dialog, so any other total
                        // goes straight back to JapanActivity.
                        int countKind2CountriesInArea2 = gameDatabase2.countKind2CountriesInArea(1) + gameDatabase2.countKind3CountriesInArea(1);
                        // At 5 countries the office rank is raised to 38. The later tiers repeat
                        // this flow with ranks 87, 137, 187, 237 and 287 for totals of 15 to 55.
                        if (countKind2CountriesInArea2 == 5) {
                            japanAllianceActivity.t.getItem(161);
                            // The title starts as the current rank's name, so the dialog still
                            // names a rank when the player already holds this tier or higher.
                            String officeTitle = japanAllianceActivity.t.getOfficeRankName(japanPreferences.getInt("officeRank", 0));
                            // The rank is only ever raised, so a player at or above 38 keeps their
                            // rank and gets no new history entry. commit() writes synchronously
                            // before the database record is added.
                            if (japanPreferences.getInt("officeRank", 0) < 38) {
                                japanAllianceActivity.prefsEditor.putInt("officeRank", 38);
                                japanAllianceActivity.prefsEditor.commit();
                                officeTitle = japanAllianceActivity.t.getOfficeRankName(38);
                                gameDatabase2.insertOfficeRank(38, officeTitle);
                                MapUtils.insertHistory("「", officeTitle, "」に任命されました！", gameDatabase2, "13");
                            }
                            // The dialog can't be dismissed by back or outside touch, so tapping
                            // text_url is the only exit. That tap opens JapanActivity and finishes
                            // this screen.
                            final Dialog dialog = new Dialog(japanAllianceActivity);
                            dialog.setContentView(R.layout.custom_dialog);
                            dialog.setTitle((CharSequence) null);
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            ((TextView) dialog.findViewById(R.id.result)).setText("5ヶ国を制覇！");
                            MapUtils.setJoinedText("おめでとうございます。官位", officeTitle, "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。", (TextView) dialog.findViewById(R.id.items));
                            ((ImageView) dialog.findViewById(R.id.image)).setVisibility(8);
                            dialog.findViewById(R.id.text_url).setOnClickListener(new View.OnClickListener() {
                                @Override // android.view.View.OnClickListener
                                public void onClick(View v) {
                                    Intent intent = new Intent(japanAllianceActivity, JapanActivity.class);
                                    japanAllianceActivity.startActivity(intent);
                                    japanAllianceActivity.finish();
                                }
                            });
                            // Returning here skips the fallback navigation, so the activity stays
                            // open until the dialog's link is tapped.
                            MapUtils.showDialog(0, dialog.getWindow(), dialog);
                            return;
                        } else if (countKind2CountriesInArea2 == 15) {
                            japanAllianceActivity.t.getItem(161);
                            String officeTitle3 = japanAllianceActivity.t.getOfficeRankName(japanPreferences.getInt("officeRank", 0));
                            if (japanPreferences.getInt("officeRank", 0) < 87) {
                                japanAllianceActivity.prefsEditor.putInt("officeRank", 87);
                                japanAllianceActivity.prefsEditor.commit();
                                officeTitle3 = japanAllianceActivity.t.getOfficeRankName(87);
                                gameDatabase2.insertOfficeRank(87, officeTitle3);
                                MapUtils.insertHistory("「", officeTitle3, "」に任命されました！", gameDatabase2, "13");
                            }
                            final Dialog dialog2 = new Dialog(japanAllianceActivity);
                            dialog2.setContentView(R.layout.custom_dialog);
                            dialog2.setTitle((CharSequence) null);
                            dialog2.setCancelable(false);
                            dialog2.setCanceledOnTouchOutside(false);
                            ((TextView) dialog2.findViewById(R.id.result)).setText("15ヶ国を制覇！");
                            MapUtils.setJoinedText("おめでとうございます。官位", officeTitle3, "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。", (TextView) dialog2.findViewById(R.id.items));
                            ((ImageView) dialog2.findViewById(R.id.image)).setVisibility(8);
                            dialog2.findViewById(R.id.text_url).setOnClickListener(new View.OnClickListener() {
                                @Override // android.view.View.OnClickListener
                                public void onClick(View v) {
                                    Intent intent = new Intent(japanAllianceActivity, JapanActivity.class);
                                    japanAllianceActivity.startActivity(intent);
                                    japanAllianceActivity.finish();
                                }
                            });
                            MapUtils.showDialog(0, dialog2.getWindow(), dialog2);
                            return;
                        } else if (countKind2CountriesInArea2 == 25) {
                            japanAllianceActivity.t.getItem(161);
                            String officeTitle5 = japanAllianceActivity.t.getOfficeRankName(japanPreferences.getInt("officeRank", 0));
                            if (japanPreferences.getInt("officeRank", 0) < 137) {
                                japanAllianceActivity.prefsEditor.putInt("officeRank", 137);
                                japanAllianceActivity.prefsEditor.commit();
                                officeTitle5 = japanAllianceActivity.t.getOfficeRankName(137);
                                gameDatabase2.insertOfficeRank(137, officeTitle5);
                                MapUtils.insertHistory("「", officeTitle5, "」に任命されました！", gameDatabase2, "13");
                            }
                            final Dialog dialog3 = new Dialog(japanAllianceActivity);
                            dialog3.setContentView(R.layout.custom_dialog);
                            dialog3.setTitle((CharSequence) null);
                            dialog3.setCancelable(false);
                            dialog3.setCanceledOnTouchOutside(false);
                            ((TextView) dialog3.findViewById(R.id.result)).setText("25ヶ国を制覇！");
                            MapUtils.setJoinedText("おめでとうございます。官位", officeTitle5, "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。", (TextView) dialog3.findViewById(R.id.items));
                            ((ImageView) dialog3.findViewById(R.id.image)).setVisibility(8);
                            dialog3.findViewById(R.id.text_url).setOnClickListener(new View.OnClickListener() {
                                @Override // android.view.View.OnClickListener
                                public void onClick(View v) {
                                    Intent intent = new Intent(japanAllianceActivity, JapanActivity.class);
                                    japanAllianceActivity.startActivity(intent);
                                    japanAllianceActivity.finish();
                                }
                            });
                            MapUtils.showDialog(0, dialog3.getWindow(), dialog3);
                            return;
                        } else if (countKind2CountriesInArea2 == 35) {
                            japanAllianceActivity.t.getItem(161);
                            String officeTitle7 = japanAllianceActivity.t.getOfficeRankName(japanPreferences.getInt("officeRank", 0));
                            if (japanPreferences.getInt("officeRank", 0) < 187) {
                                japanAllianceActivity.prefsEditor.putInt("officeRank", 187);
                                japanAllianceActivity.prefsEditor.commit();
                                officeTitle7 = japanAllianceActivity.t.getOfficeRankName(187);
                                gameDatabase2.insertOfficeRank(187, officeTitle7);
                                MapUtils.insertHistory("「", officeTitle7, "」に任命されました！", gameDatabase2, "13");
                            }
                            final Dialog dialog4 = new Dialog(japanAllianceActivity);
                            dialog4.setContentView(R.layout.custom_dialog);
                            dialog4.setTitle((CharSequence) null);
                            dialog4.setCancelable(false);
                            dialog4.setCanceledOnTouchOutside(false);
                            ((TextView) dialog4.findViewById(R.id.result)).setText("35ヶ国を制覇！");
                            MapUtils.setJoinedText("おめでとうございます。官位", officeTitle7, "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。", (TextView) dialog4.findViewById(R.id.items));
                            ((ImageView) dialog4.findViewById(R.id.image)).setVisibility(8);
                            dialog4.findViewById(R.id.text_url).setOnClickListener(new View.OnClickListener() {
                                @Override // android.view.View.OnClickListener
                                public void onClick(View v) {
                                    Intent intent = new Intent(japanAllianceActivity, JapanActivity.class);
                                    japanAllianceActivity.startActivity(intent);
                                    japanAllianceActivity.finish();
                                }
                            });
                            MapUtils.showDialog(0, dialog4.getWindow(), dialog4);
                            return;
                        } else if (countKind2CountriesInArea2 == 45) {
                            japanAllianceActivity.t.getItem(161);
                            String officeTitle9 = japanAllianceActivity.t.getOfficeRankName(japanPreferences.getInt("officeRank", 0));
                            if (japanPreferences.getInt("officeRank", 0) < 237) {
                                japanAllianceActivity.prefsEditor.putInt("officeRank", 237);
                                japanAllianceActivity.prefsEditor.commit();
                                officeTitle9 = japanAllianceActivity.t.getOfficeRankName(237);
                                gameDatabase2.insertOfficeRank(237, officeTitle9);
                                MapUtils.insertHistory("「", officeTitle9, "」に任命されました！", gameDatabase2, "13");
                            }
                            final Dialog dialog5 = new Dialog(japanAllianceActivity);
                            dialog5.setContentView(R.layout.custom_dialog);
                            dialog5.setTitle((CharSequence) null);
                            dialog5.setCancelable(false);
                            dialog5.setCanceledOnTouchOutside(false);
                            ((TextView) dialog5.findViewById(R.id.result)).setText("45ヶ国を制覇！");
                            MapUtils.setJoinedText("おめでとうございます。官位", officeTitle9, "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。", (TextView) dialog5.findViewById(R.id.items));
                            ((ImageView) dialog5.findViewById(R.id.image)).setVisibility(8);
                            dialog5.findViewById(R.id.text_url).setOnClickListener(new View.OnClickListener() {
                                @Override // android.view.View.OnClickListener
                                public void onClick(View v) {
                                    Intent intent = new Intent(japanAllianceActivity, JapanActivity.class);
                                    japanAllianceActivity.startActivity(intent);
                                    japanAllianceActivity.finish();
                                }
                            });
                            MapUtils.showDialog(0, dialog5.getWindow(), dialog5);
                            return;
                        } else if (countKind2CountriesInArea2 == 55) {
                            japanAllianceActivity.t.getItem(161);
                            String officeTitle11 = japanAllianceActivity.t.getOfficeRankName(japanPreferences.getInt("officeRank", 0));
                            if (japanPreferences.getInt("officeRank", 0) < 287) {
                                japanAllianceActivity.prefsEditor.putInt("officeRank", 287);
                                japanAllianceActivity.prefsEditor.commit();
                                officeTitle11 = japanAllianceActivity.t.getOfficeRankName(287);
                                gameDatabase2.insertOfficeRank(287, officeTitle11);
                                MapUtils.insertHistory("「", officeTitle11, "」に任命されました！", gameDatabase2, "13");
                            }
                            final Dialog dialog6 = new Dialog(japanAllianceActivity);
                            dialog6.setContentView(R.layout.custom_dialog);
                            dialog6.setTitle((CharSequence) null);
                            dialog6.setCancelable(false);
                            dialog6.setCanceledOnTouchOutside(false);
                            ((TextView) dialog6.findViewById(R.id.result)).setText("55ヶ国を制覇！");
                            MapUtils.setJoinedText("おめでとうございます。官位", officeTitle11, "を手に入れました！\nまたいくつかの条件をクリアすると、次の地域に行けるようになります。", (TextView) dialog6.findViewById(R.id.items));
                            ((ImageView) dialog6.findViewById(R.id.image)).setVisibility(8);
                            dialog6.findViewById(R.id.text_url).setOnClickListener(new View.OnClickListener() {
                                @Override // android.view.View.OnClickListener
                                public void onClick(View v) {
                                    Intent intent = new Intent(japanAllianceActivity, JapanActivity.class);
                                    japanAllianceActivity.startActivity(intent);
                                    japanAllianceActivity.finish();
                                }
                            });
                            MapUtils.showDialog(0, dialog6.getWindow(), dialog6);
                            return;
                        } else if (countKind2CountriesInArea2 == 60) {
                            HashMap<String, Object> itemInfo7 = japanAllianceActivity.t.getItem(973);
                            gameDatabase2.incrementItem(itemInfo7);
                            Dialog dialog7 = new Dialog(new ContextThemeWrapper(japanAllianceActivity, R.style.CustomDialogTheme));
                            dialog7.setContentView(R.layout.custom_dialog);
                            dialog7.setTitle((CharSequence) null);
                            dialog7.setCancelable(false);
                            dialog7.setCanceledOnTouchOutside(false);
                            ((TextView) dialog7.findViewById(R.id.result)).setText("天下統一！");
                            ((TextView) dialog7.findViewById(R.id.items)).setText("おめでとうございます。" + itemInfo7.get("item_name").toString() + "を手に入れました！");
                            // Image loading is best-effort: any exception, such as a missing map
                            // key, is swallowed and the dialog still shows with text only.
                            try {
                                ImageView imageView = (ImageView) dialog7.findViewById(R.id.image);
                                // The subfolder is chosen by item_kind: "1" uses /item/1/, "2" and
                                // "3" share /item/2/, "4" uses /item/4/ and "5" uses /item/5/. Any
                                // other kind gets no subfolder.
                                String str8 = "";
                                if (itemInfo7.get("item_kind").toString().equals("1")) {
                                    str8 = "/item/1/";
                                } else if (itemInfo7.get("item_kind").toString().equals("2") || itemInfo7.get("item_kind").toString().equals("3")) {
                                    str8 = "/item/2/";
                                } else if (itemInfo7.get("item_kind").toString().equals("4")) {
                                    str8 = "/item/4/";
                                } else if (itemInfo7.get("item_kind").toString().equals("5")) {
                                    str8 = "/item/5/";
                                }
                                File file = new File(japanAllianceActivity.getFilesDir().toString() + str8 + itemInfo7.get("item_image").toString());
                                // Kind-4 items load a variant image with "_1" inserted before
                                // ".png", e.g. "a.png" becomes "a_1.png".
                                if (itemInfo7.get("item_kind").toString().equals("4")) {
                                    file = new File(japanAllianceActivity.getFilesDir().toString() + str8 + itemInfo7.get("item_image").toString().replace(".png", "_1.png"));
                                }
                                // Picasso loads the file asynchronously; fit() plus centerInside()
                                // scale it to the ImageView's measured size without cropping.
                                RequestCreator request = Picasso.get().load(file);
                                request.fit();
                                request.centerInside();
                                request.into(imageView);
                            } catch (Exception unused) {
                            }
                            dialog7.findViewById(R.id.text_url).setOnClickListener(new View.OnClickListener() {
                                @Override // android.view.View.OnClickListener
                                public void onClick(View v) {
                                    Intent intent = new Intent(japanAllianceActivity, JapanActivity.class);
                                    japanAllianceActivity.startActivity(intent);
                                    japanAllianceActivity.finish();
                                }
                            });
                            MapUtils.showDialog(0, dialog7.getWindow(), dialog7);
                            return;
                        } else {
                            // The alliance succeeded but the total hit no milestone, so the player
                            // goes straight back to JapanActivity.
                            Intent intent = new Intent(japanAllianceActivity, JapanActivity.class);
                            japanAllianceActivity.startActivity(intent);
                            japanAllianceActivity.finish();
                            return;
                        }
                    }
                    // Reached only after a refused alliance.
                    Intent intent2 = new Intent(japanAllianceActivity, JapanActivity.class);
                    japanAllianceActivity.startActivity(intent2);
                    japanAllianceActivity.finish();
                    return;
                }
                return;
            // Any action other than 0 shares "<head_name>家との同盟が成立しました！" with the landing-page link
            // and hashtag through the system chooser. Any exception is printed and the tap ends
            // without sharing.
            default:
                try {
                    String text = japanAllianceActivity.countryData.get("head_name").toString() + "家との同盟が成立しました！ https://www.game-studio.example/landingpage/Sengoku2/ #戦国鷹狩";
                    // Share the result as plain text through the system chooser
                    Intent intent = new Intent().setAction("android.intent.action.SEND");
                    // The calling package, and below it the calling activity, go under both the
                    // androidx and the support-library extra keys, so a receiver reading either
                    // name finds them.
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", japanAllianceActivity.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", japanAllianceActivity.getPackageName());
                    intent.addFlags(524288);
                    // Walks base contexts down the ContextWrapper chain until an Activity is
                    // found. Starting from the activity itself, the first pass ends the walk; a
                    // chain that reaches a non-wrapper yields null, and the calling-activity
                    // extras are then skipped.
                    Context context = japanAllianceActivity;
                    Activity callingActivity;
                    while (true) {
                        if (!(context instanceof ContextWrapper)) {
                            callingActivity = null;
                            break;
                        }
                        if (context instanceof Activity) {
                            callingActivity = (Activity) context;
                            break;
                        }
                        context = ((ContextWrapper) context).getBaseContext();
                    }
                    if (callingActivity != null) {
                        ComponentName componentName = callingActivity.getComponentName();
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }
                    intent.putExtra("android.intent.extra.SUBJECT", "【戦国鷹狩】");
                    intent.putExtra("android.intent.extra.TEXT", (CharSequence) text);
                    intent.setType("text/plain");
                    intent.setAction("android.intent.action.SEND");
                    // Removing any stream and clip data and clearing the lowest flag bit keeps the
                    // share text-only, under the chooser title "共有".
                    intent.removeExtra("android.intent.extra.STREAM");
                    intent.setClipData(null);
                    intent.setFlags(intent.getFlags() & ~1);
                    japanAllianceActivity.startActivity(Intent.createChooser(intent, "共有"));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
