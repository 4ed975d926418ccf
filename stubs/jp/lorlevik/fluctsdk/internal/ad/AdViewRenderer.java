// Stand-in for jp.lorlevik.fluctsdk.internal.ad.AdViewRenderer, a part of the Lorlevik ad SDK that is not in the tree: the WebView that renders a banner ad from the SDK's HTML template. No ad server answers here, so a load reports NO_ADS to the callback.
package jp.lorlevik.fluctsdk.internal.ad;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.internal.template.HtmlTemplate;
import jp.lorlevik.fluctsdk.shared.LogWriter;

public class AdViewRenderer {
    public interface RendererCallback {
        void onLoaded();

        void onFailedToLoad(LorlevikErrorCode errorCode);

        void onWebViewFailed(boolean isRendered);

        void onOpenVideo(String videoURL);

        void onOpenUri(Uri uri);

        void onClosed();
    }

    private final FrameLayout container;
    private final RendererCallback callback;
    private final LogWriter logWriter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public AdViewRenderer(FrameLayout container, AdRequest request, String groupId, String unitId,
                          Integer width, Integer height, RendererCallback callback, LogWriter logWriter,
                          HtmlTemplate htmlTemplate) {
        this.container = container;
        this.callback = callback;
        this.logWriter = logWriter;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    logWriter.debug("AdViewRenderer", "no ads");
                    callback.onFailedToLoad(LorlevikErrorCode.NO_ADS);
                }
            }
        });
    }

    /** Nothing was loaded, so there is nothing to show. */
    public void show() {
    }

    public void destroy() {
        destroyed = true;
        container.removeAllViews();
    }
}
