// Stand-in for a piece of the measurement library (Firebase Analytics internals) folded into the
// code under the name it gives it; no measurement service runs here.
// An event of a conditional property (triggered, timed out or expired).
package tracking;

import android.os.Bundle;

public final class TriggerEvent {
    public final String name;
    public final Bundle params;
    public final String origin;
    public final long timestamp;

    public TriggerEvent(String name, Bundle params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }
}
