// Stand-in for a piece of maio's SDK (the end card an HTML ad shows when its video closes) under a
// name given here; ads load nothing here.
package jp.maio.sdk.android;

import android.content.Context;
import android.widget.FrameLayout;

public class EndCardView extends FrameLayout {
    public EndCardView(Context context) {
        super(context);
    }

    // Shows the end card over the other views.
    public void a(int playTime, int duration, int kind, boolean skipped) {
        bringToFront();
        requestLayout();
    }
}
