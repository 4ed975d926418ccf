package f2;

import android.util.Log;

/** Stand-in for an ad SDK's (minified) logger: j logs an error with its cause. */
public final class g_2 {
    private g_2() {
    }

    public static void j(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }
}
