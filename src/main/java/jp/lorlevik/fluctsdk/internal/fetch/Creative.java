/*
 * Holds one ad response narrowed to a single chosen ad, as JSON text plus that ad's integer price.
 * parse keeps the ads entries for the given unit that have a price, takes the highest-priced one,
 * and rebuilds the response around it. BidLiftCache compares the stored price against a price
 * point.
 */
package jp.lorlevik.fluctsdk.internal.fetch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.lorlevik.fluctsdk.LorlevikInternalLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Creative {
    public static final String TAG = "a";

    public final String json;

    public final int price;

    public String getJson() {
        return json;
    }

    public int getPrice() {
        return price;
    }

    public static Creative parse(JSONObject jsonObject, final String unitId) throws JSONException {
        JSONArray adsJsonArray = jsonObject.getJSONArray("ads");
        List<JSONObject> validCreativesJsonList = new ArrayList<>();

        for (int i = 0, jsonSize = adsJsonArray.length(); i < jsonSize; i++) {
            JSONObject descriptor = adsJsonArray.getJSONObject(i);

            // getString throws JSONException when an entry has no unit_id, which aborts the whole
            // parse. isNull treats a missing price and an explicit null alike.
            if (descriptor.getString("unit_id").equals(unitId) &&
                    !descriptor.isNull("price")) {
                // 有効なCreativeとみなす
                validCreativesJsonList.add(descriptor);
            }
        }

        if (validCreativesJsonList.size() == 0) {
            LorlevikInternalLog.d(TAG, "no creatives");
            // レスポンスからCreativeが見つからない場合
            return null;
        } else if (validCreativesJsonList.size() > 1) {
            // Sorts by integer price, highest first, so index 0 holds the highest price. For
            // example, prices 80, 150 and 120 sort as 150, 120, 80. Collections.sort is stable, so
            // equal prices keep their response order.
            Collections.sort(validCreativesJsonList, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject left, JSONObject right) {
                    try {
                        return right.getInt("price") - left.getInt("price");
                    } catch (JSONException e) {
                        return 0;
                    }
                }
            });
        }

        // 複製
        JSONObject creativeJsonObject = new JSONObject(jsonObject.toString());
        JSONObject selectedAdJsonObjectDescriptor = validCreativesJsonList.get(0);
        // The copy keeps every other top-level field, such as adStatus. Only ads is replaced, by a
        // one-element array holding the chosen entry.
        creativeJsonObject.remove("ads");

        JSONArray assignedAdsJsonArray = new JSONArray();
        assignedAdsJsonArray.put(selectedAdJsonObjectDescriptor);

        creativeJsonObject.put("ads", assignedAdsJsonArray);

        final int price = selectedAdJsonObjectDescriptor.getInt("price");
        LorlevikInternalLog.d(TAG, "success parse creative with price: %s", price);
        return new Creative(creativeJsonObject.toString(), price);
    }

    public Creative(String json, int price) {
        this.json = json;
        this.price = price;
    }
}
