// Stand-in for a component of the measurement upload service (EventProcessor): built and initialized at the
// service's start; no measurement runs here, so it does no more.
package analytics;

public final class EventProcessor {
    public final AnalyticsService service;

    public EventProcessor(AnalyticsService service) {
        this.service = service;
    }

    public void initialize() {
        service.componentsInitialized++;
    }
}
