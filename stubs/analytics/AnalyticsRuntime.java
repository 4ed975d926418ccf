// Stand-in for the measurement library's runtime (its component holder): config, eligibility,
// trigger registrar and log, with its checks that a component was made before use.
package analytics;

public final class AnalyticsRuntime {
    public final ServiceConfig config = new ServiceConfig();
    public final EligibilityChecker eligibility;
    public final TriggerRegistrar registrar = new TriggerRegistrar();
    public final ServiceLog log;

    public AnalyticsRuntime(AnalyticsService service) {
        this.eligibility = new EligibilityChecker(service);
        this.log = service.log();
    }

    public static void requireInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void requireStarted(Object component) {
        requireInitialized(component);
    }

    public static void requireLog(Object log) {
        if (log == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
