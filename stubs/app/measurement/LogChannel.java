// Stand-in for Firebase measurement's log channel (obfuscated internals folded into the game): one
// priority of the measurement log, written to android.util.Log.
package app.measurement;

import android.util.Log;

public class LogChannel {
    public final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        Log.println(priority, "FA", message);
    }

    public void logOneArg(Object arg, String message) {
        Log.println(priority, "FA", message + ": " + arg);
    }

    public void logTwoArgs(String message, Object arg1, Object arg2) {
        Log.println(priority, "FA", message + ": " + arg1 + ", " + arg2);
    }

    public void logThreeArgs(String message, Object arg1, Object arg2, Object arg3) {
        Log.println(priority, "FA", message + ": " + arg1 + ", " + arg2 + ", " + arg3);
    }
}
