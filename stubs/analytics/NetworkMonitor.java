// Stand-in for a component of the measurement upload service (NetworkMonitor): built and initialized at the
// service's start; no measurement runs here, so it does no more.
package analytics;

public final class NetworkMonitor {
    public final AnalyticsService service;

    public NetworkMonitor(AnalyticsService service) {
        this.service = service;
    }
}
