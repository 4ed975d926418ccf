// Stand-in for the measurement library's runtime (the owner of its components, as the callers name
// it): whether collection is on, its clock and its session tracker. Nothing is collected here.
package measurement;

public class ShopScreen {

    public final Clock clock = new Clock();
    private final SessionTracker sessionTracker = new SessionTracker();
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public SessionTracker sessionTracker() {
        return sessionTracker;
    }

    /** The runtime's clock (the callers read the system clocks themselves). */
    public static final class Clock {
    }

    /** Counts the sessions started; reset begins a new one. */
    public static final class SessionTracker {
        public int sessions;

        public void resetSession() {
            sessions++;
        }
    }
}
