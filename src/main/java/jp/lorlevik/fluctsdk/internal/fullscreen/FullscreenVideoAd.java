/*
 * Wraps a FullscreenVideoController for one appId and zoneId pair, holds the host activity only
 * weakly, and passes the controller's callbacks on to a FullscreenVideoListener. loadAd and play
 * check their preconditions first, and a failed check is posted through the MainThreadRunner to
 * the same onFailedToLoad or onFailedToPlay methods the controller calls, rather than being called
 * inline. The field ad is the shared state: getOrCreateAd reuses it while it is non-null, each
 * entry point stores the result back, and onFailedToLoad, onClosed and onFailedToPlay clear it so
 * that the next call builds a fresh controller.
 */
package jp.lorlevik.fluctsdk.internal.fullscreen;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.lorlevik.fluctsdk.ChildDirectedConfigs;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.internal.DeviceUtils;
import jp.lorlevik.fluctsdk.internal.fullscreen.params.AdParamsMapper;
import jp.lorlevik.fluctsdk.internal.request.AdRequester;
import jp.lorlevik.fluctsdk.shared.BrowserDetector;
import jp.lorlevik.fluctsdk.shared.fullscreenads.FullscreenVideoSettings;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventDataProvider;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventRecorder;

public class FullscreenVideoAd implements FullscreenVideoController.Listener {

    public final String appId;
    public final String zoneId;
    public final FullscreenVideoSettings settings;
    public final FullscreenVideoListener listener;
    public final AdRequester adSessionFactory;
    public final List<AdParamsMapper> paramMappers;
    public final BrowserDetector browserDetector;
    public final MainThreadRunner runner;

    /**
     * The current controller, or null until an entry point builds one; clearAd resets it to null
     * after a load failure, a close or a play failure.
     */
    public FullscreenVideoController ad;

    public interface MainThreadRunner {

        void post(Runnable action);
    }

    /**
     * The default runner builds a new Handler on the main Looper on each call and posts the action
     * to it, so the action runs later on the main thread.
     */
    public static MainThreadRunner mainThreadRunner = new MainThreadRunner() {

        @Override
        public void post(final Runnable action) {
            final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            mainThreadHandler.post(action);
        }
    };

    /**
     * Held weakly, so the activity may already be gone; every entry point calls get() and handles
     * null before it builds a controller.
     */
    public WeakReference<Activity> activityRef;

    public interface FullscreenVideoListener {

        void onLoaded(String appId, String zoneId);
        void onFailedToLoad(String appId, String zoneId, LorlevikErrorCode errorCode);
        void onOpened(String appId, String zoneId);
        void onStarted(String appId, String zoneId);
        void onClosed(String appId, String zoneId);
        void onShouldReward(String appId, String zoneId);
        void onFailedToPlay(String appId, String zoneId, LorlevikErrorCode errorCode);
    }

    /**
     * Only stores its arguments; no controller is built until an entry point calls getOrCreateAd.
     */
    public FullscreenVideoAd(String appId,
                      String zoneId,
                      Activity activity,
                      FullscreenVideoSettings settings,
                      FullscreenVideoListener listener,
                      AdRequester adSessionFactory,
                      List<AdParamsMapper> paramMappers,
                      BrowserDetector browserDetector,
                      MainThreadRunner mainThreadRunnerRef) {
        this.appId = appId;
        this.zoneId = zoneId;
        this.activityRef = new WeakReference<>(activity);
        this.settings = settings;
        this.listener = listener;
        this.adSessionFactory = adSessionFactory;
        this.paramMappers = paramMappers;
        this.browserDetector = browserDetector;
        this.runner = mainThreadRunnerRef;
    }

    /**
     * Replaces the weak reference and then builds the controller if none exists; that path needs a
     * non-null activity, because getOrCreateAd calls getApplicationContext on it. A freshly built
     * controller has the activity attached twice, once inside getOrCreateAd and once here.
     */
    public void attachActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
        ad = getOrCreateAd(appId, zoneId, activityRef.get(), settings);
        ad.attachActivity(activity);
    }

    /**
     * The checks run in a fixed order (child-directed targeting, live activity, device check,
     * installed browser), and the first one that fails posts a single failure and returns. A null
     * targeting skips only the first check.
     */
    public void loadAd(final LorlevikAdRequestTargeting targeting) {
        if (targeting != null && ChildDirectedConfigs.isChildForCOPPAOrGDPR(targeting.getChildDirectedConfigs())) {
            runner.post(new Runnable() {
                @Override
                public void run() {
                    onFailedToLoad(appId, zoneId, LorlevikErrorCode.NO_ADS_FOR_CHILD_USERS);
                }
            });
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            runner.post(new Runnable() {

                @Override
                public void run() {
                    onFailedToLoad(appId, zoneId, LorlevikErrorCode.ILLEGAL_STATE);
                }
            });
            return;
        }

        if (!DeviceUtils.isNotAmazonDevice()) {
            runner.post(new Runnable() {

                @Override
                public void run() {
                    onFailedToLoad(appId, zoneId, LorlevikErrorCode.NO_ADS);
                }
            });
            return;
        }

        if (!browserDetector.isBrowserInstalled()) {
            runner.post(new Runnable() {

                @Override
                public void run() {
                    onFailedToLoad(appId, zoneId, LorlevikErrorCode.BROWSER_NOT_FOUND);
                }
            });
            return;
        }

        // Reached only when every check passes; the result arrives later through onLoaded or
        // onFailedToLoad from the controller.
        ad = getOrCreateAd(appId, zoneId, activity, settings);
        ad.requestAd(targeting);
    }

    public boolean isLoaded() {
        // With a null activity and no current controller, getOrCreateAd throws a
        // NullPointerException, so this method returns false in that case.
        if (ad == null && activityRef.get() == null) {
            return false;
        }
        ad = getOrCreateAd(appId, zoneId, activityRef.get(), settings);
        return ad.isReady();
    }

    /**
     * Uses the same null guard as isLoaded, for the same reason.
     */
    public boolean isPlayable() {
        if (ad == null && activityRef.get() == null) {
            return false;
        }
        ad = getOrCreateAd(appId, zoneId, activityRef.get(), settings);
        return ad.isTestMode();
    }

    /**
     * Returns false without touching the listener when the activity is gone or the device check
     * fails; otherwise it returns the controller's isReady result.
     */
    public boolean show() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return false;
        }

        if (!DeviceUtils.isNotAmazonDevice()) {
            return false;
        }

        ad = getOrCreateAd(appId, zoneId, activity, settings);
        return ad.isReady();
    }

    /**
     * Both failed checks are reported as ILLEGAL_STATE through onFailedToPlay, which also clears
     * the controller.
     */
    public void play() {
        Activity activity = activityRef.get();
        if (activity == null) {
            runner.post(new Runnable() {

                @Override
                public void run() {
                    onFailedToPlay(appId, zoneId, LorlevikErrorCode.ILLEGAL_STATE);
                }
            });
            return;
        }
        if (!DeviceUtils.isNotAmazonDevice()) {
            runner.post(new Runnable() {

                @Override
                public void run() {
                    onFailedToPlay(appId, zoneId, LorlevikErrorCode.ILLEGAL_STATE);
                }
            });
            return;
        }
        ad = getOrCreateAd(appId, zoneId, activityRef.get(), settings);
        ad.play();
    }

    /**
     * The controller is cleared before the listener is told, so a listener that calls loadAd from
     * this callback gets a new controller instead of the failed one.
     */
    @Override
    public void onFailedToLoad(String appId, String zoneId, LorlevikErrorCode errorCode) {
        clearAd();
        listener.onFailedToLoad(appId, zoneId, errorCode);
    }

    @Override
    public void onLoaded(String appId, String zoneId) {
        listener.onLoaded(appId, zoneId);
    }

    @Override
    public void onOpened(String appId, String zoneId) {
        listener.onOpened(appId, zoneId);
    }

    @Override
    public void onStarted(String appId, String zoneId) {
        listener.onStarted(appId, zoneId);
    }

    /**
     * Cleared first for the same reason, so that showing another ad after a close starts from a
     * new controller.
     */
    @Override
    public void onClosed(String appId, String zoneId) {
        clearAd();
        listener.onClosed(appId, zoneId);
    }

    @Override
    public void onShouldReward(String appId, String zoneId) {
        listener.onShouldReward(appId, zoneId);
    }

    @Override
    public void onFailedToPlay(String appId, String zoneId, LorlevikErrorCode errorCode) {
        clearAd();
        listener.onFailedToPlay(appId, zoneId, errorCode);
    }

    /**
     * Returns the existing controller unchanged when there is one; otherwise it builds a new one
     * with log singletons taken from the application context, registers this object as its
     * listener and attaches the activity. It does not write the field ad, so each caller assigns
     * the result itself.
     */
    public final FullscreenVideoController getOrCreateAd(String appId, String zoneId, final Activity activity, FullscreenVideoSettings settings) {
        if (ad != null) {
            return ad;
        }
        FullscreenVideoController controller = new FullscreenVideoController(
            appId,
            zoneId,
            settings,
            LogEventDataProvider.getInstance(activity.getApplicationContext()),
            LogEventRecorder.getInstance(activity.getApplicationContext()),
            adSessionFactory,
            paramMappers);
        controller.setListener(this);
        controller.attachActivity(activity);
        return controller;
    }

    public final void clearAd() {
        ad = null;
    }

    /**
     * Joins with a hyphen, for example "app1" and "zoneA" give "app1-zoneA".
     */
    public static String joinIds(String appId, String zoneId) {
        return appId + "-" + zoneId;
    }
}
