// Stand-in for a piece of the measurement library (Firebase Analytics internals) folded into the
// code under the name it gives it; no measurement service runs here.
// The measurement config: flags set for an app id (null: for every app), else their defaults.
package tracking;

import java.util.HashMap;
import java.util.Map;

public final class FlagConfig {
    public final Map<String, Boolean> values = new HashMap<>();

    public boolean isFlagEnabled(String appId, Flags flag) {
        Boolean value = values.get(appId + ":" + flag.name);
        if (value == null) {
            value = values.get(null + ":" + flag.name);
        }
        return value != null ? value : flag.defaultValue;
    }
}
