// Stand-in for the measurement library's trigger registrar: the trigger URIs waiting to register.
package analytics;

import java.util.ArrayList;
import java.util.List;

public final class TriggerRegistrar {
    public final List<String> pending = new ArrayList<>();

    public synchronized void registerPending() {
        pending.clear();
    }
}
