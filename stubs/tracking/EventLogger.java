// Stand-in for a piece of the measurement library (Firebase Analytics internals) folded into the
// code under the name it gives it; no measurement service runs here.
package tracking;

import android.util.Log;

public final class EventLogger {
    public final LogChannel errorLog = new LogChannel(Log.ERROR);
    public final LogChannel warningLog = new LogChannel(Log.WARN);
    public final LogChannel debugLog = new LogChannel(Log.DEBUG);
    public final LogChannel verboseLog = new LogChannel(Log.VERBOSE);
}
