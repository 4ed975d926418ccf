// Stand-in for the measurement library's config: collection is off here (no Firebase project).
package analytics;

public final class ServiceConfig {

    public boolean isDisabled() {
        return true;
    }

    public boolean isEnabled(Object overrides, Flag flag) {
        return Boolean.TRUE.equals(flag.get(overrides));
    }
}
