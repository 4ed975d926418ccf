/*
 * Turns pinch gestures into map zoom for three activities, picking the Asia, Europe or Japan map
 * by mode; any mode other than 0 or 1 goes to Japan. Each handler adds 1 minus the gesture's scale
 * factor to the activity's zoom value and clamps it to 0.5 to 5.0. It then sets the frameMap
 * layout's scale to the reciprocal, pivoting on the top-left corner.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import net.obdefen.myojiFalconry.AsiaActivity;
import net.obdefen.myojiFalconry.EuropeActivity;
import net.obdefen.myojiFalconry.JapanActivity;
import net.obdefen.myojiFalconry.R;

public final class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	/**
	 * Mode 0 requires the target to be an AsiaActivity, mode 1 a EuropeActivity, and any other
	 * mode a JapanActivity; a mismatch throws ClassCastException on the first pinch.
	 */
	public final int mode;

	public final NavigationBaseActivity target;

	public ZoomGestureListener(final NavigationBaseActivity residence, final int residenceMode) {
		mode = residenceMode;
		target = residence;
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		switch (this.mode) {
			case 0:
				return onScale0(target, detector);
			case 1:
				return onScale1(target, detector);
			default:
				return onScale2(target, detector);
		}
	}

	private boolean onScale0(final NavigationBaseActivity baseActivity, final ScaleGestureDetector detector) {
		// Spreading the fingers gives a factor above 1, so the zoom value falls. A factor of 1.1
		// with zoom 1.0 gives 0.9, and the frame scale goes from 1.0 to about 1.11, enlarging the
		// map.
		final float orig = 1.0f-detector.getScaleFactor();
		final AsiaActivity activity = (AsiaActivity) baseActivity;
		final float previousZoom = activity.zoom;
		activity.zoom = orig + previousZoom;
		// 0.5〜5.0の範囲に収める
		if (activity.zoom < 0.5f) {activity.zoom = 0.5f;}
		// With this clamp, the frame scale stays between 0.2 (zoom 5.0) and 2.0 (zoom 0.5).
		if (activity.zoom > 5.0f) {activity.zoom = 5.0f;}
		final FrameLayout frame = (FrameLayout) activity.findViewById(R.id.frameMap);
		final float valFromX = 1.0f / previousZoom;
		final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(frame,
				PropertyValuesHolder.ofFloat("scaleX", valFromX, 1.0f / activity.zoom),
				PropertyValuesHolder.ofFloat("scaleY", valFromX, 1.0f / activity.zoom),
				PropertyValuesHolder.ofFloat("pivotX", 0.0f, 0.0f),
//			pivotX:フレームの左上を中心に拡大・縮小
				PropertyValuesHolder.ofFloat("pivotY", 0.0f, 0.0f)
		);
		// Zero duration applies the new scale at once instead of animating it.
		animator.setDuration(0);
		animator.start();
		// Returning true tells the detector the event was handled, so the next factor is measured
		// from this point rather than accumulated.
		return true;
	}

	private boolean onScale1(final NavigationBaseActivity baseActivity, final ScaleGestureDetector detector) {
		final float factor = 1.0f-detector.getScaleFactor();
		final EuropeActivity activity = (EuropeActivity) baseActivity;
		final float previousZoom = activity.scale;
		// Uses the same arithmetic and clamp as onScale0, applied to the Europe activity's scale
		// field.
		activity.scale = factor + previousZoom;
		// 0.5〜5.0の範囲に収める
		if (activity.scale < 0.5f) {activity.scale = 0.5f;}
		if (activity.scale > 5.0f) {activity.scale = 5.0f;}
		final FrameLayout frame = (FrameLayout) activity.findViewById(R.id.frameMap);
		final float valFromX = 1.0f / previousZoom;
		final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(frame,
				PropertyValuesHolder.ofFloat("scaleX",   valFromX, 1.0f / activity.scale),
				PropertyValuesHolder.ofFloat("scaleY",   valFromX, 1.0f / activity.scale),
				PropertyValuesHolder.ofFloat("pivotX", 0.0f, 0.0f),
				//pivotX:フレームの左上を中心に拡大・縮小
				PropertyValuesHolder.ofFloat("pivotY", 0.0f, 0.0f)
		);
		animator.setDuration(0);
		animator.start();
		return true;
	}

	private boolean onScale2(final NavigationBaseActivity baseActivity, final ScaleGestureDetector detector) {
		final float result = 1.0f-detector.getScaleFactor();
		final JapanActivity activity = (JapanActivity) baseActivity;
		final float previousZoom = activity.mapScale;
		// Uses the same arithmetic and clamp as onScale0, applied to the Japan activity's mapScale
		// field.
		activity.mapScale = result + previousZoom;
		// 0.5〜5.0の範囲に収める
		if (activity.mapScale < 0.5f) {activity.mapScale = 0.5f;}
		if (activity.mapScale > 5.0f) {activity.mapScale = 5.0f;}
		final FrameLayout frame = (FrameLayout) activity.findViewById(R.id.frameMap);
		final float valFromX = 1.0f / previousZoom;
		final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(frame,
				PropertyValuesHolder.ofFloat("scaleX",   valFromX , 1.0f / activity.mapScale),
				PropertyValuesHolder.ofFloat("scaleY",   valFromX , 1.0f / activity.mapScale),
				PropertyValuesHolder.ofFloat("pivotX", 0.0f, 0.0f),
//			pivotX:フレームの左上を中心に拡大・縮小
				PropertyValuesHolder.ofFloat("pivotY", 0.0f, 0.0f)
		);
		animator.setDuration(0);
		animator.start();
		return true;
	}

}
