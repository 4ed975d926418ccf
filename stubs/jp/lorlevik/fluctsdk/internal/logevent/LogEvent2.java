// Stand-in for jp.lorlevik.fluctsdk.internal.logevent.LogEvent2, a part of the Lorlevik ad SDK that is not in the tree: the builder of a native ad's log events.
package jp.lorlevik.fluctsdk.internal.logevent;

import org.json.JSONArray;

import jp.lorlevik.fluctsdk.LorlevikViewBinder;
import jp.lorlevik.fluctsdk.internal.NoFillTracker;
import jp.lorlevik.fluctsdk.internal.VerificationConfig;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventBuilder;

public class LogEvent2 extends LogEventBuilder<LogEvent2> {
    public enum LogEventType {
        REQUEST_LORLEVIK,
        FAILED_REQUEST,
        FAILED_MAKE_AD_CONFIG,
        FAILED_READY,
        NOFILL,
        ASSET_READY,
        VIDEO_READY,
        FAILED_VIDEO_READY,
        LORLEVIK_IMPRESSION,
        VENDOR_IMPRESSION,
        CLICK,
        ENDCARD_CLICK,
        ENDCARD_VISIBLE,
        CANNOT_OPEN_URL,
        VIDEO_START,
        VIDEO_FIRST_QUARTILE,
        VIDEO_MIDPOINT,
        VIDEO_THIRD_QUARTILE,
        VIDEO_COMPLETE,
        FAILED_PLAY,
        VAST_PARSE_ERROR,
        VIDEO_LOAD_FAILED,
        ICON_IMAGE_LOAD_FAILED,
        STATIC_IMAGE_LOAD_FAILED,
        VIDEO_PLAYER_ICON_DOWNLOAD_FAILED,
        ENDCARD_IMAGE_LOAD_FAILED,
        DESTROY,
        CRASH
    }

    public enum LogEventCategory {
        IMAGE,
        VIDEO
    }

    public LogEvent2(LogEventType type) {
        super(type.name());
    }

    public LogEvent2 setCategory(LogEventCategory category) {
        return put("category", category.name());
    }

    public LogEvent2 setExtraInfo(String extraInfo) {
        return put("extra_info", extraInfo);
    }

    public LogEvent2 setUniversalId(String universalId) {
        return put("universal_id", universalId);
    }

    public LogEvent2 setVastErrorCode(String vastErrorCode) {
        return put("vast_error_code", vastErrorCode);
    }

    public LogEvent2 setViewBinder(LorlevikViewBinder binder) {
        return put("binder_layout", binder != null ? binder.getBaseLayoutId() : null);
    }

    public LogEvent2 setVerificationConfig(VerificationConfig config) {
        return put("vendor", config.getVendorName());
    }

    public LogEvent2 setNoFillTracker(NoFillTracker noFillTracker) {
        return put("nofill_trackers", new JSONArray(noFillTracker.getUrls()));
    }
}
