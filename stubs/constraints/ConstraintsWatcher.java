// Stand-in for WorkManager's WorkConstraintsTracker (androidx.work, not served here). No constraint
// controllers (battery, network, storage) run here, so every tracked work counts as met.
package constraints;

import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import data.WorkEntry;

public final class ConstraintsWatcher {
    private final Set<String> tracked = new HashSet<>();

    public ConstraintsWatcher(Context context, Executor taskExecutor, Object callback) {
    }

    public synchronized void track(List<WorkEntry> entries) {
        tracked.clear();
        for (WorkEntry entry : entries) {
            tracked.add(entry.id);
        }
    }

    public synchronized boolean allMet(String id) {
        return tracked.contains(id);
    }
}
