// Stand-in for Google Mobile Ads' client logger (under the name the mediation adapters use): writes
// a debug line or a warning with its cause to the Android log. Ads load nothing here.
package logging;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void debug(String message) {
        Log.d("Ads", message);
    }

    public static void warn(String message, Throwable cause) {
        Log.w("Ads", message, cause);
    }

    public static void error(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }

    // the HTML ad SDK's debug line
    public static void log(String message) {
        Log.d("Ads", String.valueOf(message));
    }
}
