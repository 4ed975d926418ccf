/*
 * Drives one banner ad inside a host FrameLayout from request to teardown, tracking progress in a
 * LoadState that moves INITIALIZED to LOADING to LOADED, while any failure or teardown forces
 * UNLOADED. load() runs the environment checks and then asks AdIdClient for the advertising ID.
 * onAdIdResult passes that ID to requestAd, which builds an AdRequest and has the PlatformBridge
 * create and load an AdViewRenderer whose events return through loadListener. Unless deferred, the
 * delegate hooks the host Activity's lifecycle and global layout, so destruction of that Activity
 * or of the tracked fragment's view triggers destroy(), which ends by notifying the listener of
 * the unload.
 */
package jp.lorlevik.fluctsdk.internal.ad;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.Locale;
import java.util.Objects;

import jp.lorlevik.fluctsdk.ChildDirectedConfigs;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikAdSize;
import jp.lorlevik.fluctsdk.LorlevikAdVideoActivity;
import jp.lorlevik.fluctsdk.LorlevikAdView;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.internal.ActivityUtils;
import jp.lorlevik.fluctsdk.internal.DeviceUtils;
import jp.lorlevik.fluctsdk.internal.d0.dlvparams.DlvParamsFactory;
import jp.lorlevik.fluctsdk.internal.template.HtmlTemplate;
import jp.lorlevik.fluctsdk.internal.fragmentlookup.FragmentFinder;
import jp.lorlevik.fluctsdk.shared.BrowserDetector;
import jp.lorlevik.fluctsdk.shared.LogWriter;
import jp.lorlevik.fluctsdk.shared.adid.AdIdClient;
import jp.lorlevik.fluctsdk.shared.fragment.FragmentWrapper;

public class AdViewDelegate {

    /**
     * States of one delegate's lifetime. Nothing in this class sets INITIALIZED again, so UNLOADED
     * is final and a destroyed delegate cannot load again.
     */
    public enum LoadState {
        INITIALIZED,
        LOADING,
        LOADED,
        UNLOADED;

        public static boolean isInitialized(LoadState state) {
            return state == INITIALIZED;
        }
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it reaches a Service (true) or a
     * context that is not a wrapper (false). For example, a ContextThemeWrapper whose base is a
     * Service yields true. The result becomes the deferred flag in the production constructor.
     */
    public static boolean isServiceContext(Context context) {
        if (context instanceof Service) { return true; }
        if (context instanceof ContextWrapper) {
            return isServiceContext(((ContextWrapper) context).getBaseContext());
        }
        return false;
    }

    /**
     * Both a null id and an id that fromId does not recognise throw IllegalArgumentException with
     * a message that points at the layout attribute.
     */
    public static LorlevikAdSize parseAdSize(String adSize) {
        if (adSize == null) {
            throw new IllegalArgumentException("AdSize is invalid. Please set `app:adSize=\"YOUR_AD_SIZE\"` in layout file.");
        }
        LorlevikAdSize result = LorlevikAdSize.fromId(adSize);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("AdSize \"" + adSize + "\" is invalid. Please set valid `app:adSize` value in layout file.");
    }

    public static FrameLayout.LayoutParams createLayoutParams(int width, int height) {
        return new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
    }

    /**
     * When true, the delegate never attaches to an Activity: the constructor skips
     * attachToActivity and checkFragment returns at once. No lifecycle or layout hooks then exist,
     * and teardown comes only from explicit calls or renderer callbacks.
     */
    public final boolean deferred;

    /**
     * Non-null only after attachToActivity has registered the lifecycle callbacks and layout
     * listener on it. destroy unregisters both before clearing this field.
     */
    public Activity activity;

    /**
     * Fragment last found hosting the container; onFragmentViewDestroyed tears down once this
     * fragment reports no view.
     */
    public FragmentWrapper<?> fragmentWrapper;

    public final FrameLayout container;

    /**
     * Created in requestAd and cleared in destroy, so show() may only be called between those
     * points.
     */
    public AdViewRenderer adView;

    public final String groupId;
    public final String unitId;
    public final Integer width;
    public final Integer height;

    public final LorlevikAdRequestTargeting targeting;
    public final LorlevikAdView.Listener listener;

    public LoadState state = LoadState.INITIALIZED;
    public final FragmentFinder fragmentObserver;
    public final PlatformBridge platform;
    public final DlvParamsFactory adRequestBuilder;
    public final AdIdClient adIdClient;
    public final LogWriter logWriter;
    public final BrowserDetector browserDetector;
    public final HtmlTemplate adRequestListener;

    /**
     * Seam over the Android calls for activity lookup, lifecycle and layout registration, intents
     * and renderer construction, so that the test constructor can substitute them.
     */
    public interface PlatformBridge {
        Activity getActivity(View view);
        void registerLifecycle(Activity activity, Application.ActivityLifecycleCallbacks callbacks);
        void unregisterLifecycle(Activity activity, Application.ActivityLifecycleCallbacks callbacks);
        void addLayoutListener(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener);
        void removeLayoutListener(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener);
        void openUri(Context context, Uri uri);
        void openVideo(Context context, String videoUrl);
        AdViewRenderer createView(
                FrameLayout container,
                AdRequest request,
                String groupId,
                String unitId,
                Integer width,
                Integer height,
                AdViewRenderer.RendererCallback loadListener,
                LogWriter logWriter,
                HtmlTemplate htmlTemplate);
    }

    /**
     * Lifecycle callbacks are registered on the Application, so they fire for every Activity and
     * handleActivityDestroyed has to filter out the ones that do not host this ad.
     */
    public static final PlatformBridge defaultPlatform = new PlatformBridge() {
        @Override
        public Activity getActivity(View view) {
            return ActivityUtils.findActivity(view);
        }

        @Override
        public void registerLifecycle(Activity activity, Application.ActivityLifecycleCallbacks callbacks) {
            activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
        }

        @Override
        public void unregisterLifecycle(Activity activity, Application.ActivityLifecycleCallbacks callbacks) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
        }

        @Override
        public void addLayoutListener(
                Activity activity,
                ViewTreeObserver.OnGlobalLayoutListener listener
        ) {
            // The listener goes on the content view's ViewTreeObserver; removeLayoutListener looks
            // up the same view so that it removes the same registration.
            activity.findViewById(android.R.id.content)
                    .getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }

        @Override
        public void removeLayoutListener(
                Activity activity,
                ViewTreeObserver.OnGlobalLayoutListener listener
        ) {
            activity.findViewById(android.R.id.content)
                    .getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }

        @Override
        public void openUri(Context context, Uri uri) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The context is the container's and may not be an Activity, and starting an activity
            // from a non-Activity context without NEW_TASK throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        @Override
        public void openVideo(Context context, String videoUrl) {
            context.startActivity(LorlevikAdVideoActivity.newIntent(context, videoUrl));
        }

        @Override
        public AdViewRenderer createView(
                FrameLayout container,
                AdRequest request,
                String groupId,
                String unitId,
                Integer width,
                Integer height,
                AdViewRenderer.RendererCallback loadListener,
                LogWriter logWriter, HtmlTemplate htmlTemplate) {
            return new AdViewRenderer(container, request, groupId, unitId, width, height, loadListener, logWriter, htmlTemplate);
        }
    };

    /**
     * Each global layout pass re-checks whether the tracked fragment's view is gone. This is how
     * the delegate notices fragment view destruction without fragment callbacks.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            onFragmentViewDestroyed();
        }
    };

    /**
     * Only the destroy event matters; the other lifecycle events are ignored.
     */
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) { }

        @Override
        public void onActivityStarted(Activity activity) { }

        @Override
        public void onActivityResumed(Activity activity) { }

        @Override
        public void onActivityPaused(Activity activity) { }

        @Override
        public void onActivityStopped(Activity activity) { }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }

        @Override
        public void onActivityDestroyed(Activity activity) {
            handleActivityDestroyed(activity);
        }
    };

    /**
     * Routes renderer events into the delegate: a load goes to onLoadedCallback, every failure
     * goes to notifyFailedToLoad (which also destroys), and a close releases the delegate.
     */
    public final AdViewRenderer.RendererCallback loadListener = new AdViewRenderer.RendererCallback() {
        @Override
        public void onLoaded() {
            onLoadedCallback();
        }

        @Override
        public void onFailedToLoad(LorlevikErrorCode errorCode) {
            notifyFailedToLoad(errorCode);
        }

        @Override
        public void onWebViewFailed(boolean isRendered) {
            LorlevikErrorCode errorCode;
            // A WebView failure after rendering maps to WEBVIEW_CRASHED; a failure before
            // rendering maps to UNEXPECTED_WEBVIEW_RELEASE.
            if (isRendered) {
                errorCode = LorlevikErrorCode.WEBVIEW_CRASHED;
            } else {
                errorCode = LorlevikErrorCode.UNEXPECTED_WEBVIEW_RELEASE;
            }
            notifyFailedToLoad(errorCode);
        }

        @Override
        public void onOpenVideo(String videoURL) {
            platform.openVideo(container.getContext(), videoURL);
        }

        @Override
        public void onOpenUri(Uri uri) {
            platform.openUri(container.getContext(), uri);
            // Only URI opens notify the listener that the user is leaving the app; video opens do
            // not.
            dispatchLeftApplication();
        }

        @Override
        public void onClosed() {
            release();
        }
    };

    public final AdIdClient.Callback adIdCallback = new AdIdClient.Callback() {

        @Override
        public void onResult(AdIdClient.Result result) {
            onAdIdResult(result);
        }
    };

    /**
     * Production constructor: it builds the default collaborators from the container and sets
     * deferred when the container's context chain contains a Service.
     */
    public AdViewDelegate(
            @NonNull FrameLayout container,
            @NonNull String groupId,
            @NonNull String unitId,
            @NonNull Integer width,
            @NonNull Integer height,
            @Nullable LorlevikAdRequestTargeting targeting,
            @Nullable LorlevikAdView.Listener listener,
            @NonNull LogWriter logWriter,
            @NonNull HtmlTemplate adRequestListener) {
        this(
                container, groupId, unitId, width, height, targeting, listener, logWriter, adRequestListener,
                new AdIdClient(),
                new DlvParamsFactory(container, logWriter),
                new FragmentFinder(container),
                new BrowserDetector(container.getContext()),
                defaultPlatform,
                isServiceContext(container.getContext()));
    }

    public AdViewDelegate(
            @NonNull FrameLayout container,
            @NonNull String groupId,
            @NonNull String unitId,
            @NonNull String adSize,
            @Nullable LorlevikAdRequestTargeting targeting,
            @Nullable LorlevikAdView.Listener listener,
            @NonNull LogWriter logWriter,
            @NonNull HtmlTemplate adRequestListener) {
        // parseAdSize runs before any other constructor work, so an invalid size throws before
        // anything is registered.
        this(
                container,
                groupId,
                unitId,
                parseAdSize(adSize).widthInDp,
                parseAdSize(adSize).heightInDp,
                targeting,
                listener,
                logWriter,
                adRequestListener);
    }

    @VisibleForTesting
    public AdViewDelegate(
            @NonNull FrameLayout container,
            @NonNull String groupId,
            @NonNull String unitId,
            @NonNull Integer width,
            @NonNull Integer height,
            @Nullable LorlevikAdRequestTargeting targeting,
            @Nullable LorlevikAdView.Listener listener,
            @NonNull LogWriter logWriter,
            @NonNull HtmlTemplate adRequestListener,
            @NonNull AdIdClient adIdClient,
            @NonNull DlvParamsFactory adRequestBuilder,
            @NonNull FragmentFinder fragmentObserver,
            @NonNull BrowserDetector browserDetector,
            @NonNull PlatformBridge platform,
            boolean deferred) {
        // Validation happens before any field is set or any hook is registered, so a rejected
        // argument leaves no listeners behind.
        if (groupId == null || groupId.isEmpty()) {
            throw new IllegalArgumentException("Group ID is invalid. Please set `app:groupId=\"YOUR_GROUP_ID\"` in layout file.");
        }
        if (unitId == null || unitId.isEmpty()) {
            throw new IllegalArgumentException("Unit ID is invalid. Please set `app:unitId=\"YOUR_UNIT_ID\"` in layout file.");
        }
        if (width == null || height == null) {
            throw new IllegalArgumentException("Size is invalid.");
        }

        this.container = container;
        //noinspection ConstantConditions
        this.groupId = groupId;
        //noinspection ConstantConditions
        this.unitId = unitId;
        this.width = width;
        this.height = height;
        this.targeting = targeting;
        this.listener = listener;

        this.adIdClient = adIdClient;
        this.platform = platform;
        this.logWriter = logWriter;
        this.adRequestListener = adRequestListener;
        this.fragmentObserver = fragmentObserver;
        this.adRequestBuilder = adRequestBuilder;
        this.deferred = deferred;
        this.browserDetector = browserDetector;

        // required is false here, so a container that is not yet inside an Activity is accepted;
        // checkFragment later retries with required set to true.
        if (!this.deferred) {
            attachToActivity(false);
        }
    }

    public boolean isLoaded() {
        return state == LoadState.LOADED;
    }

    public boolean isLoading() {
        return state == LoadState.LOADING;
    }

    public boolean isUnloaded() {
        return state == LoadState.UNLOADED;
    }

    /**
     * The checks run in a fixed order, and each failure goes through notifyFailedToLoad, which
     * destroys the delegate. A failed load therefore leaves the state UNLOADED, and a later load()
     * that passes the environment checks reports UNSUPPORTED_OPERATION.
     */
    public void load() {

        // The load fails with NO_ADS whenever isNotAmazonDevice returns false.
        if (!DeviceUtils.isNotAmazonDevice()) {
            notifyFailedToLoad(LorlevikErrorCode.NO_ADS);
            return;
        }

        if (targeting != null
                && ChildDirectedConfigs.isChildForCOPPAOrGDPR(targeting.getChildDirectedConfigs())) {
            notifyFailedToLoad(LorlevikErrorCode.NO_ADS_FOR_CHILD_USERS);
            return;
        }

        if (!browserDetector.isBrowserInstalled()) {
            notifyFailedToLoad(LorlevikErrorCode.BROWSER_NOT_FOUND);
            return;
        }

        if (!LoadState.isInitialized(state)) {
            // Repeated #load() or unexpected destroyed instance
            notifyFailedToLoad(LorlevikErrorCode.UNSUPPORTED_OPERATION);
            return;
        }
        // The state changes before the asynchronous ID lookup starts. A second load() during the
        // lookup therefore fails and destroys this delegate, and the pending result is then
        // discarded in onAdIdResult's UNLOADED branch.
        state = LoadState.LOADING;

        adIdClient.load(container.getContext(), adIdCallback);
    }

    public void show() {
        adView.show();
    }

    /**
     * This and the two notify methods below log first and then call the optional listener.
     */
    public final void dispatchLeftApplication() {
        logWriter.debug("LorlevikAdViewDelegate", "onLeftApplication");
        if (listener != null) {
            listener.onLeftApplication();
        }
    }

    public final void notifyLoaded() {
        logWriter.debug("LorlevikAdViewDelegate", "onLoaded");
        if (listener != null) {
            listener.onLoaded();
        }
    }

    public final void notifyUnloaded() {
        logWriter.debug("LorlevikAdViewDelegate", "onUnloaded");
        if (listener != null) {
            listener.onUnloaded();
        }
    }

    // No catching exception
    public final void onLoadedCallback() {
        // A further onLoaded while already LOADED is treated as a refresh and is not reported to
        // the listener again.
        if (state == LoadState.LOADED) {
            logWriter.debug("LorlevikAdViewDelegate", "Auto-refresh detected.");
            return;
        }
        if (state != LoadState.LOADING) {
            // Any state other than LOADING or LOADED lands here. destroy runs before the throw, so
            // the hooks are removed and onUnloaded is sent even though the exception propagates.
            destroy();
            throw new IllegalStateException("Anomaly pattern detected!");
        }
        state = LoadState.LOADED;
        notifyLoaded();
    }

    public final void notifyFailedToLoad(LorlevikErrorCode errorCode) {
        logWriter.debug("LorlevikAdViewDelegate", String.format(Locale.ROOT, "onFailedToLoad: %s", errorCode.getCode()));
        // Teardown runs before the failure callback. From a live state the listener therefore sees
        // onUnloaded and then onFailedToLoad; when the delegate is already UNLOADED it sees only
        // onFailedToLoad.
        destroy();
        if (listener != null) {
            listener.onFailedToLoad(errorCode);
        }
    }

    public void onAdIdResult(AdIdClient.Result result) {
        // A failed ID lookup ends the load whatever the current state is.
        if (result instanceof AdIdClient.Failed) {
            notifyFailedToLoad(LorlevikErrorCode.ADVERTISING_ID_UNAVAILABLE);
            return;
        }
        AdIdClient.Succeed succeed = (AdIdClient.Succeed) result;
        // A successful ID is used only while LOADING and is dropped after destroy; arriving in
        // LOADED or INITIALIZED throws.
        switch (state) {
            case LOADED:
            case INITIALIZED:
                // No catch exception
                throw new IllegalStateException("Anomaly pattern detected!");
            case LOADING:
                requestAd(succeed);
                break;
            case UNLOADED:
                logWriter.debug("LorlevikAdViewDelegate", "Discard adid. Caller instance has already destroyed.");
                break;
        }
    }

    @VisibleForTesting
    public void requestAd(AdIdClient.Succeed succeed) {
        // The LOADING check is repeated because this public method can be called directly; an
        // out-of-order call destroys the delegate before throwing.
        if (state != LoadState.LOADING) {
            destroy();
            throw new IllegalStateException("Anomaly pattern detected!");
        }
        AdRequest request = adRequestBuilder
                .createRequest(succeed.adId, succeed.isLmt, this.targeting);

        // The renderer receives loadListener, so its load, failure, open and close events flow
        // back into this delegate.
        adView = platform.createView(
                container, request, groupId, unitId, width, height, loadListener, logWriter, adRequestListener);
        adView.load();
    }

    /**
     * For a non-deferred delegate an Activity is required at this point, and IllegalStateException
     * is thrown if none is found. The method then records the fragment currently hosting the
     * container. A null lookup keeps the previously tracked fragment.
     */
    public void checkFragment() {
        if (deferred) { return; }

        attachToActivity(true);

        FragmentWrapper<?> newFragmentWrapper = fragmentObserver.findFragment();
        if (newFragmentWrapper == null) { return; }

        if (!Objects.equals(fragmentWrapper, newFragmentWrapper)) {
            logWriter.debug("LorlevikAdViewDelegate", "Attached to new fragemnt.");
            fragmentWrapper = newFragmentWrapper;
        }
    }

    /**
     * Registers hooks at most once while activity is set. With required false, a missing Activity
     * is tolerated, and the next call tries again.
     */
    public final void attachToActivity(boolean required) {
        if (activity != null) {
            return;
        }
        activity = platform.getActivity(container);
        if (activity != null) {
            platform.registerLifecycle(activity, lifecycleCallbacks);
            platform.addLayoutListener(activity, layoutListener);
        } else if (required) {
            throw new IllegalStateException("Activity not found.");
        }
    }

    public void onFragmentViewDestroyed() {
        // Teardown happens only when a fragment is tracked and its view has become null; with no
        // tracked fragment nothing happens.
        if (fragmentWrapper != null && fragmentWrapper.getView() == null) {
            logWriter.debug("LorlevikAdViewDelegate", "Destroy LorlevikAdView. Fragment's view destroyed event detected.");
            destroy();
        }
    }

    /**
     * Receives destroy events for every Activity. If the delegate was attached but the container
     * no longer resolves to any Activity, it destroys. If the container resolves to a different
     * Activity than the one destroyed, it ignores the event. If the container resolves to the
     * destroyed Activity, it destroys.
     */
    public void handleActivityDestroyed(Activity activity) {
        Activity rootActivity = platform.getActivity(container);
        if (this.activity != null && rootActivity == null) {
            logWriter.debug("LorlevikAdViewDelegate", "Destroy LorlevikAdView. Cannot resolve the root activity.");
        } else if (rootActivity != activity) {
            return;
        } else {
            logWriter.debug("LorlevikAdViewDelegate", "Destroy LorlevikAdView. Activity destroy event detected.");
        }
        destroy();
    }

    public final void release() {
        destroy();
    }

    public void destroy() {
        // A second call returns here without a second onUnloaded.
        if (state == LoadState.UNLOADED) {
            return;
        }
        try {
            // The state is set first, so any reentrant call during teardown hits the early return
            // above.
            state = LoadState.UNLOADED;
            if (activity != null) {
                platform.unregisterLifecycle(activity, lifecycleCallbacks);
                platform.removeLayoutListener(activity, layoutListener);
                logWriter.debug("LorlevikAdViewDelegate", "Unwatch activity lifecycle.");
                activity = null;
            }
            fragmentWrapper = null;
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
        } finally {
            // The finally block sends onUnloaded even when unregistering or renderer teardown
            // throws.
            notifyUnloaded();
        }
    }
}
