// Stand-in for jp.lorlevik.fluctsdk.internal.request.AdLoadTask, a part of the Lorlevik ad SDK that is not in the tree: one request to the ad server. No ad server serves ads here: execute answers onFailed on the main thread with an empty 204 (no content) response, which the callers take as no ads.
package jp.lorlevik.fluctsdk.internal.request;

import android.os.Handler;
import android.os.Looper;
import java.net.HttpURLConnection;
import jp.lorlevik.fluctsdk.shared.AdvertisingInfo;
import jp.lorlevik.fluctsdk.shared.MediaId;

public class AdLoadTask {
    public interface AdLoadTaskListener {
        void onFailed(AdResponse response, Exception exception, AdLoadResult result);

        void onSucceeded(AdResponse response, AdLoadResult result);
    }

    /** What the task learned besides the response: the advertising info, when it was read. */
    public static class AdLoadResult {
        private final AdvertisingInfo advertisingInfo;

        public AdLoadResult(AdvertisingInfo advertisingInfo) {
            this.advertisingInfo = advertisingInfo;
        }

        public AdvertisingInfo getAdvertisingInfo() {
            return advertisingInfo;
        }
    }

    public final MediaId mediaId;
    private AdLoadTaskListener listener;
    private boolean cancelled;

    public AdLoadTask(MediaId mediaId) {
        this.mediaId = mediaId;
    }

    public void setListener(AdLoadTaskListener listener) {
        this.listener = listener;
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && listener != null) {
                    listener.onFailed(new AdResponse(null, HttpURLConnection.HTTP_NO_CONTENT, ""), null, new AdLoadResult(null));
                }
            }
        });
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return true;
    }
}
