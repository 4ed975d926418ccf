// Stand-in for a piece of the measurement library (Firebase Analytics internals) folded into the
// code under the name it gives it; no measurement service runs here.
// The measurement runtime: its worker, log, config, service connector and enabled state.
package tracking;

import android.os.Looper;

public final class ShopScreen {
    public final String appId;
    public final ShopSession session;
    public final EventLogger logger = new EventLogger();
    public final FlagConfig config = new FlagConfig();
    private final ServiceConnector connector;
    private boolean measurementEnabled = true;

    public ShopScreen(String appId, Looper looper) {
        this.appId = appId;
        this.session = new ShopSession(looper);
        this.connector = new ServiceConnector(this);
    }

    public static void checkReady(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public ServiceConnector connector() {
        return connector;
    }

    public boolean isMeasurementEnabled() {
        return measurementEnabled;
    }

    void setMeasurementEnabled(boolean enabled) {
        measurementEnabled = enabled;
    }
}
