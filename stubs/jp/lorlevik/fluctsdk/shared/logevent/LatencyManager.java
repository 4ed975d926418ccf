// Stand-in for jp.lorlevik.fluctsdk.shared.logevent.LatencyManager, a part of the Lorlevik ad SDK that is not in the tree: the time since the last event, added to each log event, one instance per process.
package jp.lorlevik.fluctsdk.shared.logevent;

import android.os.SystemClock;

public class LatencyManager {
    private static final LatencyManager instance = new LatencyManager();

    private long last = -1;

    public static LatencyManager getInstance() {
        return instance;
    }

    /** Milliseconds since the previous call, or 0 on the first. */
    public synchronized long getLatency() {
        long now = SystemClock.elapsedRealtime();
        long latency = last < 0 ? 0 : now - last;
        last = now;
        return latency;
    }
}
