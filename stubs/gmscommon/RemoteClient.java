// Stand-in for Play Services' client of a remote service (GmsClient). No Play Services run here:
// nothing binds the service, so getService fails as on a device without them.
package gmscommon;

import android.os.DeadObjectException;
import android.os.IInterface;

public class RemoteClient {
    protected IInterface service;

    public IInterface getService() throws DeadObjectException {
        // Unlike GmsClient, which throws IllegalStateException before connect() completes, this
        // stub checks no connection state, only a null service.
        if (service == null) {
            throw new DeadObjectException("Not connected to Google Play services");
        }
        return service;
    }
}
