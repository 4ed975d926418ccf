// Stand-in for OkHttp's TaskRunner.RealBackend: the thread pool that runs the worker loops.
package backend;

import java.util.concurrent.Executor;

public final class ExecutorBackend {
    public final Executor executor;

    public ExecutorBackend(Executor executor) {
        this.executor = executor;
    }
}
