// Stand-in for a piece of the measurement library (Firebase Analytics internals) folded into the
// code under the name it gives it; no measurement service runs here.
// The measurement service binder a connection got.
package tracking;

import android.os.IInterface;

public final class ServiceConnectionInfo {
    public final IInterface service;

    public ServiceConnectionInfo(IInterface service) {
        this.service = service;
    }
}
