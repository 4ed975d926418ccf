// Stand-in for the measurement library's check whether the app may register triggers: 0 (not
// eligible), as no measurement runs here.
package analytics;

public final class EligibilityChecker {
    public final AnalyticsService service;

    public EligibilityChecker(AnalyticsService service) {
        this.service = service;
    }

    public void checkOnWorkerThread() {
        service.worker().checkOnWorkerThread();
    }

    public long eligibilityState() {
        return 0L;
    }
}
