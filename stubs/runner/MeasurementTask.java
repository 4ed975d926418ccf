// Stand-in for a measurement-library task (Firebase Analytics internals) that sends an app's data
// to the measurement service for the listener; without a connected service it is dropped.
package runner;

import com.google.android.gms.internal.measurement.V_2;

import tracking.ImageButtonClickListener;
import tracking.ServiceConnector;

public final class MeasurementTask implements Runnable {
    private final ServiceConnector connector;
    private final ImageButtonClickListener app;
    private final V_2 listener;
    private final int kind;

    public MeasurementTask(ServiceConnector connector, ImageButtonClickListener app, V_2 listener, int kind) {
        this.connector = connector;
        this.app = app;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!connector.isConnected()) {
            connector.log().errorLog.logValue(app.appId, "Discarding data. Failed to send to service. appId");
            return;
        }
        connector.log().verboseLog.logValue(kind, "Sent measurement data to service. kind");
    }
}
