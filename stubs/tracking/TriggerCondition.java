// Stand-in for a piece of the measurement library (Firebase Analytics internals) folded into the
// code under the name it gives it; no measurement service runs here.
// The user property a conditional property sets: its name, value (null: clear it), origin, time.
package tracking;

public final class TriggerCondition {
    public final long timestamp;
    public final Object value;
    public final String name;
    public final String origin;

    public TriggerCondition(long timestamp, Object value, String name, String origin) {
        this.timestamp = timestamp;
        this.value = value;
        this.name = name;
        this.origin = origin;
    }

    public Object getValue() {
        return value;
    }
}
