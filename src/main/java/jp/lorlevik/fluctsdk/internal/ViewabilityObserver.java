/*
 * Tracks whether a view is on screen and tells a listener each time it switches between INVIEW and
 * OUTVIEW. Attaching adds a pre-draw listener to the content view's tree. The first pre-draw after
 * the anchor has a window token sets STARTED and schedules the Poller, which re-posts itself every
 * 100 ms and compares visible area against two separate thresholds. An invisible window or
 * detachment sets STOP. A collected view or clear() sets CLEARED and removes the listeners and any
 * pending poll. A later pre-draw restarts polling only from STOP.
 */
package jp.lorlevik.fluctsdk.internal;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.LorlevikUtils;

public class ViewabilityObserver {
    public static final String tag = "b0";
    public final Handler handler;
    public final ViewabilityListener listener;
    public final Threshold threshold;
    /**
     * Held weakly so that observing does not keep the view alive; once the view is collected, the
     * next poll calls clear().
     */
    public final WeakReference<View> viewRef;
    public final Poller poller;
    public WeakReference<ViewTreeObserver> treeObserverRef;
    public ObserverState observerState;
    public final VisibilityChecker visibilityChecker;
    /**
     * Starts as OUTVIEW, so the first change reported is always to INVIEW.
     */
    public ViewPosition position = ViewPosition.OUTVIEW;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private View.OnAttachStateChangeListener attachStateListener;
    private WeakReference<View> anchorRef = new WeakReference<>(null);

    public enum ObserverState {
        STOP,
        STARTED,
        CLEARED,
    }

    /**
     * inViewRatio is the visible fraction needed to become INVIEW; outViewRatio is the hidden
     * fraction that makes the view OUTVIEW, applied as the visible limit 1 - outViewRatio.
     */
    public static class Threshold {
        public final float inViewRatio;
        public final float outViewRatio;

        public Threshold(float inViewRatio, float outViewRatio) {
            this.inViewRatio = inViewRatio;
            this.outViewRatio = outViewRatio;
        }
    }

    public interface ViewabilityListener {
        void onPositionChanged(ViewPosition newPosition);
    }

    public class Poller implements Runnable {

        public void updatePosition(View target) {
            float inViewThreshold = threshold.inViewRatio;
            // With inViewRatio 0.5 and outViewRatio 0.7, the view turns INVIEW at 50% visible and
            // goes back to OUTVIEW only below 30% visible; in between, the position holds instead
            // of flickering.
            float outViewThreshold = 1.0f - threshold.outViewRatio;
            if (position == ViewPosition.OUTVIEW && visibilityChecker.isViewable(target, inViewThreshold)) {
                position = ViewPosition.INVIEW;
                listener.onPositionChanged(position);
            } else if (position == ViewPosition.INVIEW && !visibilityChecker.isViewable(target, outViewThreshold)) {
                position = ViewPosition.OUTVIEW;
                listener.onPositionChanged(position);
            }
        }

        @Override
        public void run() {
            LorlevikInternalLog.v(tag, "ViewabilityObserver running: instance %d", ViewabilityObserver.this.hashCode());
            // Polls only while STARTED; a poll that was already queued when the state became STOP
            // or CLEARED exits without re-posting, which ends the loop.
            if (observerState != ObserverState.STOP && observerState != ObserverState.CLEARED) {
                View targetView = viewRef.get();
                if (targetView == null) {
                    clear();
                    return;
                }

                // An invisible window only stops polling; the listeners stay registered, so a
                // later pre-draw can restart it.
                if (targetView.getWindowVisibility() != View.VISIBLE) {
                    LorlevikInternalLog.d(tag, "window became invisible. Stop ViewabilityObserver: instance %d", ViewabilityObserver.this.hashCode());
                    observerState = ObserverState.STOP;
                    return;
                }

                updatePosition(targetView);

                handler.postDelayed(this, 100);
            }
        }
    }

    public static class VisibilityChecker {
        public Rect visibleRect = new Rect();

        public boolean isViewable(View view, float thresholdRatio) {
            if (view == null || view.getVisibility() != View.VISIBLE ||
                    LorlevikUtils.isDetached(view)) {
                return false;
            }

            if (!view.getGlobalVisibleRect(visibleRect)) {
                return false;
            }

            // long keeps large areas from overflowing int; for example, 100x50 visible on a
            // 100x200 view is 5000 of 20000, which is viewable for ratio 0.25 but not for 0.3.
            long visibleArea = (long)visibleRect.width() * visibleRect.height();
            long areaSize = (long)view.getWidth() * view.getHeight();

            // A view with zero width or height counts as not viewable at any threshold, even 0.
            if (areaSize <= 0) {
                return false;
            }

            return visibleArea >= (areaSize * thresholdRatio);
        }
    }

    public enum ViewPosition {
        INVIEW,
        OUTVIEW
    }

    public ViewabilityObserver(View view, Threshold threshold, ViewabilityListener listener) {
        this(view, threshold, new VisibilityChecker(), new Handler(), listener);
    }

    public ViewabilityObserver(
        View view,
        Threshold threshold,
        VisibilityChecker visibilityChecker,
        Handler handler,
        ViewabilityListener listener) {
        this.listener = listener;
        this.viewRef = new WeakReference<>(view);
        this.threshold = threshold;
        this.visibilityChecker = visibilityChecker;
        this.poller = new Poller();
        this.handler = handler;
        this.treeObserverRef = new WeakReference<>(null);
        this.observerState = ObserverState.STOP;

        if (view != null) {
            attach(view.getContext(), view);
        }
    }

    public void clear() {
        LorlevikInternalLog.d(tag, "Clear ViewabilityObserver: instance %d", hashCode());
        observerState = ObserverState.CLEARED;
        ViewTreeObserver observer = treeObserverRef.get();
        View anchor = anchorRef.get();
        // If the stored tree observer was collected or is no longer alive, the anchor's current
        // observer is used instead, because a ViewTreeObserver that is not alive rejects removals.
        if ((observer == null || !observer.isAlive()) && anchor != null) {
            observer = anchor.getViewTreeObserver();
        }
        if (preDrawListener != null && observer != null && observer.isAlive()) {
            observer.removeOnPreDrawListener(preDrawListener);
        }
        if (attachStateListener != null && anchor != null) {
            anchor.removeOnAttachStateChangeListener(attachStateListener);
        }
        preDrawListener = null;
        attachStateListener = null;
        anchorRef.clear();
        treeObserverRef.clear();
        handler.removeCallbacks(poller);
    }

    public void attach(Context context, final View anchor) {
        ViewTreeObserver observer = treeObserverRef.get();
        // A still-referenced observer means attach already ran, so repeated calls do not add a
        // second pre-draw listener; clear() empties the reference, which allows attaching again.
        if (observer != null) {
            return;
        }

        View contentView = DeviceUtils.findContentView(context, anchor);
        if (contentView == null) {
            return;
        }

        observer = contentView.getViewTreeObserver();
        treeObserverRef = new WeakReference<>(observer);
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (observerState != ObserverState.CLEARED && observerState != ObserverState.STARTED) {
                    IBinder token = anchor.getWindowToken();

                    // Without a window token the anchor is not in a window yet, so this waits for
                    // a later pre-draw; returning true lets the draw continue.
                    if (token == null) {
                        return true;
                    }

                    LorlevikInternalLog.d(tag, "Start ViewabilityObserver: instance %d", ViewabilityObserver.this.hashCode());
                    observerState = ObserverState.STARTED;
                    handler.postDelayed(poller, 100);
                }

                return true;
            }
        };
        observer.addOnPreDrawListener(preDrawListener);

        anchorRef = new WeakReference<>(anchor);
        attachStateListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LorlevikInternalLog.d(tag, "Detached from window. Stop ViewabilityObserver: instance %d", ViewabilityObserver.this.hashCode());
                // This only stops polling and does not call clear(), so a later pre-draw while the
                // anchor has a window token starts polling again.
                observerState = ObserverState.STOP;
            }
        };
        anchor.addOnAttachStateChangeListener(attachStateListener);
    }

    public ViewPosition getPosition() {
        return position;
    }
}
