/*
 * Reports the full pixel size of the display a view is on, read through Display.getRealMetrics,
 * and returns null while the view has no Display, for example before it is attached.
 */
package jp.lorlevik.fluctsdk.internal.d0.visibility;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

public class DisplaySizeProvider {
    public final View view;

    public DisplaySizeProvider(View view) {
        this.view = view;
    }

    public ViewSize getScreenSize() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        final Display display = view.getDisplay();
        if (display == null) {
            return null;
        }

        display.getRealMetrics(displayMetrics);
        return new ViewSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }
}
