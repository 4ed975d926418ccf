package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Mobile Ads' internal exception reporter (under its short name): there is no
 * ad service to report to here, so a reported exception is logged. Ads load nothing here.
 */
public class Rb {
    private static Rb instance;

    public static synchronized Rb a(Context context) {
        if (instance == null) {
            instance = new Rb();
        }
        return instance;
    }

    public void b(String where, Throwable throwable) {
        Log.w("Ads", where, throwable);
    }
}
