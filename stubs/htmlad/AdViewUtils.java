// Stand-in for a piece of an HTML ad SDK folded into the code under the name it gives it; ads load
// nothing here.
// The zones whose ad was clicked.
package htmlad;

import java.util.HashSet;
import java.util.Set;

public final class AdViewUtils {
    private static final Set<String> clickedZones = new HashSet<>();

    private AdViewUtils() {
    }

    public static synchronized void release(String zoneId) {
        clickedZones.add(zoneId);
    }
}
