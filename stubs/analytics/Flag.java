// Stand-in for a measurement config flag: a named value with its default.
package analytics;

public final class Flag {
    public final String name;
    private final Object defaultValue;

    public Flag(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    // overrides は使わない (サーバ設定は無い)
    public Object get(Object overrides) {
        return defaultValue;
    }
}
