// Stand-in for the measurement upload service's database: the SQLite file of queued events and
// trigger URIs, opened on the worker thread.
package analytics;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public final class AnalyticsDatabase {
    public final AnalyticsService service;
    private SQLiteDatabase database;
    private boolean initialized;

    public AnalyticsDatabase(AnalyticsService service) {
        this.service = service;
    }

    public void initialize() {
        initialized = true;
        service.componentsInitialized++;
    }

    public void checkOnWorkerThread() {
        service.worker().checkOnWorkerThread();
    }

    public void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public boolean hasDatabase() {
        return service.context.getDatabasePath("google_app_measurement.db").exists();
    }

    public SQLiteDatabase getDatabase() {
        if (database == null) {
            File file = service.context.getDatabasePath("google_app_measurement.db");
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
            // Only the trigger_uris table is created in this stub, unlike the measurement
            // library's own database, which also holds its tables of queued events and other
            // measurement data.
            database.execSQL("CREATE TABLE IF NOT EXISTS trigger_uris (app_id TEXT, trigger_uri TEXT, timestamp_millis INTEGER, source INTEGER)");
        }
        return database;
    }

    // 古いイベントを消す (ここでは貯まるイベントが無い)
    public void purgeStale() {
    }

    public ServiceLog log() {
        return service.log();
    }
}
