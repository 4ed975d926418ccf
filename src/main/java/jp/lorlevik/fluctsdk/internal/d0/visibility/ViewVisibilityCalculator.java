/*
 * Computes the fraction of a view's area that is visible on screen. It reaches the activity's
 * content view from the view and takes the content view's on-screen rectangle. It clips that
 * rectangle to the display size, clips the view's rectangle to the result, and divides the overlap
 * by the view's full area. Both rectangles come from getLocationOnScreen plus measured sizes, so
 * they share screen coordinates.
 */
package jp.lorlevik.fluctsdk.internal.d0.visibility;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.lorlevik.fluctsdk.internal.ActivityUtils;

public class ViewVisibilityCalculator {
    public final View view;
    public final DisplaySizeProvider sizeProvider;

    public ViewVisibilityCalculator(View view, DisplaySizeProvider sizeProvider) {
        this.view = view;
        this.sizeProvider = sizeProvider;
    }

    /**
     * Example: display 1080x1920, content (0,0)-(1080,1920), view at (0,1800) measuring 1080x240
     * gives view bottom 2040, visible rect (0,1800)-(1080,1920), so 1080*120 / (1080*240) = 0.5.
     */
    public float getVisibleRatio() {
        final ViewSize displaySize = getScreenSize();
        final ViewGroup contentView = getContentView();
        // Without a display, or without an activity, window or decor view reachable from the view,
        // the ratio is 0 rather than an error.
        if (displaySize == null || contentView == null) {
            return 0f;
        }

        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        final Rect windowRect = new Rect(
                location[0],
                location[1],
                location[0] + contentView.getMeasuredWidth(),
                location[1] + contentView.getMeasuredHeight());

        // コンテンツ領域を画面内に収まる範囲に切り詰める
        final Rect windowAvailableRect = new Rect(
                windowRect.left < 0 ? 0 : windowRect.left,
                windowRect.top < 0 ? 0 : windowRect.top,
                windowRect.right > displaySize.width ? displaySize.width : windowRect.right,
                windowRect.bottom > displaySize.height ? displaySize.height : windowRect.bottom
        );

        // ビュー領域のうち表示可能な範囲と重なる部分
        final ViewRect viewRect = getViewRect();
        // Each edge of the view is clamped to the visible content area. If the view lies wholly
        // outside on one axis, that side of the rectangle is negative and is counted as 0 below,
        // so the ratio is 0.
        final Rect visibleRect = new Rect(
                viewRect.left < windowAvailableRect.left ? windowAvailableRect.left : viewRect.left,
                viewRect.top < windowAvailableRect.top ? windowAvailableRect.top : viewRect.top,
                viewRect.right > windowAvailableRect.right ? windowAvailableRect.right : viewRect.right,
                viewRect.bottom > windowAvailableRect.bottom ? windowAvailableRect.bottom : viewRect.bottom
        );

        final float areaOfViewRect = viewRect.getHeight() * viewRect.getWidth();
        final float ratio = (Math.max(0, visibleRect.width()) * Math.max(0, visibleRect.height())) / areaOfViewRect;
        return ratio < 0.0f ? 0.0f : ratio;
    }

    @NonNull
    public ViewRect getViewRect() {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new ViewRect(
                location[0],
                location[1],
                location[0] + view.getMeasuredWidth(),
                location[1] + view.getMeasuredHeight());
    }

    public ViewSize getScreenSize() {
        return sizeProvider.getScreenSize();
    }

    @Nullable
    public final ViewGroup getContentView() {
        final View decorView = getDecorView();
        return decorView != null ? (ViewGroup) decorView.findViewById(android.R.id.content) : null;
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
}
