// Stand-in for the ad SDK's public utilities (jp.lorlevik.fluctsdk.LorlevikUtils): the helpers its
// internal classes call.
package jp.lorlevik.fluctsdk;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class LorlevikUtils {
    private LorlevikUtils() {
    }

    /** The items joined by the separator, in iteration order; an empty collection gives "". */
    public static String join(String separator, Iterable<?> items) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /** One list holding the items of all the given lists in order; null lists are skipped. */
    @SafeVarargs
    public static <T> List<T> createList(List<? extends T>... lists) {
        List<T> result = new ArrayList<>();
        for (List<? extends T> list : lists) {
            if (list != null) {
                result.addAll(list);
            }
        }
        return result;
    }

    /** A view is detached when it is not attached to a window. */
    public static boolean isDetached(View view) {
        return view.getWindowToken() == null;
    }
}
