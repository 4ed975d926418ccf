/*
 * Gesture listener that returns true for every down and double-tap event, marking them as
 * consumed.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class TapConsumingGestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }
}
