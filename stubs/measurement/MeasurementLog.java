// Stand-in for the measurement library's service log (an internal of Firebase/Play Services
// measurement, not available here). Only the error channel that GameDatabase writes to is kept;
// it prints to Android's log.
package measurement;

import android.util.Log;

public final class MeasurementLog {

    public final Channel error = new Channel();

    public static final class Channel {

        public void log(String message) {
            Log.e("Measurement", message);
        }

        public void logWithValue(Object value, String message) {
            Log.e("Measurement", message + ": " + value);
        }
    }
}
