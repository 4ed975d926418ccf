/*
 * Copies every key and value of the entry's "data" object as strings and then adds a fixed sdk_key
 * entry. The nested subclass answers to the rewarded-video class name.
 */
package jp.lorlevik.fluctsdk.internal.fullscreen.params;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.lorlevik.fluctsdk.shared.AdNetwork;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppLovinBaseMapper implements AdParamsMapper {

    @Override
    public Map<String, String> toParams(JSONObject assetList) throws JSONException {
        Map<String, String> params = new HashMap<>();
        Iterator<String> it = assetList.getJSONObject("data").keys();
        while (it.hasNext()) {
            String key = it.next();
            String value = assetList.getJSONObject("data").getString(key);
            params.put(key, value);
        }
        // Put after the copy, so it overwrites any sdk_key that "data" carried.
        params.put("sdk_key", "YOUR_APPLOVIN_SDK_KEY");
        return params;
    }

    public static class AppLovinRewardedMapper extends AppLovinBaseMapper {

        @Override
        public String getClassName() {
            return AdNetwork.APP_LOVIN.getRewardedVideoClassName();
        }
    }
}
