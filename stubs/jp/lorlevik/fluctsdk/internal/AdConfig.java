// Stand-in for jp.lorlevik.fluctsdk.internal.AdConfig, a part of the Lorlevik ad SDK that is not in the tree: the verification config of a VAST video native ad: the common values, its asset (with the VAST tag) and its video settings.
package jp.lorlevik.fluctsdk.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig extends VerificationConfig {
    public static class VideoAsset extends EquipmentListAdapter {
        public VideoAsset(JSONObject json) {
            super(json);
        }

        public String getVastXml() {
            return opt("vasttag");
        }
    }

    /** How the video plays: autoplay, and the in-view ratios that start and stop it. */
    public static class VideoSettings {
        private final boolean autoPlay;
        private final float inViewRatio;
        private final float inViewTime;
        private final String vastXml;

        public VideoSettings(JSONObject json, String vastXml) {
            this.autoPlay = json.optBoolean("autoplay", true);
            this.inViewRatio = (float) json.optDouble("inview_ratio", 0.5);
            this.inViewTime = (float) json.optDouble("outview_ratio", 0.0);
            this.vastXml = vastXml;
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }

        public float getInViewRatio() {
            return inViewRatio;
        }

        public float getInViewTime() {
            return inViewTime;
        }

        public String getVastXml() {
            return vastXml;
        }
    }

    public final VideoAsset asset;
    public final VideoSettings videoSettings;

    public AdConfig(JSONObject config) throws JSONException {
        super(config);
        asset = new VideoAsset(config.getJSONObject("asset"));
        JSONObject settings = config.optJSONObject("video_settings");
        videoSettings = new VideoSettings(settings != null ? settings : new JSONObject(), asset.getVastXml());
    }

    @Override
    public VideoAsset getAsset() {
        return asset;
    }

    public VideoSettings getVideoSettings() {
        return videoSettings;
    }

    public String getVerificationVendor() {
        return getVendorName();
    }
}
