// Stand-in for OkHttp 4's RealConnectionPool: the idle connections kept for reuse, with the runner
// of its clean-up and the keep-alive unit. Nothing here opens connections through it.
package connpool;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import taskrun.TaskScheduler;

public final class ConnectionPoolCore {
    public final TaskScheduler scheduler;
    public final TimeUnit keepAliveUnit;
    public final ConcurrentLinkedQueue<Object> connections = new ConcurrentLinkedQueue<>();

    public ConnectionPoolCore(TaskScheduler scheduler, TimeUnit keepAliveUnit) {
        this.scheduler = scheduler;
        this.keepAliveUnit = keepAliveUnit;
    }
}
