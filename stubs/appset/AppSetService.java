// Stand-in for Play Services' proxy of the remote app set service (IAppSetService).
package appset;

import android.os.IBinder;

import binder.BaseProxy;

public class AppSetService extends BaseProxy {
    public AppSetService(IBinder remote) {
        super(remote, "com.google.android.gms.appset.internal.IAppSetService");
    }
}
