/*
 * Manages a transparent layout that holds one AdWebView, and tracks that ad's load and show state.
 * The constructor builds both views and wires up the web view client. loadFromConfig resets state
 * and posts work to the Handler, and startLoad reports the start of a load and fetches the URL in
 * the background. resize sets the size and offsets, and showAd either runs a show script at once
 * or stores a ShowAdAction for later, depending on shown. The static helpers let other classes
 * reach the activity, the layout and the current callback.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.google.android.gms.internal.ads.Xx;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import listeners.AdListenerHolder;
import logging.AdLogger;
import app.task.TaskRunner;

public final class AdOverlay {
    public final RelativeLayout layout;
    public Activity activity;
    public ShowAdAction task;
    public Date lastLoadDate;
    public final AdWebView webView;
    public final AdAction callback;
    public AdAction currentCallback;
    public AdAction pendingCallback;
    public Date startDate;
    public int state;
    /**
     * A raw map, which the code here only creates.
     */
    public final HashMap pendingRequests;
    public Boolean shown;
    public int offsetX;
    public int offsetY;
    public AdListenerHolder clickHandler;
    public AdListenerHolder closeHandler;
    public Boolean expired;
    public Date expiryDate;
    /**
     * Created in the constructor with no Looper argument, so it posts to the thread that built the
     * overlay, and that thread must have a Looper.
     */
    public final Handler handler;

    public static Activity getActivity(AdOverlay overlay) {
        return overlay.activity;
    }

    public static RelativeLayout getLayout(AdOverlay overlay) {
        return overlay.layout;
    }

    /**
     * The field is cleared after release, so a later call does nothing until showAd sets a new
     * callback.
     */
    public static void releaseCurrentCallback(AdOverlay overlay) {
        AdAction adAction = overlay.currentCallback;
        if (adAction != null) {
            adAction.release();
            overlay.currentCallback = null;
        }
    }

    public AdOverlay(SpotAdView spotAd, Context context, AdAction callbackRef, boolean persistent) {
        this.state = 1;
        this.pendingRequests = new HashMap();
        this.shown = Boolean.valueOf(false);
        this.offsetX = 0;
        this.offsetY = 0;
        this.clickHandler = null;
        this.closeHandler = null;
        this.expired = Boolean.valueOf(false);
        this.expiryDate = null;
        this.handler = new Handler();
        this.callback = callbackRef;
        this.activity = null;
        this.layout = new RelativeLayout(context);
        // -2 is WRAP_CONTENT for both sides, and resize later overwrites these values.
        this.layout.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
        this.layout.setId(985478646);
        this.layout.setBackgroundColor(Color.argb(0, 0, 0, 0));
        this.layout.setClickable(true);
        // A clickable view takes touches itself, so taps on the layout's empty area do not fall
        // through to the views beneath it.
        this.layout.setOnClickListener(new NoOpClickListener());
        AdWebView adWebView = new AdWebView(context);
        // AdWebView's constructor leaves these Boolean fields null, and its methods unbox them.
        // They must therefore be set before the view receives any focus or detach event.
        adWebView.windowFocused = Boolean.TRUE;
        adWebView.destroyed = Boolean.FALSE;
        adWebView.focusListenerSet = Boolean.FALSE;
        adWebView.focusListener = null;
        adWebView.persistent = Boolean.valueOf(persistent);
        AdLogger.log(null);
        this.webView = adWebView;
        this.webView.setLongClickable(false);
        this.webView.setOnLongClickListener(new LongClickListener());
        this.webView.setBackgroundColor(0);
        this.webView.setVerticalScrollbarOverlay(true);
        // -1 is WebSettings.LOAD_DEFAULT.
        this.webView.getSettings().setCacheMode(-1);
        if (this.webView.isHardwareAccelerated()) {
            // Layer type 1 is software rendering, and it is applied only when hardware
            // acceleration is on.
            this.webView.setLayerType(1, null);
        }
        this.webView.getSettings().setJavaScriptEnabled(true);
        // setAdClient is used because AdWebView's setWebViewClient override ignores its argument.
        this.webView.setAdClient(new AdWebViewClient(this, spotAd));
        // -1, -1 makes the web view fill the layout, which is why resize updates both sets of
        // layout params.
        this.layout.addView(this.webView, -1, -1);
    }

    /**
     * The layout got its params in the constructor and the web view got its own from addView, so
     * neither is null here.
     */
    public static void resize(AdOverlay overlay, int offsetX, int offsetY, int width, int height) {
        overlay.offsetX = offsetX;
        overlay.offsetY = offsetY;
        overlay.layout.getLayoutParams().width = width;
        overlay.layout.getLayoutParams().height = height;
        overlay.webView.getLayoutParams().width = width;
        overlay.webView.getLayoutParams().height = height;
        // Only the outer layout is asked to lay out again, and its child picks up the new params
        // in the same pass.
        overlay.layout.requestLayout();
    }

    public static void startLoad(AdOverlay overlay, String url, boolean alreadyLoaded, boolean isRefresh) {
        // The start callback is skipped only when an expired overlay is refreshed. For example,
        // expired true with isRefresh true skips it, while expired true with isRefresh false still
        // calls it.
        if (!overlay.expired.booleanValue() || !isRefresh) {
            overlay.callback.onLoadStarted();
        }
        if (!alreadyLoaded) {
            // The ResourceLoader runs on one new pool, and its Future is handed to Xx on a second
            // pool. Nothing is fetched when alreadyLoaded is true.
            Future future = Executors.newCachedThreadPool().submit(new ResourceLoader(url, 1));
            Executors.newCachedThreadPool().submit(new Xx(overlay, future, url));
        }
    }

    public final void loadFromConfig(SpotAdView spotAd) {
        // Moves state from the constructor's 1 to 2 and clears shown, so showAd defers until shown
        // becomes true again.
        this.state = 2;
        this.lastLoadDate = null;
        this.shown = Boolean.valueOf(false);
        this.startDate = new Date();
        // The TaskRunner is posted rather than run directly, so it runs on the handler's thread
        // after this method returns.
        this.handler.post(new TaskRunner(this, spotAd, 18, false));
    }

    public final void showAd(SpotAdView spotAd, AdAction callbackRef, Rect rect, boolean fullScreen, float scale) throws AdLoadException {
        AdLogger.log(null);
        // An activity must be set before showing. If it is null, the method throws
        // AdLoadException(6) before changing any state.
        if (this.activity == null) {
            AdLogger.log(null);
            throw new AdLoadException(6);
        }
        this.currentCallback = callbackRef;
        if (spotAd.style.equals(AdPlacement.INLINE)) {
            // Only inline ads give the web view this weak reference. For a persistent view,
            // onDetachedFromWindow releases it once.
            this.webView.detachCallback = new WeakReference<>(callbackRef);
        }
        AdLogger.log(null);
        // If the ad is already shown, the show parameters go straight to the page's ShowAdBefore
        // function. Otherwise a ShowAdAction holding the same inputs is stored in task.
        if (this.shown.booleanValue()) {
            AdSettings settings = AdSettings.instance;
            AdUtils.buildShowParams(this.activity, settings.data, rect, false, false, fullScreen, scale);
            AdLogger.log(null);
            String params = AdUtils.buildShowParams(this.activity, settings.data, rect, false, false, fullScreen, scale);
            this.webView.loadScript(new StringBuilder().append("javascript:ShowAdBefore('").append(params).append("');").toString());
        } else {
            this.task = new ShowAdAction(this, rect, fullScreen, scale, spotAd);
        }
        AdLogger.log(null);
    }
}
