// Stand-in for the ad SDK's debug logger: writes a message to the Android log (a null message, as
// the minified callers pass, writes nothing).
package logging;

import android.util.Log;

public final class AdLogger {

    private AdLogger() {
    }

    public static void log(String message) {
        if (message != null) {
            Log.v("AdSdk", message);
        }
    }

    public static void debug(String message) {
        if (message != null) {
            Log.d("AdSdk", message);
        }
    }

    public static void error(String message) {
        if (message != null) {
            Log.e("AdSdk", message);
        }
    }
}
