// Stand-in for the measurement library's open-failure record (Firebase/Play Services measurement
// internal): the elapsed-realtime of the last failed open, 0 when none.
package tracking;

public final class FailureTracker {

    public long lastFailure;
}
