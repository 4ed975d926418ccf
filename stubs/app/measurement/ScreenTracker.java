// Stand-in for the measurement service's engagement tracker (an outside library folded into the
// app): its host, state, log, screen service and event logger, and the checks on the calling
// thread.
package app.measurement;

import android.os.Bundle;
import android.os.Looper;

public class ScreenTracker {
    public interface ScreenService {
        ScreenUtils.ScreenInfo currentScreen(boolean includeScreen);
    }

    public interface EventLogger {
        void logEvent(String origin, String name, Bundle params);
    }

    public final Object host;
    public final PersistedState persistedState;
    public final Logger logger;
    public final ScreenService screenService;
    public final EventLogger eventLogger;
    public boolean initialized;

    public ScreenTracker(MeasurementHost host, PersistedState persistedState, Logger logger, ScreenService screenService, EventLogger eventLogger) {
        this.host = host;
        this.persistedState = persistedState;
        this.logger = logger;
        this.screenService = screenService;
        this.eventLogger = eventLogger;
        this.initialized = true;
    }

    public void checkOnWorkerThread() {
        // Any thread but the main one passes here; the service itself requires its one worker
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public PersistedState getPersistedState() {
        return persistedState;
    }

    public Logger getLogger() {
        return logger;
    }

    public ScreenService getScreenService() {
        return screenService;
    }

    public EventLogger getEventLogger() {
        return eventLogger;
    }
}
