// Stand-in for the measurement library's session timer: the engagement time of the running session,
// ended when the app goes to the background, and its pending timeout task.
package media;

public final class SessionTimer {
    public Object pendingTask;
    public long sessionStart;
    public long engagedMillis;

    public void recordSessionEnd(long elapsedTime, boolean force, boolean fromTimeout) {
        if (sessionStart != 0L) {
            engagedMillis += elapsedTime - sessionStart;
            sessionStart = 0L;
        }
    }
}
