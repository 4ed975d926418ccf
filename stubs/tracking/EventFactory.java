// Stand-in for a piece of the measurement library (Firebase Analytics internals) folded into the
// code under the name it gives it; no measurement service runs here.
// Builds the events of a conditional property from their names and parameters.
package tracking;

import android.os.Bundle;

public final class EventFactory {

    public TriggerEvent createEvent(String name, Bundle params, String origin, long timestamp, boolean checkName) {
        if (name == null) {
            return null;
        }
        if (checkName && (name.isEmpty() || name.length() > 40)) {
            throw new IllegalArgumentException("Invalid conditional property event name");
        }
        return new TriggerEvent(name, params != null ? new Bundle(params) : new Bundle(), origin, timestamp);
    }
}
