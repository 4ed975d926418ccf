// Stand-in for OkHttp 4's TaskRunner: the one runner of the library's background tasks (here an
// executor of daemon threads).
package taskrun;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskScheduler {
    public static final TaskScheduler INSTANCE = new TaskScheduler();

    public final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "OkHttp TaskRunner");
        thread.setDaemon(true);
        return thread;
    });

    private TaskScheduler() {
    }
}
