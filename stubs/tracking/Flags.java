// Stand-in for a piece of the measurement library (Firebase Analytics internals) folded into the
// code under the name it gives it; no measurement service runs here.
// A feature flag of the measurement config, with its default.
package tracking;

public final class Flags {
    public static final Flags TRIGGER_REGISTRATION = new Flags("enable_trigger_registration", false);

    public final String name;
    public final boolean defaultValue;

    public Flags(String name, boolean defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
