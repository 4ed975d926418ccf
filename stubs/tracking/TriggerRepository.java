// Stand-in for a piece of the measurement library (Firebase Analytics internals) folded into the
// code under the name it gives it; no measurement service runs here.
// The measurement service's side: the apps it holds data for and the work queued for it.
package tracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TriggerRepository {
    public final Map<String, ImageButtonClickListener> listeners = new HashMap<>();
    public List<Runnable> pendingTasks;
    private final ShopSession session;

    public TriggerRepository(ShopSession session) {
        this.session = session;
    }

    public void verifyState() {
        ShopScreen.checkReady(session);
    }

    public ShopSession scheduler() {
        return session;
    }

    public ImageButtonClickListener findListener(String appId) {
        return listeners.get(appId);
    }

    public void applyRecord(TriggerRecord record, ImageButtonClickListener app) {
        app.records.put(record.condition.name, record);
    }

    public void cancelRecord(TriggerRecord record, ImageButtonClickListener app) {
        app.records.remove(record.condition.name);
    }

    public void runPending() {
        if (pendingTasks == null) {
            return;
        }
        List<Runnable> tasks = new ArrayList<>(pendingTasks);
        pendingTasks.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
