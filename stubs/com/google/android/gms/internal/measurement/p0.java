// Stand-in for the measurement SDK's log-event task (p0): logs the event locally with
// android.util.Log; nothing is sent.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.util.Log;

public final class p0 implements Runnable {

    private final g0_2 sdk;
    private final String origin;
    private final String name;
    private final Bundle params;
    private final boolean flag;

    public p0(g0_2 sdk, String origin, String name, Bundle params, boolean flag) {
        this.sdk = sdk;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.flag = flag;
    }

    @Override
    public void run() {
        Log.i("FA", "Logging event (" + sdk.packageName + "): origin=" + (origin == null ? "app" : origin)
                + ", name=" + name + ", params=" + params);
    }
}
