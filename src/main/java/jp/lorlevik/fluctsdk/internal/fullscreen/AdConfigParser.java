/*
 * Turns a JSON configuration into an AdConfig. parse reads two required flags and the creatives
 * array. parseAdConfig converts each entry through AdNetworkInfoFactory, drops entries that fail
 * and reports them to the optional error listener. Unless local settings are ignored, it then
 * keeps only the networks that the settings mark active.
 */
package jp.lorlevik.fluctsdk.internal.fullscreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.lorlevik.fluctsdk.shared.fullscreenads.FullscreenVideoSettings;

import jp.lorlevik.fluctsdk.internal.fullscreen.params.AdNetworkInfoFactory;
import jp.lorlevik.fluctsdk.internal.fullscreen.params.AdNetworkSpec;
import jp.lorlevik.fluctsdk.internal.fullscreen.params.AdParamsMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigParser {
    public final AdNetworkInfoFactory adNetworkInfoFactory = new AdNetworkInfoFactory();
    public final FullscreenVideoSettings settings;
    public final List<AdParamsMapper> paramsMappers;
    public final Set<String> classNames;

    /**
     * 動画面稿広告の設定情報をパースします。<br>
     * 項目単位でJSONExceptionが発生しても次の項目のパースを継続します。
     *
     * @param jsonData JSON文字列
     * @return AdConfig
     * @throws JSONException JSONのパースに失敗した場合にスロー
     */
    public AdConfig parse(String jsonData) throws JSONException {
        // Unlike entry-level errors, a malformed document or a missing ignore_local_settings,
        // opportunity_based or creatives key throws out of parse.
        JSONObject json = new JSONObject(jsonData);
        boolean ignoreLocalSettings = json.getBoolean("ignore_local_settings");
        boolean opportunityBased = json.getBoolean("opportunity_based");
        JSONArray adNetworkSpecs = json.getJSONArray("creatives");
        return parseAdConfig(ignoreLocalSettings, opportunityBased, adNetworkSpecs);
    }

    public final AdConfig parseAdConfig(
            boolean ignoreLocalSettings,
            boolean opportunityBased,
            JSONArray json) {

        List<AdNetworkSpec> adNetworkSpecs = new ArrayList<>();
        final int jsonLength = json.length();
        for (int i = 0; i < jsonLength; i++) {
            // Declared outside the try so the catch can pass it on; it stays null when the element
            // at i is not a JSON object.
            JSONObject adNetwork = null;
            try {
                adNetwork = json.getJSONObject(i);
                String className = adNetwork.getString("class_name");
                // An unlisted class_name is turned into a JSONException, so it is skipped and
                // reported like any other bad entry.
                if (!classNames.contains(className)) {
                    throw new JSONException("invalid class_name");
                }
                AdNetworkSpec adNetworkSpec = adNetworkInfoFactory.parse(adNetwork, paramsMappers);
                adNetworkSpecs.add(adNetworkSpec);
            } catch (JSONException e) {
                // Without a listener, failed entries are dropped silently.
                if (errorListener != null) {
                    errorListener.onParseError(adNetwork, e);
                }
            }
        }

        // Example: three creatives, one with an unknown class_name and one whose network is
        // inactive, yield a single spec here; with ignoreLocalSettings true they yield two.
        if (!ignoreLocalSettings) {
            // ローカル設定で有効なネットワークのみ残す
            List<AdNetworkSpec> checkedAdNetworkSpecs = new ArrayList<>();
            for (AdNetworkSpec spec : adNetworkSpecs) {
                if (settings.isActive(spec.getNetworkId())) {
                    checkedAdNetworkSpecs.add(spec);
                }
            }
            adNetworkSpecs = checkedAdNetworkSpecs;
        }
        return new AdConfig(ignoreLocalSettings, opportunityBased, adNetworkSpecs);
    }

    public ErrorListener errorListener;

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public interface ErrorListener {
        void onParseError(JSONObject data, Exception e);
    }

    public AdConfigParser(FullscreenVideoSettings settings, List<AdParamsMapper> paramsMappers, Set<String> classNames) {
        this.settings = settings;
        this.paramsMappers = paramsMappers;
        this.classNames = classNames;
    }
}
