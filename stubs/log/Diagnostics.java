// Stand-in for the folded-in task library's diagnostics logger (obfuscated): writes a message to
// the Android log; a null message writes nothing.
package log;

import android.util.Log;

public final class Diagnostics {
    private Diagnostics() {
    }

    public static void report(String message) {
        if (message != null) {
            Log.d("Diagnostics", message);
        }
    }
}
