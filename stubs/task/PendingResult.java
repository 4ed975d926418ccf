// Stand-in for Guava's ListenableFuture as the folded-in WorkManager and tasks code holds it: a
// Future that also runs listeners once it is done.
package task;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface PendingResult<V> extends Future<V> {
    void addListener(Runnable listener, Executor executor);
}
