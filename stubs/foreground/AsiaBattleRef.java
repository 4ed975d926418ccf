// Stand-in for WorkManager's foreground runnable (under the name the folded-in code gives it): the
// worker whose foreground info is asked for.
package foreground;

import androidx.work.ListenableWorker;

public class AsiaBattleRef {
    public final ListenableWorker worker;

    public AsiaBattleRef(ListenableWorker worker) {
        this.worker = worker;
    }
}
