// Stand-in for the measurement library's event logger component (as the callers name it): keeps
// the events logged on this device; nothing is uploaded.
package measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class KamonFragment {

    public Object owner;
    public final List<Bundle> events = new ArrayList<>();

    public KamonFragment(ShopScreen owner) {
        this.owner = owner;
    }

    public void logEventInternal(String origin, String name, Bundle params, boolean a, boolean b, long timestampMillis) {
        Bundle event = new Bundle(params == null ? new Bundle() : params);
        event.putString("_o", origin);
        event.putString("_n", name);
        event.putLong("_t", timestampMillis);
        synchronized (events) {
            events.add(event);
        }
    }
}
