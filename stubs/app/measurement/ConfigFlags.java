// Stand-in for the measurement service's config flags (an outside library folded into the app): a
// flag's default, unless a value is passed in.
package app.measurement;

public final class ConfigFlags {
    public static final class Flag {
        public final String name;
        public final Object defaultValue;

        public Flag(String name, Object defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        public Object get(Object override) {
            return override != null ? override : defaultValue;
        }
    }

    /** Time between two engagement events, in ms. */
    public static final Flag ENGAGEMENT_INTERVAL = new Flag("measurement.engagement_interval", 3600000L);

    private ConfigFlags() {
    }
}
