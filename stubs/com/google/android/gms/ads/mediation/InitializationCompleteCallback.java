package com.google.android.gms.ads.mediation;

/**
 * Stand-in for Google Mobile Ads' InitializationCompleteCallback: an adapter reports whether its
 * SDK started. Ads load nothing here.
 */
public interface InitializationCompleteCallback {

    void onInitializationSucceeded();

    void onInitializationFailed(String error);
}
