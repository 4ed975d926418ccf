// Stand-in for the release job of the folded-in media code's serial job queue: it releases what its
// shared task holds when its turn comes.
package jobs;

import playback.Releasable;
import support.SharedTask;

public final class ReleaseJob extends QueuedJob {
    public final SharedTask sharedTask;

    public ReleaseJob(SharedTask sharedTask) {
        this.sharedTask = sharedTask;
    }

    @Override
    protected void execute() {
        if (sharedTask.source instanceof Releasable) {
            ((Releasable) sharedTask.source).release();
        }
    }
}
