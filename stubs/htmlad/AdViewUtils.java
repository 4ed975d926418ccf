// Stand-in for a piece of an HTML ad SDK folded into the code under the name it gives it; ads load
// nothing here.
// The zones whose ad was clicked.
package htmlad;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class AdViewUtils {
    private static final Set<String> clickedZones = new HashSet<>();
    // the app's listener of each zone
    public static final Map<String, adsdk.AdEventListener> listeners = new HashMap<>();

    private AdViewUtils() {
    }

    public static synchronized void release(String zoneId) {
        clickedZones.add(zoneId);
    }

    public static synchronized adsdk.AdEventListener getListener(String zoneId) {
        return listeners.get(zoneId);
    }
}
