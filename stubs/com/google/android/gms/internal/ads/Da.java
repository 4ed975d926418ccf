package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/**
 * Stand-in for Google Mobile Ads' internal remote listener of a mediation adapter (under its short
 * name), which the adapter's listener Ws forwards to. Ads load nothing here.
 */
public interface Da {
    // onAdLeftApplication
    void n() throws RemoteException;
}
