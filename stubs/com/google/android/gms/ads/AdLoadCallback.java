package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdLoadCallback: told when a full-screen ad has loaded or failed
 * to load. Ads load nothing here, so only the failure is ever reported, on the main thread.
 */
public abstract class AdLoadCallback {

    public void onAdLoaded(Object ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
