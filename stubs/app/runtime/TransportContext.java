// Stand-in for the event transport's TransportContext (an outside library folded into the app): a
// backend, a priority and the extras sent with its events.
package app.runtime;

public class TransportContext {
    public final String backendName;
    public final int priority;
    public final byte[] extras;

    public TransportContext(String backendName, int priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }
}
