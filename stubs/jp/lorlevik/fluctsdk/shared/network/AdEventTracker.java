// Stand-in for jp.lorlevik.fluctsdk.shared.network.AdEventTracker, a part of the Lorlevik ad SDK that is not in the tree: sends tracking URLs (a GET each, on a background thread, macros filled in first) and tells the finish listener each answer.
package jp.lorlevik.fluctsdk.shared.network;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import jp.lorlevik.fluctsdk.internal.request.AdResponse;
import jp.lorlevik.fluctsdk.shared.vast.MacroKeyValue;

public class AdEventTracker {
    public interface OnFinishListener {
        void onFinish(AdResponse response, Exception ex);
    }

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private OnFinishListener onFinishListener;

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public void sendTrackingEvent(final String url) {
        if (url == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AdResponse response = null;
                Exception error = null;
                try {
                    URL u = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                    try (InputStream in = conn.getInputStream()) {
                        while (in.read() != -1) {
                            // 読み捨て
                        }
                        response = new AdResponse(new AdResponse.Request(u), conn.getResponseCode(), "");
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    error = e;
                }
                OnFinishListener l = onFinishListener;
                if (l != null) {
                    l.onFinish(response, error);
                }
            }
        });
    }

    public void sendTrackingEvent(List<String> urls) {
        for (String url : urls) {
            sendTrackingEvent(url);
        }
    }

    public void sendTrackingEvents(List<String> urls, MacroKeyValue macroKeyValue) {
        for (String url : urls) {
            sendTrackingEvent(macroKeyValue.replace(url));
        }
    }
}
