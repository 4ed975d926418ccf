// Stand-in for the owner of a shared task in the folded-in media code (what DelayedRunnable kind 20
// queues a release job for).
package owners;

import support.SharedTask;

public final class TaskOwner {
    public final SharedTask sharedTask;

    public TaskOwner(SharedTask sharedTask) {
        this.sharedTask = sharedTask;
    }
}
