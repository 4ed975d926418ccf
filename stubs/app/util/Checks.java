// Stand-in for the media player's Assertions and Log (an outside library folded into the app).
package app.util;

import android.util.Log;

public final class Checks {
    private Checks() {
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static Object checkStateNotNull(Object reference) {
        if (reference == null) {
            throw new IllegalStateException();
        }
        return reference;
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }
}
