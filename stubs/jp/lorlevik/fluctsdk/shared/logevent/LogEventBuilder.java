// Stand-in for jp.lorlevik.fluctsdk.shared.logevent.LogEventBuilder, a part of the Lorlevik ad SDK that is not in the tree: the common builder of a log event: each setter puts one field; B is the concrete builder the setters return.
package jp.lorlevik.fluctsdk.shared.logevent;

import android.os.Build;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import jp.lorlevik.fluctsdk.Lorlevik;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.shared.AdvertisingInfo;
import jp.lorlevik.fluctsdk.shared.MediaId;

public abstract class LogEventBuilder<B extends LogEventBuilder<B>> {
    protected final JSONObject json = new JSONObject();
    private LogEventDataProvider dataProvider;
    private LatencyManager latencyManager;

    protected LogEventBuilder(String event) {
        put("event", event);
    }

    @SuppressWarnings("unchecked")
    protected final B self() {
        return (B) this;
    }

    /** Puts one field; a null value leaves the field out. */
    protected final B put(String key, Object value) {
        try {
            json.putOpt(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return self();
    }

    public B setErrorCode(LorlevikErrorCode errorCode) {
        return put("error_code", errorCode != null ? errorCode.getCode() : null);
    }

    public B setStackTrace(String stackTrace) {
        return put("stack_trace", stackTrace);
    }

    public B setAdnwErrorCode(String adnwErrorCode) {
        return put("adnw_error_code", adnwErrorCode);
    }

    public B setMediaId(MediaId mediaId) {
        put("group_id", mediaId.groupId);
        return put("unit_id", mediaId.unitId);
    }

    public B setDataProvider(LogEventDataProvider dataProvider) {
        this.dataProvider = dataProvider;
        return self();
    }

    public B setAdInfo(AdvertisingInfo adInfo) {
        if (adInfo == null) {
            return self();
        }
        put("adid", adInfo.id);
        return put("lmt", adInfo.isLimitAdTrackingEnabled);
    }

    public B setLatencyManager(LatencyManager latencyManager) {
        this.latencyManager = latencyManager;
        return self();
    }

    public B setUserTargetingInfo(LorlevikAdRequestTargeting targeting) {
        put("ppid", targeting.getPublisherProvidedId());
        put("yob", targeting.getYOB());
        return put("gender", targeting.getGender() != null ? targeting.getGender().getVal() : null);
    }

    public LogEvent build() {
        put("sdk_version", Lorlevik.getVersion());
        put("os_version", Build.VERSION.RELEASE);
        if (dataProvider != null) {
            for (Map.Entry<String, String> e : dataProvider.getData().entrySet()) {
                put(e.getKey(), e.getValue());
            }
        }
        if (latencyManager != null) {
            put("latency", latencyManager.getLatency());
        }
        return new LogEvent(json);
    }
}
