// Stand-in for a component of the measurement upload service (SessionTracker): built and initialized at the
// service's start; no measurement runs here, so it does no more.
package analytics;

public final class SessionTracker {
    public final AnalyticsService service;

    public SessionTracker(AnalyticsService service) {
        this.service = service;
    }

    public void initialize() {
        service.componentsInitialized++;
    }
}
