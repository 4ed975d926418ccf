/*
 * Turns one JSON asset-list entry into an AdNetworkSpec. parse reads the fixed top-level fields,
 * picks the first mapper whose class name matches the entry to build the parameter map, falls back
 * to copying "data" as-is when none matches, and then hands everything to create.
 */
package jp.lorlevik.fluctsdk.internal.fullscreen.params;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdNetworkInfoFactory {

    /**
     * Passes its arguments straight to the AdNetworkSpec constructor; parse builds every spec
     * through this method.
     */
    public AdNetworkSpec create(String className,
                                int priority,
                                int loadOrder,
                                String impUrl,
                                String pkvP,
                                String pkvK,
                                String pkvV,
                                Map<String, String> params,
                                AdNetworkSpec.AdNetworkType adnwType) {
        return new AdNetworkSpec(
            className,
            priority,
            loadOrder,
            impUrl,
            pkvP,
            pkvK,
            pkvV,
            params,
            adnwType);
    }

    /**
     * Requires class_name, priority, load_order, type and a pkv object holding p, k and v, plus
     * imp_url when type is ADNW. A missing key throws JSONException, and a type string that names
     * no AdNetworkType constant makes valueOf throw IllegalArgumentException.
     */
    public AdNetworkSpec parse(JSONObject assetList, List<AdParamsMapper> paramMappers) throws JSONException {
        String className = assetList.getString("class_name");
        int priority = assetList.getInt("priority");
        int loadOrder = assetList.getInt("load_order");

        AdNetworkSpec.AdNetworkType adnwType = AdNetworkSpec.AdNetworkType.valueOf(
            assetList.getString("type")
        );

        // Stays null for every type except ADNW.
        String impUrl = null;
        if (adnwType == AdNetworkSpec.AdNetworkType.ADNW) {
            impUrl = assetList.getString("imp_url");
        }

        String pkvP = assetList.getJSONObject("pkv").getString("p");
        String pkvK = assetList.getJSONObject("pkv").getString("k");
        String pkvV = assetList.getJSONObject("pkv").getString("v");

        Map<String, String> params = new HashMap<>();
        boolean mapped = false;
        // The first mapper whose class name matches wins and the loop stops, so list order decides
        // between duplicates; for example, when two mappers both return the rewarded class name,
        // only the earlier one is used.
        for (AdParamsMapper paramMapper : paramMappers) {
            if (className.equals(paramMapper.getClassName())) {
                params = paramMapper.toParams(assetList);
                mapped = true;
                break;
            }
        }

        if (!mapped) {
            // fallback processing
            for (Iterator<String> it = assetList.getJSONObject("data").keys(); it.hasNext(); ) {
                String key = it.next();
                String value = assetList.getJSONObject("data").getString(key);
                params.put(key, value);
            }
        }

        return create(
            className,
            priority,
            loadOrder,
            impUrl,
            pkvP,
            pkvK,
            pkvV,
            params,
            adnwType
        );
    }
}
