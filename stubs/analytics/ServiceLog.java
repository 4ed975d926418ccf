// Stand-in for the measurement library's log: one writer per level, each to the Android log.
package analytics;

import android.util.Log;

public final class ServiceLog {
    public final Level error = new Level(Log.ERROR);
    public final Level warning = new Level(Log.WARN);
    public final Level info = new Level(Log.INFO);
    public final Level debug = new Level(Log.DEBUG);
    public final Level verbose = new Level(Log.VERBOSE);

    public static final class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "FA", message);
        }

        public void logValue(Object value, String message) {
            Log.println(priority, "FA", message + ": " + value);
        }

        public void logValues(String message, Object first, Object second) {
            Log.println(priority, "FA", message + ", " + first + ", " + second);
        }
    }
}
