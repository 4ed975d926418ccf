// Stand-in for a piece of the measurement library (Firebase Analytics internals) folded into the
// code under the name it gives it; no measurement service runs here.
// The registered trigger URIs by id, with the time of each; kept in memory.
package tracking;

import android.util.SparseArray;

public final class TriggerStore {
    private SparseArray<Long> triggers = new SparseArray<>();

    public synchronized SparseArray<Long> loadTriggers() {
        return triggers.clone();
    }

    public synchronized void saveTriggers(SparseArray<Long> triggers) {
        this.triggers = triggers.clone();
    }
}
