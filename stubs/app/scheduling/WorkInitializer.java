// Stand-in for the event transport's WorkInitializer (an outside library folded into the app): the
// store and the scheduler that pending contexts are handed to.
package app.scheduling;

import app.runtime.TransportContext;

public class WorkInitializer {
    public interface Scheduler {
        void schedule(TransportContext context, int attemptNumber, boolean force);
    }

    public final Object store;
    public final Scheduler scheduler;

    public WorkInitializer(Object store, Scheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }
}
