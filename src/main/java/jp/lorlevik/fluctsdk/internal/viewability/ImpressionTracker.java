/*
 * Fires callback.onViewable once, after the ad view is reported in view and is still in view when
 * a delay of duration milliseconds ends. The ViewabilityObserver reports position changes to
 * ViabilityListener, which records inView and, while enabled, posts ImpressionTask on the handler.
 * The task checks inView only when it runs. Firing, like stop, clears enabled, detaches the
 * observer and removes pending tasks. setView swaps in a new observer while tracking is still
 * active.
 */
package jp.lorlevik.fluctsdk.internal.viewability;

import android.os.Handler;
import android.view.View;

import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.internal.ViewabilityObserver;
import jp.lorlevik.fluctsdk.internal.VerificationConfig;

public class ImpressionTracker {

    public interface ImpressionCallback {
        void onViewable();
    }

    public static final String TAG = "p";
    public final ViabilityListener visibilityListener = new ViabilityListener();

    public final Handler handler;
    public ViewabilityObserver visibility;

    public final ImpressionTask checkTask = new ImpressionTask();
    public final int duration;
    public final ImpressionCallback callback;
    public final ViewabilityObserver.Threshold config;

    /**
     * enabled turns false after firing or stop, and from then on no check is scheduled.
     */
    public boolean inView = false;
    public boolean enabled = true;

    public ImpressionTracker(
            View adView,
            VerificationConfig.Impression config,
            ImpressionCallback callback) {
        // The same viewable pixel ratio is passed as both Threshold arguments.
        this(adView,
                new ViewabilityObserver.Threshold(config.getViewablePixelRatio(), config.getViewablePixelRatio()),
                config.getViewableDelayMillis(),
                new Handler(),
                callback);
    }

    public ImpressionTracker(
            View adView,
            ViewabilityObserver.Threshold config,
            int duration,
            Handler handler,
            ImpressionCallback callback) {
        this.visibility = new ViewabilityObserver(adView, config, visibilityListener);
        this.config = config;

        this.duration = duration;
        this.handler = handler;
        this.callback = callback;
    }

    public void stop() {
        enabled = false;
        visibility.clear();
        handler.removeCallbacks(checkTask);
    }

    public void setView(View adView) {
        if (!enabled) {
            // already finished
            return;
        }
        // The old observer is cleared first so it stops reporting. inView keeps its last value
        // until the new observer reports.
        visibility.clear();
        visibility = new ViewabilityObserver(adView, config, visibilityListener);
    }

    public void scheduleCheck() {
        // Each in-view transition posts another task, so several may be pending. Example with
        // duration 1000: in at 0, out at 500, in at 900 gives tasks at 1000 and 1900, and the one
        // at 1000 fires because inView is true then.
        handler.postDelayed(checkTask, duration);
    }

    public class ImpressionTask implements Runnable {
        @Override
        public void run() {
            // Out of view at run time means nothing happens; only a later in-view transition
            // schedules another check.
            if (!inView) {
                return;
            }
            enabled = false;
            visibility.clear();
            handler.removeCallbacks(checkTask);
            callback.onViewable();
        }
    }

    public class ViabilityListener implements ViewabilityObserver.ViewabilityListener {
        @Override
        public void onPositionChanged(ViewabilityObserver.ViewPosition position) {
            boolean changeToInView = position == ViewabilityObserver.ViewPosition.INVIEW;
            if (changeToInView) {
                LorlevikInternalLog.d(TAG, "Became InView");
                inView = true;
                // inView is still updated after tracking ends, but nothing is scheduled.
                if (enabled) {
                    scheduleCheck();
                }
            } else {
                LorlevikInternalLog.d(TAG, "Became OutView");
                inView = false;
            }
        }
    }
}
