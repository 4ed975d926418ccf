// Stand-in for a piece of the measurement library (Firebase Analytics internals) folded into the
// code under the name it gives it; no measurement service runs here.
// The measurement data of one app: its id and its conditional properties by name.
package tracking;

import java.util.HashMap;
import java.util.Map;

public final class ImageButtonClickListener {
    public final String appId;
    public final Map<String, TriggerRecord> records = new HashMap<>();

    public ImageButtonClickListener(String appId) {
        this.appId = appId;
    }
}
