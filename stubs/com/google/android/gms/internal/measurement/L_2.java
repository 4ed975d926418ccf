// Stand-in for the measurement library's Install Referrer service proxy (L_2): the binder proxy
// behind J_2. There is no Play Store service here to bind to.
package com.google.android.gms.internal.measurement;

import android.os.IBinder;

import binder.BaseProxy;

public final class L_2 extends BaseProxy implements J_2 {

    public L_2(IBinder remote) {
        super(remote, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    }
}
