/*
 * A WebView that shuts off most of its public API and offers its own guarded entry points. The
 * public load, navigation and client setters are overridden as no-ops. Content and scripts
 * therefore reach the page only through loadScript, loadHtml and sendClick, which call the
 * superclass and stop working once destroyed is true. Focus changes update windowFocused, which
 * isDisplayed and isMostlyVisible read, and can notify a listener set through setListener. On
 * detach the view is either removed and destroyed or, if persistent, releases a weakly held
 * callback.
 */
package ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

import logging.AdLogger;

public final class AdWebView extends WebView {
    /**
     * Holds an AdAction that AdOverlay.showAd sets for inline ads, and is cleared once that action
     * is released.
     */
    public WeakReference detachCallback;
    public Boolean persistent;
    public Boolean windowFocused;
    public Boolean focusListenerSet;
    /**
     * Once true it stays true, and every guarded load method then does nothing.
     */
    public Boolean destroyed;
    public AdAction focusListener;

    public AdWebView(Context context) {
        super(context);
    }

    // False as soon as any ancestor is not visible, otherwise the current window focus.
    public final Boolean isDisplayed() {
        View view = this;
        Boolean hidden;
        while (true) {
            try {
                // When the parent is a ViewParent but not a ViewGroup, such as the window root,
                // the cast fails. The walk then ends as if there were no parent.
                view = (ViewGroup) view.getParent();
            } catch (ClassCastException e) {
                view = null;
            }
            // Reaching the top with every ancestor visible gives hidden false.
            if (view == null) {
                hidden = Boolean.FALSE;
                break;
            }
            // Only ancestors are checked here, not the web view's own visibility.
            if (view.getVisibility() != View.VISIBLE) {
                hidden = Boolean.TRUE;
                break;
            }
        }
        boolean booleanValue = hidden.booleanValue();
        AdLogger.log(null);
        if (booleanValue) {
            return Boolean.FALSE;
        }
        return this.windowFocused;
    }

    public final boolean isMostlyVisible() {
        if (!this.windowFocused.booleanValue()) {
            return false;
        }
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is on screen.
        if (!getGlobalVisibleRect(rect)) {
            return false;
        }
        int width = rect.width();
        int height = rect.height();
        // Both tests must pass: the visible width must exceed 90% of the view's width, and the
        // visible area must exceed half its area. For a 100x200 view, a 95x150 visible rect passes
        // because 95 > 90 and 14250 > 10000, while an 89x200 rect fails the width test.
        boolean mostlyVisible = width > getWidth() * 0.9d && width * height > getHeight() * getWidth() * 0.5d;
        String.valueOf(width);
        String.valueOf(height);
        AdLogger.log(null);
        return mostlyVisible;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.windowFocused = Boolean.valueOf(hasWindowFocus);
        AdLogger.log(null);
        // The listener fires only when focus is gained and only after setListener has run, since
        // focusListenerSet starts false.
        if (this.focusListenerSet.booleanValue() && hasWindowFocus && this.focusListener != null) {
            AdLogger.log(null);
            this.focusListener.onFocusGained();
        }
    }

    public final void removeFromParent() {
        // The flag makes removal happen at most once, and it is set even when the view has no
        // parent.
        if (!this.destroyed.booleanValue()) {
            this.destroyed = Boolean.valueOf(true);
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
                removeAllViews();
            }
        }
    }

    @Override
    public final void finalize() throws Throwable {
        this.destroyed = Boolean.valueOf(true);
        super.finalize();
    }

    @Override
    public final void onDetachedFromWindow() {
        // A non-persistent view is torn down on detach. A persistent view stays usable and only
        // releases the inline callback.
        if (!this.persistent.booleanValue()) {
            removeFromParent();
        } else if (this.detachCallback != null) {
            AdAction adAction = (AdAction) this.detachCallback.get();
            if (adAction != null) {
                // The reference is cleared before release so the callback is released only once.
                this.detachCallback = null;
                adAction.release();
            }
        }
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            if (!this.persistent.booleanValue()) {
                removeFromParent();
            }
        }
    }

    public final void setListener(AdAction adAction) {
        AdLogger.log(null);
        // The listener may be null, and onWindowFocusChanged checks for that before calling it.
        this.focusListenerSet = Boolean.valueOf(true);
        this.focusListener = adAction;
    }

    public final void setAdClient(AdWebViewClient adWebViewClient) {
        // Calls the superclass directly because this class's setWebViewClient override ignores its
        // argument.
        super.setWebViewClient(adWebViewClient);
    }

    public final void loadScript(String url) {
        if (!this.destroyed.booleanValue()) {
            // This class's own loadUrl is a no-op, so super.loadUrl is needed to run the URL or
            // javascript: script.
            super.loadUrl(url);
        }
    }

    public final void loadHtml(String baseUrl, String html) {
        if (!this.destroyed.booleanValue()) {
            // Uses a fixed text/html MIME type and utf-8 encoding, with no history URL.
            super.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
        }
    }

    public final void sendClick(String clickId) {
        if (!this.destroyed.booleanValue()) {
            // clickId is inserted as given between single quotes in a javascript: call to
            // NATVU.sendClick.
            super.loadUrl("javascript:NATVU.sendClick('" + clickId + "');");
        }
    }

    /**
     * These public overrides ignore their arguments, so outside callers cannot load content, while
     * the class's own methods reach the page through super.
     */
    @Override
    public final void loadData(String data, String mimeType, String encoding) {
    }

    @Override
    public final void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
    }

    @Override
    public final void reload() {
    }

    @Override
    public final void loadUrl(String url) {
    }

    /**
     * The getters expose no page state: title, URL and favicon are all null.
     */
    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final String getUrl() {
        return null;
    }

    @Override
    public final Bitmap getFavicon() {
        return null;
    }

    /**
     * Navigation is always reported as unavailable, and the navigation methods below do nothing.
     */
    @Override
    public final boolean canGoBack() {
        return false;
    }

    @Override
    public final boolean canGoBackOrForward(int steps) {
        return false;
    }

    @Override
    public final boolean canGoForward() {
        return false;
    }

    @Override
    public final void goBack() {
    }

    @Override
    public final void goBackOrForward(int steps) {
    }

    @Override
    public final void goForward() {
    }

    @Override
    public final boolean pageDown(boolean bottom) {
        return false;
    }

    @Override
    public final boolean pageUp(boolean top) {
        return false;
    }

    @Override
    public final void clearView() {
    }

    /**
     * Setting a download listener, chrome client or web view client from outside has no effect.
     */
    @Override
    public final void setDownloadListener(DownloadListener downloadListener) {
    }

    @Override
    public final void setWebChromeClient(WebChromeClient webChromeClient) {
    }

    @Override
    public final void setWebViewClient(WebViewClient webViewClient) {
    }

    @Override
    public final void stopLoading() {
    }
}
