/*
 * Builds the string parameters for one network entry by reading app_id, zone_id and the
 * all_zone_ids array from the entry's "data" object; any other keys in "data" are dropped. The two
 * nested subclasses share this mapping and differ only in the class name they answer to, one for
 * rewarded video and one for interstitial video.
 */
package jp.lorlevik.fluctsdk.internal.fullscreen.params;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.lorlevik.fluctsdk.LorlevikUtils;
import jp.lorlevik.fluctsdk.shared.AdNetwork;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdColonyBaseMapper implements AdParamsMapper {

    @Override
    public Map<String, String> toParams(JSONObject assetList) throws JSONException {
        Map<String, String> params = new HashMap<>();
        JSONObject options = assetList.getJSONObject("data");
        String appId = options.getString("app_id");
        String zoneId = options.getString("zone_id");
        // The zone ids are joined with commas in array order, for example ["z1","z2"] becomes
        // "z1,z2"; an empty array gives whatever LorlevikUtils.join returns for an empty list.
        List<String> allZoneIds = new LinkedList<>();
        JSONArray allZoneIdsJsonArray = options.getJSONArray("all_zone_ids");
        for (int i = 0; i < allZoneIdsJsonArray.length(); i++) {
            allZoneIds.add(allZoneIdsJsonArray.getString(i));
        }
        String allZoneIdsProcessed = LorlevikUtils.join(",", allZoneIds);
        params.put("app_id", appId);
        params.put("zone_id", zoneId);
        params.put("all_zone_ids_processed", allZoneIdsProcessed);
        return params;
    }

    /**
     * Matched by AdNetworkInfoFactory when an entry's class_name equals the rewarded-video class
     * name.
     */
    public static class AdColonyRewardedMapper extends AdColonyBaseMapper {

        @Override
        public String getClassName() {
            return AdNetwork.AD_COLONY.getRewardedVideoClassName();
        }
    }

    /**
     * Matched when class_name equals the video-interstitial class name.
     */
    public static class AdColonyInterstitialMapper extends AdColonyBaseMapper {

        @Override
        public String getClassName() {
            return AdNetwork.AD_COLONY.getVideoInterstitialClassName();
        }
    }
}
