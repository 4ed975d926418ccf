// Stand-in for a component of the measurement upload service (its config store, by kind): built and
// initialized at the service's start; no measurement runs here, so it does no more.
package analytics;

public final class ConfigComponent {
    public final AnalyticsService service;
    public final int kind;

    public ConfigComponent(AnalyticsService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    public void initialize() {
        service.componentsInitialized++;
    }
}
