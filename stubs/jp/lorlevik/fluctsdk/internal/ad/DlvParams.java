// Stand-in for jp.lorlevik.fluctsdk.internal.ad.DlvParams, a part of the Lorlevik ad SDK that is not in the tree: the parameters of an ad delivery request, written into the ad's HTML as a JavaScript object.
package jp.lorlevik.fluctsdk.internal.ad;

import org.json.JSONObject;
import java.util.LinkedHashMap;
import java.util.Map;

public class DlvParams {
    protected final Map<String, Object> params = new LinkedHashMap<>();

    /** A null value leaves the parameter out. */
    protected final void put(String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    /** The parameters as a JSON object literal. */
    @Override
    public String toString() {
        return new JSONObject(params).toString();
    }
}
