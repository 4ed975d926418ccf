// Stand-in for a Google Mobile Ads internal piece (display helpers) under the name the folded-in code
// gives it; ads load nothing here.
package util;

import android.content.Context;
import android.util.TypedValue;

public final class DisplayUtil {
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
