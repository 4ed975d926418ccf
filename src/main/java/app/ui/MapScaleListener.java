/*
 * Turns pinch gestures into a zoom level kept on the owning activity. It applies that level at
 * once to the dialog's map frame, scaling the frame by the inverse of the level about its top-left
 * corner.
 */
package app.ui;

import net.obdefen.myojiFalconry.R;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

public final class MapScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final Dialog dialog;
    public final DialogClickListener owner;

    public MapScaleListener(final DialogClickListener owner, final TouchForwardDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final boolean onScale(final ScaleGestureDetector scaleGestureDetector) {
        final float previousZoom = this.owner.activity.zoom;
        // Spreading the fingers gives a factor above 1, which lowers zoom. For example, zoom 1.5
        // with factor 1.1 becomes 1.4, and the frame scale goes from 0.667 to 0.714.
        this.owner.activity.zoom += 1.0f - scaleGestureDetector.getScaleFactor();
        // The clamp to 1.0..2.5 keeps the frame scale between 0.4 and 1.0.
        if (this.owner.activity.zoom < 1.0f) {
            this.owner.activity.zoom = 1.0f;
        }
        if (this.owner.activity.zoom > 2.5f) {
            this.owner.activity.zoom = 2.5f;
        }
        // scale from the previous zoom to the clamped new zoom
        ObjectAnimator.ofPropertyValuesHolder((Object) ((FrameLayout) this.dialog.findViewById(R.id.mapFrame)), new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scaleX", new float[]{1.0f / previousZoom, 1.0f / this.owner.activity.zoom}), PropertyValuesHolder.ofFloat("scaleY", new float[]{1.0f / previousZoom, 1.0f / this.owner.activity.zoom}), PropertyValuesHolder.ofFloat("pivotX", new float[]{0.0f, 0.0f}), PropertyValuesHolder.ofFloat("pivotY", new float[]{0.0f, 0.0f})}).setDuration(0L).start();
        // Returning true tells the detector the change was consumed, so the next factor is
        // measured from this point.
        return true;
    }
}
