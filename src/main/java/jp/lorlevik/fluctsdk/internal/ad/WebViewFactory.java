/*
 * Builds ad WebViews that all share one setup. The constructor captures a context, the two client
 * callbacks, a debug flag and a log writer. Each createWebView call then makes a fresh WebView
 * with file and content access off, scrollbars, scrolling and zoom off, JavaScript and DOM storage
 * on, media autoplay allowed without a gesture and a transparent background. It then attaches the
 * stored clients.
 */
package jp.lorlevik.fluctsdk.internal.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.lorlevik.fluctsdk.internal.DeviceUtils;
import jp.lorlevik.fluctsdk.shared.LogWriter;

public class WebViewFactory {

    public final Context context;
    public final boolean debugEnabled;
    public final LogWriter logWriter;
    public final WebChromeClient chromeClient;
    public final WebViewClient viewClient;

    public WebViewFactory(Context context,
                          WebChromeClient chromeClient,
                          WebViewClient viewClient,
                          LogWriter logWriter) {
        // The debug flag is read from DeviceUtils.isTestMode() once, here, so it stays fixed for
        // the factory's lifetime.
        this(context, chromeClient, viewClient, DeviceUtils.isTestMode(), logWriter);
    }

    public WebViewFactory(Context context,
                          WebChromeClient chromeClient,
                          WebViewClient viewClient,
                          boolean debugEnabled,
                          LogWriter logWriter) {
        this.context = context;
        this.chromeClient = chromeClient;
        this.viewClient = viewClient;
        this.debugEnabled = debugEnabled;
        this.logWriter = logWriter;
    }

    /**
     * Every call returns a new, unattached WebView, and every WebView built by one factory shares
     * the same chrome and view client instances.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public WebView createWebView() {
        final WebView webView = new WebView(context);

        WebSettings settings = webView.getSettings();
        settings.setPluginState(WebSettings.PluginState.ON);

        // ファイル・コンテンツへのアクセスを無効化
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        webView.setWebChromeClient(chromeClient);

        // 横スクロールバーを非表示
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        // 縦スクロールバーを非表示
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        // スクロールしない
        webView.setScrollContainer(false);

        // scale外し
        settings.setSupportZoom(false);
        // JSの実行を許可
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 動画自動再生
        settings.setMediaPlaybackRequiresUserGesture(false);

        // 背景を透過
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.setWebViewClient(viewClient);

        // When the context is an input method service, the database path points at a private app
        // directory named databases_ims, which getDir creates if it is absent.
        if (context instanceof InputMethodService) {
            settings.setDatabasePath(context.getDir("databases_ims", Context.MODE_PRIVATE).getAbsolutePath());
        }

        // setWebContentsDebuggingEnabled is static and applies to every WebView in the process.
        // The else branch only logs, so debugging stays on if any earlier factory turned it on.
        if (debugEnabled) {
            WebView.setWebContentsDebuggingEnabled(true);
            logWriter.debug("WebViewFactory", "WebContentsDebugging is enabled.");
        } else {
            logWriter.debug("WebViewFactory", "WebContentsDebugging is disabled.");
        }

        return webView;
    }

}
