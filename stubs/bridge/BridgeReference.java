// Stand-in for a piece of the Open Measurement SDK inside Google Mobile Ads (the weak reference to a
// session's WebView) under the name the folded-in code gives it; ads load nothing here.
package bridge;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class BridgeReference extends WeakReference<WebView> {
    public BridgeReference(WebView webView) {
        super(webView);
    }
}
