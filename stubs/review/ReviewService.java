// Stand-in for Play Core's in-app review service (ReviewManager's service side). No Play Store runs
// here, so it has no service connector and every review request fails.
package review;

import android.content.Context;

import common.PlayLogger;
import service.ServiceConnector;

public final class ReviewService {
    public static final PlayLogger LOGGER = new PlayLogger("ReviewService");

    public final String packageName;
    // Play Store の接続先 (ここには無い)
    public final ServiceConnector connector;

    public ReviewService(Context context) {
        this.packageName = context.getPackageName();
        this.connector = null;
    }
}
