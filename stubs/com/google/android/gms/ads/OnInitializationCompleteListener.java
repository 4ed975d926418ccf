package com.google.android.gms.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;

/**
 * Stand-in for Google Mobile Ads' initialisation listener, the type MobileAds.initialize takes.
 * Ads load nothing here, so nothing is reported to it.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
