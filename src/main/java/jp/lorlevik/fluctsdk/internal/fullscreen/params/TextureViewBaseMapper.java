/*
 * Copies every key of the entry's "data" object as strings and adds a use_texture_view flag,
 * "true" or "false", taken from the device detector. The nested subclass answers to one
 * rewarded-video class name and, when built without arguments, creates its own DeviceDetector.
 */
package jp.lorlevik.fluctsdk.internal.fullscreen.params;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.lorlevik.fluctsdk.shared.AdNetwork;
import jp.lorlevik.fluctsdk.shared.DeviceDetector;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TextureViewBaseMapper implements AdParamsMapper {

    public final DeviceDetector deviceDetector;

    public TextureViewBaseMapper(DeviceDetector deviceDetector) {
        this.deviceDetector = deviceDetector;
    }

    @Override
    public Map<String, String> toParams(JSONObject assetList) throws JSONException {
        Map<String, String> params = new HashMap<>();
        for (Iterator<String> it = assetList.getJSONObject("data").keys(); it.hasNext(); ) {
            String key = it.next();
            String value = assetList.getJSONObject("data").getString(key);
            params.put(key, value);
        }
        // Added after the copy, so it replaces any use_texture_view key in "data".
        params.put("use_texture_view", Boolean.toString(usesTextureView()));
        return params;
    }

    /**
     * True only when the injected detector reports a Pixel device; in every other case the flag is
     * false.
     */
    public final boolean usesTextureView() {
        return this.deviceDetector.isPixelDevice();
    }

    public static class PangleRewardedMapper extends TextureViewBaseMapper {

        public PangleRewardedMapper(DeviceDetector deviceDetector) {
            super(deviceDetector);
        }

        public PangleRewardedMapper() {
            this(new DeviceDetector());
        }

        @Override
        public String getClassName() {
            return AdNetwork.PANGLE.getRewardedVideoClassName();
        }
    }
}
