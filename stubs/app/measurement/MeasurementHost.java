// Stand-in for the measurement service's host (an outside library folded into the app): whether
// collection is on, its clock and its config.
package app.measurement;

public class MeasurementHost {
    public static class Config {
        public boolean restricted;

        public boolean isRestricted() {
            return restricted;
        }
    }

    public boolean enabled;
    public final Object clock;
    public final Config config = new Config();

    public MeasurementHost(Object clock) {
        this.clock = clock;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
