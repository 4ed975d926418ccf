// Stand-in for jp.lorlevik.fluctsdk.shared.logevent.FullscreenVideoLogEventBuilder, a part of the Lorlevik ad SDK that is not in the tree: the builder of a fullscreen video ad's log events.
package jp.lorlevik.fluctsdk.shared.logevent;

import org.json.JSONObject;
import java.util.Map;
import jp.lorlevik.fluctsdk.internal.fullscreen.RewardedVideoAdapter;
import jp.lorlevik.fluctsdk.internal.fullscreen.params.AdNetworkSpec;

public class FullscreenVideoLogEventBuilder extends LogEventBuilder<FullscreenVideoLogEventBuilder> {
    public enum EndpointType {
        REWARDED,
        INTERSTITIAL
    }

    public enum Event {
        INIT,
        REQUEST_LORLEVIK,
        NO_CONTENT,
        FAILED_REQUEST,
        CREATIVE_PARSE_ERROR,
        FAILED_MAKE_AD_CONFIG,
        FAILED_MAKE_ADAPTERS,
        REQUEST_ADNW,
        READY,
        FAILED_READY,
        NOFILL,
        START,
        FAILED_PLAY,
        COMPLETE,
        CLOSE,
        CLICK,
        CRASH
    }

    /** What a network tells about the creative it loaded or failed; each key and value is logged. */
    public static class ExtraCreativeInfo {
        public final Map<String, String> info;

        public ExtraCreativeInfo(Map<String, String> info) {
            this.info = info;
        }
    }

    public static class ExtraCreativeInfoEmpty extends ExtraCreativeInfo {
        public ExtraCreativeInfoEmpty() {
            super(java.util.Collections.<String, String>emptyMap());
        }
    }

    public FullscreenVideoLogEventBuilder(EndpointType endpointType, Event event) {
        super(event.name());
        put("endpoint", endpointType.name());
    }

    public FullscreenVideoLogEventBuilder setCreative(AdNetworkSpec creative) {
        put("class_name", creative.getClassName());
        return put("priority", creative.getPriority());
    }

    public FullscreenVideoLogEventBuilder setAdapter(RewardedVideoAdapter adapter) {
        put("adnw_name", adapter.getNetworkName());
        return put("adnw_sdk_version", adapter.getSdkVersion());
    }

    public FullscreenVideoLogEventBuilder setExtraCreativeInfo(ExtraCreativeInfo extraCreativeInfo) {
        if (extraCreativeInfo != null) {
            for (Map.Entry<String, String> e : extraCreativeInfo.info.entrySet()) {
                put(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    public FullscreenVideoLogEventBuilder setCreativeJson(JSONObject creativeJson) {
        return put("creative", creativeJson);
    }

    public FullscreenVideoLogEventBuilder setResponseTime(long responseTime) {
        return put("response_time", responseTime);
    }

    public FullscreenVideoLogEventBuilder setActivations(Map<String, Boolean> activations) {
        return put("activations", activations != null ? new JSONObject(activations) : null);
    }
}
