package com.google.android.gms.internal.ads;

import android.util.Log;

import com.google.android.gms.ads.mediation.InitializationCompleteCallback;

/**
 * Stand-in for Google Mobile Ads' internal mediation initialisation listener (under its short
 * name): an adapter reports whether its SDK started. Ads load nothing here, so it is only logged.
 */
public class H4_2 implements InitializationCompleteCallback {

    // onInitializationSucceeded
    public void j() {
        Log.d("Ads", "Mediation adapter initialized.");
    }

    // onInitializationFailed
    public void e(String error) {
        Log.d("Ads", "Mediation adapter failed to initialize: " + error);
    }

    @Override
    public void onInitializationSucceeded() {
        j();
    }

    @Override
    public void onInitializationFailed(String error) {
        e(error);
    }
}
