// Stand-in for the measurement upload service (the library's AppMeasurement service side): its
// components, built in order by DelayedRunnable kind 24 on its worker thread, and its queue of
// pending work, which stays empty here (no measurement runs).
package analytics;

import android.content.Context;

import java.util.ArrayDeque;

import common.ServiceRunner;

public final class AnalyticsService {
    public final Context context;
    public final AppState appState;
    private final Worker worker = new Worker();
    private final ServiceSettings settings = new ServiceSettings();
    private final ServiceLog log = new ServiceLog();
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();

    public NetworkMonitor networkMonitor;
    public AnalyticsDatabase database;
    public ServicePreferences preferences;
    public SessionTracker sessionTracker;
    public ConfigComponent configComponent;
    public EventProcessor eventProcessor;
    public ServiceRunner runner;
    public int componentsInitialized;
    public int componentsExpected = 5;
    public boolean initialized;

    public AnalyticsService(Context context) {
        this.context = context;
        this.appState = new AppState(context.getPackageName());
    }

    public Worker worker() {
        return worker;
    }

    public ServiceSettings settings() {
        return settings;
    }

    public ServiceLog log() {
        return log;
    }

    public void clock() {
    }

    public static void ensureRegistered(Object component) {
        if (component == null) {
            throw new IllegalStateException("Upload component not created");
        }
    }

    public synchronized void enqueue(Runnable work) {
        queue.add(work);
    }

    // 初期化が済んでから貯まった仕事を順に動かす
    public void processQueue() {
        while (initialized) {
            Runnable work;
            synchronized (this) {
                work = queue.poll();
            }
            if (work == null) {
                return;
            }
            work.run();
        }
    }
}
