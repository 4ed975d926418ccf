/*
 * Verification config that also parses the required "asset" object; if that object is missing, the
 * constructor throws JSONException.
 */
package jp.lorlevik.fluctsdk.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetVerificationConfig extends VerificationConfig {
    public final HuntScreen asset;

    public AssetVerificationConfig(JSONObject config) throws JSONException {
        super(config);
        asset = new HuntScreen(config.getJSONObject("asset"));
    }

    @Override
    public HuntScreen getAsset() {
        return asset;
    }
}
