// Stand-in for WorkManager's ListenableWorker (androidx.work, not served here), as far as the
// folded-in WorkManager code calls it: the worker's context, its work, and the foreground info
// that a worker without its own implementation cannot give.
package androidx.work;

import android.content.Context;

import future.ForegroundSetter;
import task.PendingResult;

public abstract class ListenableWorker {
    private final Context appContext;

    public ListenableWorker(Context appContext) {
        this.appContext = appContext;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public abstract PendingResult startWork();

    public PendingResult getForegroundInfoAsync() {
        ForegroundSetter future = new ForegroundSetter();
        future.setException(new IllegalStateException("Expedited WorkRequests require a ListenableWorker to provide an implementation for `getForegroundInfoAsync()`"));
        return future;
    }
}
