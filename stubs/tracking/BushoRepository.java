// Stand-in for a piece of the measurement library (Firebase Analytics internals) folded into the
// code under the name it gives it; no measurement service runs here.
// A trigger URI waiting for registration: its id and the time it was made.
package tracking;

public final class BushoRepository {
    public final String uri;
    public final int id;
    public final long timestamp;

    public BushoRepository(String uri, int id, long timestamp) {
        this.uri = uri;
        this.id = id;
        this.timestamp = timestamp;
    }
}
