/*
 * Handles a tap on one country or castle button on a regional map. The mode picks the Asia, Europe
 * or Japan activity that owns the buttons. The tap stores the chosen country id on that activity
 * and shows the country's head and name. It loads the enemy portrait from assets and enables or
 * disables the attack buttons from the player database's record for that country. It then redraws
 * the right-hand status icon of every castle button and marks the tapped one as selected. The
 * Japan branch also special-cases the player's own country, read from shared preferences.
 */
package app.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.MapUtils;
import net.obdefen.myojiFalconry.AsiaActivity;
import net.obdefen.myojiFalconry.EuropeActivity;
import net.obdefen.myojiFalconry.JapanActivity;
import net.obdefen.myojiFalconry.R;

public final class CountryInfoClickListener implements View.OnClickListener {
    /**
     * Cast to AsiaActivity for mode 0, EuropeActivity for mode 1, and JapanActivity otherwise.
     * Passing the wrong activity type for the mode fails with ClassCastException on click.
     */
    public final NavigationBaseActivity owner;
    public final int mode;
    /**
     * Row for the tapped country. It must hold "country_id", "country_name" and, for enemy
     * display, "head_name". A missing key makes toString throw NullPointerException.
     */
    public final Map item;
    /**
     * Every entry must map "castleButton" to a Button and "country_id" to a numeric value. The
     * icon loops parse that value with Integer.parseInt.
     */
    public final List castles;

    public CountryInfoClickListener(NavigationBaseActivity owner, Map item, ArrayList castles, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
        this.castles = castles;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                Map countryInfoItem = item;
                AsiaActivity asiaActivity = (AsiaActivity) owner;
                // The activity keeps this id as its selection state. Later parseInt calls here,
                // and the attack buttons elsewhere, depend on it being numeric.
                asiaActivity.countryId = countryInfoItem.get("country_id").toString();
                TextView textView = (TextView) asiaActivity.findViewById(R.id.txtCountryInfo);
                ImageView imageView = (ImageView) asiaActivity.findViewById(R.id.imgEnemyCharacter);
                asiaActivity.getSharedPreferences(asiaActivity.getText(R.string.key).toString(), 0).getInt("country", 1);
                StringBuilder sb = new StringBuilder();
                sb.append(countryInfoItem.get("head_name").toString());
                sb.append("\n");
                sb.append(countryInfoItem.get("country_name").toString());
                textView.setText(sb.toString());
                try {
                    // The asset path is built from the id. For example, id "12" opens
                    // country/enemy_country12.png. A missing file or a decode problem is only
                    // printed, and the image view keeps whatever it showed before.
                    InputStream open = asiaActivity.getResources().getAssets().open("country/" + ("enemy_country" + asiaActivity.countryId) + ".png");
                    Bitmap bitmap = BitmapFactory.decodeStream(open);
                    imageView.setImageBitmap(new SoftReference<>(bitmap).get());
                    open.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HashMap garrisonInfo = asiaActivity.playerDatabase.getCountry(Integer.parseInt(asiaActivity.countryId));
                // An empty map means no stored record for the country. Unless the record has kind
                // "2", attack stays possible only for ids in attackTargets, and the portrait is
                // shown as a silhouette. SRC_IN with 0xCC000000 paints every opaque pixel black at
                // alpha 204 of 255, about 80 percent.
                if (garrisonInfo.isEmpty() || !MapUtils.matchesValue(garrisonInfo, "kind", "2")) {
                    asiaActivity.findViewById(R.id.btnAttackWar).setEnabled(asiaActivity.attackTargets.contains(Integer.parseInt(asiaActivity.countryId)));
                    imageView.setColorFilter(0xCC000000, PorterDuff.Mode.SRC_IN);
                } else {
                    asiaActivity.findViewById(R.id.btnAttackWar).setEnabled(false);
                    imageView.clearColorFilter();
                }
                for (Map map : (List<Map>) castles) {
                    Button button = (Button) map.get("castleButton");
                    HashMap garrisonInfo2 = asiaActivity.playerDatabase.getCountry(Integer.parseInt(map.get("country_id").toString()));
                    // The icon is chosen per castle: kind "2" gives yariai, kind "3" gives kohan,
                    // and anything else, including no record, gives no icon (0). Checking kind "2"
                    // first means a record matching both would show yariai.
                    button.setCompoundDrawablesWithIntrinsicBounds(0, 0, garrisonInfo2.size() != 0 && MapUtils.matchesValue(garrisonInfo2, "kind", "2") ? R.drawable.yariai : (garrisonInfo2.size() == 0 || !MapUtils.matchesValue(garrisonInfo2, "kind", "3")) ? 0 : R.drawable.kohan, 0);
                }
                ((Button) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tgl_ope, 0);
                return;
            case 1:
                Map countryInfoItem2 = item;
                EuropeActivity europeActivity = (EuropeActivity) owner;
                europeActivity.selectedCountryId = countryInfoItem2.get("country_id").toString();
                TextView textView2 = (TextView) europeActivity.findViewById(R.id.txtCountryInfo);
                ImageView imageView2 = (ImageView) europeActivity.findViewById(R.id.imgEnemyCharacter);
                europeActivity.getSharedPreferences(europeActivity.getText(R.string.key).toString(), 0).getInt("country", 1);
                StringBuilder sb2 = new StringBuilder();
                sb2.append(countryInfoItem2.get("head_name").toString());
                sb2.append("\n");
                sb2.append(countryInfoItem2.get("country_name").toString());
                textView2.setText(sb2.toString());
                try {
                    InputStream open2 = europeActivity.getResources().getAssets().open("country/" + ("enemy_country" + europeActivity.selectedCountryId) + ".png");
                    Bitmap bitmap2 = BitmapFactory.decodeStream(open2);
                    imageView2.setImageBitmap(new SoftReference<>(bitmap2).get());
                    open2.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                HashMap countryInfo = europeActivity.userDatabase.getCountry(Integer.parseInt(europeActivity.selectedCountryId));
                if (countryInfo.isEmpty() || !MapUtils.matchesValue(countryInfo, "kind", "2")) {
                    // Same rule as the Asia branch, using this activity's userDatabase and
                    // attackCountryIds.
                    europeActivity.findViewById(R.id.btnAttackWar).setEnabled(europeActivity.attackCountryIds.contains(Integer.parseInt(europeActivity.selectedCountryId)));
                    imageView2.setColorFilter(0xCC000000, PorterDuff.Mode.SRC_IN);
                } else {
                    europeActivity.findViewById(R.id.btnAttackWar).setEnabled(false);
                    imageView2.clearColorFilter();
                }
                for (Map map2 : (List<Map>) castles) {
                    Button button2 = (Button) map2.get("castleButton");
                    // Clears the right icon first. The next call replaces it anyway, including
                    // with 0 for castles without a kind "2" or "3" record.
                    button2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    HashMap countryInfo2 = europeActivity.userDatabase.getCountry(Integer.parseInt(map2.get("country_id").toString()));
                    button2.setCompoundDrawablesWithIntrinsicBounds(0, 0, countryInfo2.size() != 0 && MapUtils.matchesValue(countryInfo2, "kind", "2") ? R.drawable.yariai : (countryInfo2.size() == 0 || !MapUtils.matchesValue(countryInfo2, "kind", "3")) ? 0 : R.drawable.kohan, 0);
                }
                ((Button) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tgl_ope, 0);
                return;
            default:
                Map countryInfoItem3 = item;
                JapanActivity japanActivity = (JapanActivity) owner;
                japanActivity.selectedCountryId = countryInfoItem3.get("country_id").toString();
                TextView textView3 = (TextView) japanActivity.findViewById(R.id.txtCountryInfo);
                ImageView imageView3 = (ImageView) japanActivity.findViewById(R.id.imgEnemyCharacter);
                SharedPreferences sharedPreferences = japanActivity.getSharedPreferences(japanActivity.getText(R.string.key).toString(), 0);
                // The stored home country, read with a default of 1. It decides whether the tapped
                // country is the player's own.
                int ownCountry = sharedPreferences.getInt("country", 1);
                // Own country: the text uses the saved family name from "myoji", and the portrait
                // is the player character, not an enemy asset. Both attack buttons are disabled
                // because the player cannot attack themselves.
                if (Integer.parseInt(japanActivity.selectedCountryId) == ownCountry) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(sharedPreferences.getString("myoji", ""));
                    sb3.append("家");
                    sb3.append("\n");
                    sb3.append(countryInfoItem3.get("country_name").toString());
                    textView3.setText(sb3.toString());
                    String ownValue = japanActivity.u.getDefaultValue("ownKind");
                    // ownSex "0" selects the "own_man" drawable family and any other value selects
                    // "own_woman". Each is combined with ownKind through x0_2.s and resolved by
                    // name with getIdentifier.
                    imageView3.setImageResource(japanActivity.u.getDefaultValue("ownSex").equals("0") ? japanActivity.getResources().getIdentifier(com.google.android.gms.internal.measurement.x0_2.s("own_man", ownValue), "drawable", japanActivity.getPackageName()) : japanActivity.getResources().getIdentifier(com.google.android.gms.internal.measurement.x0_2.s("own_woman", ownValue), "drawable", japanActivity.getPackageName()));
                    japanActivity.findViewById(R.id.btnAttackWar).setEnabled(false);
                    japanActivity.findViewById(R.id.btnAttackNoWar).setEnabled(false);
                    imageView3.clearColorFilter();
                } else {
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(countryInfoItem3.get("head_name").toString());
                    sb4.append("家");
                    sb4.append("\n");
                    sb4.append(countryInfoItem3.get("country_name").toString());
                    textView3.setText(sb4.toString());
                    try {
                        InputStream open3 = japanActivity.getResources().getAssets().open("country/" + ("enemy_country" + japanActivity.selectedCountryId) + ".png");
                        Bitmap bitmap3 = BitmapFactory.decodeStream(open3);
                        imageView3.setImageBitmap(new SoftReference<>(bitmap3).get());
                        open3.close();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    HashMap countryInfo3 = japanActivity.u.getCountry(Integer.parseInt(japanActivity.selectedCountryId));
                    // Enemy country: kind "2" or kind "3" both disable war and no-war attacks and
                    // restore colour. Only when neither applies do both buttons follow
                    // attackTargets membership, with the portrait silhouetted.
                    if (countryInfo3.isEmpty() || !MapUtils.matchesValue(countryInfo3, "kind", "2")) {
                        if (countryInfo3.isEmpty() || !MapUtils.matchesValue(countryInfo3, "kind", "3")) {
                            boolean contains = japanActivity.attackTargets.contains(Integer.parseInt(japanActivity.selectedCountryId));
                            japanActivity.findViewById(R.id.btnAttackWar).setEnabled(contains);
                            japanActivity.findViewById(R.id.btnAttackNoWar).setEnabled(contains);
                            imageView3.setColorFilter(0xCC000000, PorterDuff.Mode.SRC_IN);
                        } else {
                            japanActivity.findViewById(R.id.btnAttackWar).setEnabled(false);
                            japanActivity.findViewById(R.id.btnAttackNoWar).setEnabled(false);
                            imageView3.clearColorFilter();
                        }
                    } else {
                        japanActivity.findViewById(R.id.btnAttackWar).setEnabled(false);
                        japanActivity.findViewById(R.id.btnAttackNoWar).setEnabled(false);
                        imageView3.clearColorFilter();
                    }
                }
                for (Map map3 : (List<Map>) castles) {
                    Button button3 = (Button) map3.get("castleButton");
                    HashMap countryInfo4 = japanActivity.u.getCountry(Integer.parseInt(map3.get("country_id").toString()));
                    // Adds a third case to the Asia and Europe rule. A castle with neither kind
                    // "2" nor kind "3" shows mychar when its country_id equals the stored home
                    // country. Here that value is read with a default of 0 instead of 1.
                    button3.setCompoundDrawablesWithIntrinsicBounds(0, 0, countryInfo4.size() != 0 && MapUtils.matchesValue(countryInfo4, "kind", "2") ? R.drawable.yariai : (countryInfo4.size() == 0 || !MapUtils.matchesValue(countryInfo4, "kind", "3")) ? MapUtils.getInt("country_id", map3) == sharedPreferences.getInt("country", 0) ? R.drawable.mychar : 0 : R.drawable.kohan, 0);
                }
                ((Button) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tgl_ope, 0);
                return;
        }
    }
}
