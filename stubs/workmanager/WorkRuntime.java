// Stand-in for WorkManager's WorkManagerImpl (androidx.work, not served here): one per process,
// holding the work specs. Nothing enqueues work here, so the store starts empty.
package workmanager;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import data.WorkEntry;

public final class WorkRuntime {
    private static WorkRuntime instance;

    public final SpecStore database = new SpecStore();

    public static synchronized WorkRuntime getInstance(Context context) {
        if (instance == null) {
            // This is made on demand, whereas WorkManager's needs prior initialisation.
            instance = new WorkRuntime();
        }
        return instance;
    }

    /** The work spec table (WorkSpecDao), by work id. */
    public static final class SpecStore {
        private final Map<String, WorkEntry> specs = new HashMap<>();

        public SpecStore specDao() {
            return this;
        }

        public synchronized WorkEntry findById(String id) {
            return specs.get(id);
        }

        public synchronized void insert(WorkEntry entry) {
            specs.put(entry.id, entry);
        }
    }
}
