/*
 * Shows and closes an ad placed inline in an activity rather than in a dialog. onShown adds the ad
 * layout to the given container or, when there is none, to the activity content at the session's
 * offsets, then tells the web view the show is complete and sets state 7. close sets state 6,
 * reports the close, posts the pending callback and drops the view's fallback action. release
 * reports a click.
 */
package ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import ads.FragmentTransactionHelper;

public final class InlineCloseAction extends AdAction
{

    final public InterstitialAdView owner;
    final public ViewGroup container;
    final public RelativeLayout layout;
    final public AdOverlay session;
    final public Activity activity;

    public InlineCloseAction(InterstitialAdView interstitialadview, FrameLayout framelayout, RelativeLayout relativelayout, AdOverlay adsession, Activity activity1)
    {
        owner = interstitialadview;
        container = framelayout;
        layout = relativelayout;
        session = adsession;
        activity = activity1;

    }

    @Override
    public final void close()
    {
        AdOverlay adsession = session;
        adsession.state = 6;
        InterstitialAdView interstitialadview = owner;
        interstitialadview.dispatcher.onClosed();
        interstitialadview.postListener(adsession.pendingCallback);
        owner.fallbackListener = null;
        // The layout is detached from the container only on the path where the view reused an
        // existing overlay.
        if(interstitialadview.errorTimes > 0)
            container.removeView(layout);
    }

    @Override
    public final void onShown()
    {
        FragmentTransactionHelper.log(null);
        // -2 is wrap content in both dimensions; these params are used only when there is no
        // container.
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(-2, -2);
        AdOverlay adsession = session;
        RelativeLayout relativelayout = layout;
        ViewGroup viewgroup = container;
        if(viewgroup != null)
        {
            viewgroup.addView(relativelayout);
        } else
        {
            layoutparams.topMargin = adsession.offsetY;
            layoutparams.leftMargin = adsession.offsetX;
            // 48 is Gravity.TOP, so the margins place the ad from the top-left of the content
            // area.
            layoutparams.gravity = 48;
            Activity activity1 = activity;
            // For a null or invalid activity the layout is never attached, yet the state below
            // still becomes 7.
            if(activity1 != null && !AdUtils.isInvalid(activity1))
                activity1.addContentView(relativelayout, layoutparams);
        }
        FragmentTransactionHelper.log(null);
        MRAIDWebView mraidwebview = adsession.webView;
        mraidwebview.loadJavaScript("javascript:ShowComplete();");
        adsession.state = 7;
    }

    @Override
    public final void release()
    {
        owner.dispatcher.onClicked();
    }
}
