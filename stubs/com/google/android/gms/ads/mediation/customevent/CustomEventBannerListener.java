package com.google.android.gms.ads.mediation.customevent;

/**
 * Stand-in for Google Mobile Ads' CustomEventBannerListener, the listener a banner custom event
 * reports to (the adapters report through the internal qF that implements it). Ads load nothing
 * here.
 */
public interface CustomEventBannerListener {
}
