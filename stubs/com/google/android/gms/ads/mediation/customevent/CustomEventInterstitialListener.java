package com.google.android.gms.ads.mediation.customevent;

/**
 * Stand-in for Google Mobile Ads' CustomEventInterstitialListener, the listener an interstitial
 * custom event reports to. Ads load nothing here.
 */
public interface CustomEventInterstitialListener {
}
