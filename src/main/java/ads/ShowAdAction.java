/*
 * Callback that, once loading finishes, asks the overlay's web view to run ShowAdBefore with
 * display parameters built from the bounds, alignment flags and scale. If building the parameters
 * throws AdLoadException, the overlay's callback receives failure code 6, and its pending callback
 * is posted through the view and then cleared.
 */
package ads;

import android.app.Activity;
import android.graphics.Rect;

import logging.AdLogger;

public final class ShowAdAction extends AdAction {
    public final AdOverlay item;
    public final Rect bounds;
    public final boolean topAligned;
    public final boolean bottomAligned;
    public final boolean fitWidth;
    public final float scale;
    public final SpotAdView view;

    @Override
    public final void onLoaded() {
        AdOverlay item = this.item;
        try {
            AdSettings settings = AdSettings.instance;
            AdUtils.buildShowParams(item.activity, settings.options, this.bounds, this.topAligned, this.bottomAligned, this.fitWidth, this.scale);
            AdLogger.debug(null);
            AdWebView webView = item.webView;
            Activity activity = item.activity;
            // The parameter string sits inside single quotes in the script, so it must not contain
            // an unescaped single quote.
            webView.loadScript("javascript:ShowAdBefore(\'" + AdUtils.buildShowParams(activity, settings.options, this.bounds, this.topAligned, this.bottomAligned, this.fitWidth, this.scale) + "\');");
            // Clearing task marks this show step as done on success; the failure path leaves it
            // set.
            item.task = null;
            return;
        }
        catch(AdLoadException e) {
            item.callback.onFailed(6);
            this.view.postListener(item.pendingCallback);
            item.pendingCallback = null;
        }
    }

    /**
     * Both vertical alignment flags are fixed to false, and the alignCentered argument is stored
     * as fitWidth.
     */
    public ShowAdAction(AdOverlay ad, Rect bounds, boolean alignCentered, float scale, SpotAdView view) {
        super();
        this.item = ad;
        this.bounds = bounds;
        this.topAligned = false;
        this.bottomAligned = false;
        this.fitWidth = alignCentered;
        this.scale = scale;
        this.view = view;
    }
}
