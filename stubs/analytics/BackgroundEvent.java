// Stand-in for the measurement library's "app went to the background" event: the lifecycle owner
// and the times at which it happened.
package analytics;

import support.SharedTask;

public final class BackgroundEvent {
    public final SharedTask owner;
    public final long elapsedTime;
    public final Long timestamp;

    public BackgroundEvent(SharedTask owner, long elapsedTime, Long timestamp) {
        this.owner = owner;
        this.elapsedTime = elapsedTime;
        this.timestamp = timestamp;
    }
}
