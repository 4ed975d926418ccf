// Stand-in for the media player's Util (an outside library folded into the app): clamping and a
// floor search over a sorted array (the same search as the ads library's copy, er.l).
package app.util;

import com.google.android.gms.internal.ads.er;

public final class MathUtil {
    private MathUtil() {
    }

    public static long constrainValue(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * The index of the last element below value (at or below it when inclusive), kept at 0 or
     * above.
     */
    public static int binarySearchFloor(long[] array, long value, boolean inclusive) {
        return er.l(array, value, inclusive);
    }
}
