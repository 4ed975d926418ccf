// Stand-in for jp.lorlevik.fluctsdk.shared.vast.VastAd, a part of the Lorlevik ad SDK that is not in the tree: one parsed VAST inline ad: its media file, click and tracking URLs, companion ad and extension nodes.
package jp.lorlevik.fluctsdk.shared.vast;

import org.w3c.dom.NodeList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jp.lorlevik.fluctsdk.shared.vast.models.VastHasOffsetTracking;
import jp.lorlevik.fluctsdk.shared.vast.models.VastMediaFile;

public class VastAd {
    public static class CompanionAd {
        public static class StaticResource {
            public final String url;

            public StaticResource(String url) {
                this.url = url;
            }
        }

        public StaticResource staticResource;
        public String clickThroughUri;
        public final List<String> clickTrackingUris = new ArrayList<>();
    }

    public final List<String> errors = new ArrayList<>();
    public final List<String> impressions = new ArrayList<>();
    public NodeList extensions;
    String universalId;
    String extensionCreativeViewUrl;
    String videoClickThroughUri;
    final List<String> videoClickTrackings = new ArrayList<>();
    final Map<String, List<String>> trackingEvents = new HashMap<>();
    final Map<String, List<VastHasOffsetTracking>> offsetTrackingEvents = new HashMap<>();
    VastMediaFile mediaFile;
    CompanionAd companionAd;

    public String getUniversalId() {
        return universalId;
    }

    public String getExtensionCreativeViewUrl() {
        return extensionCreativeViewUrl;
    }

    public String getVideoClickThroughUri() {
        return videoClickThroughUri;
    }

    public List<String> getVideoClickTrackings() {
        return videoClickTrackings;
    }

    /** The URLs of one tracking event ("start", "complete", …); empty when there are none. */
    public List<String> getVideoTrackingEventUris(String event) {
        List<String> uris = trackingEvents.get(event);
        return uris != null ? uris : new ArrayList<String>();
    }

    public List<VastHasOffsetTracking> getOffsetTrackingEventUris(String event) {
        List<VastHasOffsetTracking> uris = offsetTrackingEvents.get(event);
        return uris != null ? uris : new ArrayList<VastHasOffsetTracking>();
    }

    public VastMediaFile getMediaFile() {
        return mediaFile;
    }

    public CompanionAd getCompanionAd() {
        return companionAd;
    }
}
