package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' initialisation listener, the type MobileAds.initialize takes.
 * Ads load nothing here, so nothing is reported to it.
 */
public interface OnInitializationCompleteListener {
}
