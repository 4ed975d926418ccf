// Stand-in for a two-slot holder of the folded-in media code: primary and secondary values. As a job
// queue, primary is the waiting jobs (an ArrayDeque) and secondary the running one; startNext runs
// the next waiting job.
package data;

import java.util.ArrayDeque;

import jobs.QueuedJob;

public final class ValueHolder {
    public Object primary;
    public Object secondary;

    public ValueHolder(Object primary, Object secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public void startNext() {
        QueuedJob job = (QueuedJob) ((ArrayDeque) primary).poll();
        secondary = job;
        if (job != null) {
            job.run();
        }
    }
}
