/*
 * Ad view that loads or reuses an overlay and shows it in an activity. attachTo builds a bounds
 * rectangle, then takes a freshly loaded overlay when errorTimes is 0, or else an already
 * available one. It sets the click and close handlers, registers an InlineCloseAction as
 * fallbackListener and shows the ad. Load and show failures report their error code to the
 * dispatcher and post the callback, and a missing overlay reports code 7. isReady uses the same
 * errorTimes split, and refreshView moves state 3 to 4.
 */
package ads;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.widget.FrameLayout;

import ads.FragmentTransactionHelper;

public final class InterstitialAdView extends SpotAdView{

    public InterstitialAdView()
    {
    }

    @Override
    public final void attachTo(Activity activity, callbacks.AdConfig callback, Point point, boolean flag, FrameLayout framelayout, listeners.AdListenerHolder onAdClickListener, listeners.AdListenerHolder onAdCloseListener, boolean flag1, boolean compatMode, float iframeScale)
    {
        if(activity == null)
            return;
        if(activity.getWindow() == null && !AdUtils.isInvalid(activity))
        {
            return;
        } else
        {
            // Left and top come from the point; right and bottom are the requestCount and
            // failCount values stored on this view.
            Rect rect = new Rect(point.x, point.y, requestCount, failCount);
            int errorTimes = this.errorTimes;
            AdEventDispatcher eventDispatcher = dispatcher;
            AdOverlay overlay;
            overlay = null;
            if(errorTimes == 0) {
                try {
                    overlay = new AdOverlay(this, PendingTask.instance.context, eventDispatcher, false);
                    overlay.pendingCallback = callback;
                    overlay.loadFromConfig(this);
                }
                catch(AdLoadException aderrorinfo)
                {
                    // A load failure skips the show: it reports the code, posts the callback and
                    // checks for a refresh before returning.
                    eventDispatcher.onFailed(aderrorinfo.errorCode);
                    postListener(callback);
                    checkRefresh();
                    return;
                }
            }

            else
            {
                overlay = findAvailableItem();
                if(overlay != null)
                    overlay.pendingCallback = callback;
            }
            if(overlay != null) {
                try {
                    overlay.clickHandler = onAdClickListener;
                    overlay.closeHandler = onAdCloseListener;
                    overlay.expired = flag1;
                    FragmentTransactionHelper.log(null);
                    FragmentTransactionHelper.log(null);
                    overlay.activity = activity;
                    AdAction logger = new InlineCloseAction(this, framelayout, overlay.layout, overlay, activity);
                    fallbackListener = logger;
                    overlay.showAd(this, logger, rect, compatMode, iframeScale);
                }
                catch(AdLoadException aderrorinfo)
                {
                    eventDispatcher.onFailed(aderrorinfo.errorCode);
                    postListener(callback);
                }
            } else {
                eventDispatcher.onFailed(7);
                // Kind 1 makes CallbackTask call close() without its own null check, so the
                // callback is guarded here.
                if(callback != null)
                    handler.post(new CallbackTask(callback, 1));
            }
            // Reached after a successful show, a show failure, or a missing overlay.
            checkRefresh();
            return;
        }
    }

    @Override
    public final boolean isReady()
    {
        // Once errors are recorded, readiness means a reusable overlay exists; otherwise only
        // state 3 counts as ready.
        if(errorTimes != 0)
            return findAvailableItem() != null;
        boolean flag = false;
        if(state == 3)
            flag = true;
        return flag;
    }

    @Override
    public final void refreshView()
    {
        if(state == 3)
            setState(4);
    }

}
