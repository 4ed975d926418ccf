// Stand-in for the ad libraries' holder of a WebView that is destroyed later, on the main thread.
package web;

import android.webkit.WebView;

public final class WebViewHolder {
    public final WebView webView;

    public WebViewHolder(WebView webView) {
        this.webView = webView;
    }
}
