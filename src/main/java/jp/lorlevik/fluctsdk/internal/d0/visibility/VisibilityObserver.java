/*
 * Watches a view and tells a VisibilityListener when its visible ratio, background state, shown
 * flag or detached flag changes. start hooks a draw listener onto the window's decor view tree and
 * registers activity lifecycle callbacks on the Application. Each draw, resume and pause calls
 * update, which measures the current state and notifies only if some value differs from the last
 * call. Destroying the view's activity calls stop. The activity is looked up from the view on
 * every call rather than cached.
 */
package jp.lorlevik.fluctsdk.internal.d0.visibility;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import java.util.Objects;

import jp.lorlevik.fluctsdk.LorlevikUtils;
import jp.lorlevik.fluctsdk.internal.ActivityUtils;

public class VisibilityObserver {
    public final View view;
    public final ViewVisibilityCalculator calculator;
    /**
     * Fires on every draw pass anywhere in the window's tree and passes null, so update derives
     * the paused state from the activity lifecycle.
     */
    public final ViewTreeObserver.OnDrawListener drawListener = new ViewTreeObserver.OnDrawListener() {
        public void onDraw() {
            update(null);
        }
    };
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        // The callbacks receive every activity in the app, so each one first checks that the
        // activity is this view's own; resume and pause pass an explicit paused value instead of
        // querying the lifecycle.
        @Override
        public void onActivityResumed(Activity activity) {
            if (getActivity() == activity) {
                update(Boolean.FALSE);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (getActivity() == activity) {
                update(Boolean.TRUE);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Destroying the view's activity removes both hooks; stop can still reach the activity
            // here through the view.
            if (getActivity() == activity) {
                stop();
            }
        }
    };

    /**
     * Set before start so the first change is delivered; the listener is read once per update, so
     * setting it to null silences notifications.
     */
    public VisibilityListener listener;
    /**
     * Values from the previous update; null means nothing has been recorded, so the next update
     * always differs and notifies.
     */
    public Float lastRatio;
    public Boolean lastPaused;
    public Boolean lastShown;
    public Boolean lastDetached;

    public VisibilityObserver(View view) {
        this(view, new DisplaySizeProvider(view));
    }

    public VisibilityObserver(View view, DisplaySizeProvider sizeProvider) {
        this.view = view;
        this.calculator = new ViewVisibilityCalculator(view, sizeProvider);
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing the stored values first makes the following update call the listener even if
     * nothing on screen has changed.
     */
    public void reset() {
        lastRatio = null;
        lastPaused = null;
        lastShown = null;
        lastDetached = null;
        this.update((Boolean) null);
    }

    /**
     * Registers nothing and returns false if no activity, window or decor view is reachable from
     * the view; otherwise the draw listener and the lifecycle callbacks are added together.
     */
    public boolean start() {
        final ViewTreeObserver treeObserver = getViewTreeObserver();
        final Application app = getApplication();
        if (treeObserver == null || app == null) {
            return false;
        }
        treeObserver.addOnDrawListener(drawListener);
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        return true;
    }

    /**
     * Removes both hooks from the decor view's current tree observer and the Application; returns
     * false and removes nothing once the activity can no longer be found from the view.
     */
    public boolean stop() {
        final ViewTreeObserver treeObserver = getViewTreeObserver();
        final Application app = getApplication();
        if (treeObserver == null || app == null) {
            return false;
        }
        treeObserver.removeOnDrawListener(drawListener);
        app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        return true;
    }

    public ViewSize getScreenSize() {
        return calculator.getScreenSize();
    }

    /**
     * Example: just after reset with ratio 0.5, not paused, shown and attached, lastRatio is null
     * so the listener is called; an identical second call is skipped. Boxed Float comparison means
     * any change in the ratio, however small, notifies.
     */
    public final void update(Boolean pausedFromAppLifecycle) {
        // null の場合は Activity のライフサイクル状態から判定する
        Boolean paused = pausedFromAppLifecycle;
        if (paused == null) {
            paused = isInBackground();
        }

        final float ratio = calculator.getVisibleRatio();
        final boolean shown = isShown();
        final boolean detached = isDetached();
        // The finally block stores the new values even if the listener throws, so the same state
        // is not re-sent on the next draw; the exception still propagates.
        try {
            if (!Objects.equals(lastRatio, ratio) ||
                    !Objects.equals(lastPaused, paused) ||
                    !Objects.equals(lastShown, shown) ||
                    !Objects.equals(lastDetached, detached)) {
                final VisibilityListener listener = this.listener;
                if (listener != null) {
                    listener.onVisibilityChanged(ratio, paused, shown, detached);
                }
            }
        } finally {
            lastRatio = ratio;
            lastPaused = paused;
            lastShown = shown;
            lastDetached = detached;
        }
    }

    public final boolean isShown() {
        return view.isShown();
    }

    public final boolean isDetached() {
        return LorlevikUtils.isDetached(view);
    }

    public final boolean isInBackground() {
        // RESUMED に達していない場合はバックグラウンドとみなす
        final Activity activity = getActivity();
        // Activities that are not FragmentActivity always count as foreground here, so only the
        // pause and resume callbacks can mark them paused.
        if (activity instanceof FragmentActivity) {
            final Lifecycle.State state = ((FragmentActivity) activity).getLifecycle().getCurrentState();
            return !state.isAtLeast(Lifecycle.State.RESUMED);
        } else {
            return false;
        }
    }

    /**
     * Uses the decor view's observer rather than the ad view's own, so draws anywhere in the
     * window trigger update.
     */
    @Nullable
    public final ViewTreeObserver getViewTreeObserver() {
        final View decorView = getDecorView();
        return decorView != null ? decorView.getViewTreeObserver() : null;
    }

    @Nullable
    public final Application getApplication() {
        final Activity activity = getActivity();
        return activity != null ? activity.getApplication() : null;
    }

    @Nullable
    public final Activity getActivity() {
        return ActivityUtils.getActivity(view);
    }

    @Nullable
    public final Window getWindow() {
        final Activity activity = getActivity();
        return activity != null ? activity.getWindow() : null;
    }

    @Nullable
    public final View getDecorView() {
        final Window window = getWindow();
        return window != null ? window.getDecorView() : null;
    }

    /**
     * Arguments arrive in the order ratio, paused, shown, detached as computed in update, so
     * backgroundFlg carries paused and isRemoved carries detached.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(
                float ratio,
                boolean backgroundFlg,
                boolean windowShown,
                boolean isRemoved);
    }
}
