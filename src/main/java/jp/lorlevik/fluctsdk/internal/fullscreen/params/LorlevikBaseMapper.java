/*
 * Copies every key of the entry's "data" object as strings and then adds the p, k and v values
 * from the entry's "pkv" object. The two nested subclasses share this mapping and differ only in
 * whether they answer to the rewarded or the interstitial class name.
 */
package jp.lorlevik.fluctsdk.internal.fullscreen.params;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.lorlevik.fluctsdk.shared.AdNetwork;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LorlevikBaseMapper implements AdParamsMapper {

    @Override
    public Map<String, String> toParams(JSONObject assetList) throws JSONException {
        Map<String, String> params = new HashMap<>();
        for (Iterator<String> it = assetList.getJSONObject("data").keys(); it.hasNext(); ) {
            String key = it.next();
            String value = assetList.getJSONObject("data").getString(key);
            params.put(key, value);
        }

        // The pkv values are put last, so they overwrite same-named keys from "data"; for example,
        // data {"p":"x"} with pkv p "y" yields p = "y". A pkv object lacking p, k or v throws
        // JSONException.
        params.put("p", assetList.getJSONObject("pkv").getString("p"));
        params.put("k", assetList.getJSONObject("pkv").getString("k"));
        params.put("v", assetList.getJSONObject("pkv").getString("v"));

        return params;
    }

    public static class LorlevikRewardedMapper extends LorlevikBaseMapper {

        @Override
        public String getClassName() {
            return AdNetwork.LORLEVIK.getRewardedVideoClassName();
        }
    }

    public static class LorlevikInterstitialMapper extends LorlevikBaseMapper {

        @Override
        public String getClassName() {
            return AdNetwork.LORLEVIK.getVideoInterstitialClassName();
        }
    }
}
