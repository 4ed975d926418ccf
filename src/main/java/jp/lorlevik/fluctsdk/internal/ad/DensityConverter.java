/*
 * Converts between dp and pixels using the display density of the given context's resources. Both
 * integer dp methods delegate to dpToPx.
 */
package jp.lorlevik.fluctsdk.internal.ad;

import android.content.Context;

import androidx.annotation.NonNull;

public class DensityConverter {
    @NonNull
    public final Context context;

    public DensityConverter(@NonNull Context context) {
        this.context = context;
    }

    public int dipToPixels(@NonNull Integer dip) {
        return dpToPx(dip);
    }

    public int dipToPixelSize(@NonNull Integer dip) {
        return dpToPx(dip);
    }

    public int dpToPx(@NonNull Integer dp) {
        if (dp == null) {
            throw new NullPointerException("Anomaly argument detected!");
        }
        // The cast truncates toward zero: 50 dp at density 2.625 gives 131.25, which becomes 131
        // px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public float pxToDp(int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
