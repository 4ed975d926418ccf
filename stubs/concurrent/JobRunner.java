// Stand-in for OkHttp's TaskRunner (concurrent): hands queued jobs to worker loops (DelayedRunnable's
// default kind) on its backend's threads.
package concurrent;

import java.util.ArrayDeque;
import java.util.logging.Logger;

import backend.ExecutorBackend;

public final class JobRunner {
    public static final Logger logger = Logger.getLogger(JobRunner.class.getName());

    public final ExecutorBackend backend;
    private final ArrayDeque<Job> ready = new ArrayDeque<>();

    public JobRunner(ExecutorBackend backend) {
        this.backend = backend;
    }

    public synchronized void schedule(Job job) {
        ready.add(job);
    }

    // Called under this runner's monitor: the next ready job, or null when none is left.
    public Job awaitJob() {
        return ready.poll();
    }

    public static void runJob(JobRunner runner, Job job) {
        long delay = job.runOnce();
        if (delay != -1L) {
            synchronized (runner) {
                runner.ready.add(job);
            }
        }
    }
}
