// Stand-in for playservices.PlayServicesAvailability (outside code that is not in the tree): Google Play services' availability check. There are no Play services on this machine, so every check answers SERVICE_MISSING (1).
package playservices;

import android.content.Context;

public class PlayServicesAvailability {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    public static final PlayServicesAvailability instance = new PlayServicesAvailability();

    public int checkAvailability(Context context, int minApkVersion) {
        // Both arguments are ignored, unlike Google Play services' check, which inspects the
        // installed services.
        return SERVICE_MISSING;
    }
}
