package net.obdefen.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Scroll view that scrolls its one child (a country map larger than the screen) both ways by
 * dragging. The child is measured at its own size; scrolling stays within it.
 */
public class BothScrollView extends FrameLayout {

	private final int touchSlop;
	private float lastX;
	private float lastY;
	private boolean dragging;

	public BothScrollView(final Context context) {
		this(context, null);
	}

	public BothScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void measureChild(final View child, final int parentWidthMeasureSpec, final int parentHeightMeasureSpec) {
		// UNSPECIFIED on both axes lets the child take its full size, larger than this view,
		// instead of being clamped to it.
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	@Override
	protected void measureChildWithMargins(final View child, final int parentWidthMeasureSpec, final int widthUsed, final int parentHeightMeasureSpec, final int heightUsed) {
		// FrameLayout measures through this method, so margins are ignored here just as in
		// measureChild.
		measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The map's own buttons get the tap; a move past the slop becomes a scroll.
			if (Math.abs(ev.getX() - lastX) > touchSlop || Math.abs(ev.getY() - lastY) > touchSlop) {
				// Returning true from then on takes the stream from the child, and the child gets
				// a cancel.
				dragging = true;
				// Reset here, so the first scroll step starts at the point where the slop was
				// passed, without a jump.
				lastX = ev.getX();
				lastY = ev.getY();
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			// DOWN must return true, or no MOVE reaches this view when no child took the touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Inverted delta: the finger moving 30 px right gives scrollBy(-30, 0). The cast drops
			// fractions of a pixel.
			scrollBy((int) (lastX - ev.getX()), (int) (lastY - ev.getY()));
			lastX = ev.getX();
			lastY = ev.getY();
			return true;
		default:
			dragging = false;
			return true;
		}
	}

	/** Keeps the view inside the child: 0 to child size minus view size on each axis. */
	@Override
	public void scrollTo(final int x, final int y) {
		if (getChildCount() == 0) {
			super.scrollTo(x, y);
			return;
		}
		final View child = getChildAt(0);
		// Example: a child 1200 wide in a 400 wide view gives x from 0 to 800. A smaller child
		// gives 0. scrollBy comes through here too.
		final int maxX = Math.max(0, child.getWidth() - getWidth());
		final int maxY = Math.max(0, child.getHeight() - getHeight());
		super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
	}
}
