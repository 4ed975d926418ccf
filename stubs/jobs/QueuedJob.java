// Stand-in for a job of the folded-in media code's serial job queue: when it has run, the queue
// moves on to its next job.
package jobs;

import data.ValueHolder;

public abstract class QueuedJob implements Runnable {
    public ValueHolder queue;

    protected abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } finally {
            queue.secondary = null;
            queue.startNext();
        }
    }
}
