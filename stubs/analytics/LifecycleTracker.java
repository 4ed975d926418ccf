// Stand-in for the measurement library's activity lifecycle tracker: whether the app is in the
// background, and the session timer it ends there.
package analytics;

import media.SessionTimer;

public final class LifecycleTracker {
    public final AnalyticsService service;
    public final Object runtime;
    public final SessionTimer sessionTimer = new SessionTimer();
    public boolean inBackground;

    public LifecycleTracker(AnalyticsService service, AnalyticsRuntime runtime) {
        this.service = service;
        this.runtime = runtime;
    }

    public void checkOnWorkerThread() {
        service.worker().checkOnWorkerThread();
    }

    public ServiceLog log() {
        return service.log();
    }

    public ServicePreferences preferences() {
        return service.preferences;
    }
}
