package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

/* Dialog that also forwards every touch event to the activity's
 * ScaleGestureDetector, so the map can be pinch-zoomed. */
public final class TouchForwardDialog extends Dialog {
    public final DialogClickListener owner;

    public TouchForwardDialog(DialogClickListener owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {

        super.dispatchTouchEvent(ev);
        // Throws if scaleDetector is still null. Returning false ignores what super returned.
        owner.activity.scaleDetector.onTouchEvent(ev);
        return false;
    }
}
