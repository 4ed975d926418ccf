// Stand-in for WorkManager's Logger (androidx.work, not served here): writes to the Android log.
package work;

import android.util.Log;

public final class WorkLog {
    private static final WorkLog INSTANCE = new WorkLog();

    public static WorkLog get() {
        return INSTANCE;
    }

    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    public void debug(String tag, String message) {
        // This always logs, unlike WorkManager's level-filtered Logger.
        Log.d(tag, message);
    }

    public void debugFailure(String tag, String message, Throwable failure) {
        Log.d(tag, message, failure);
    }
}
