package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in for Google Mobile Ads' internal mediation adapter listener (under its short name): the
 * custom event adapters report their ad's events to it. There is no ad service here to pass them
 * to, so each event is only logged. Ads load nothing here.
 */
public class Ws {
    public Da b;

    // onAdLoaded
    public void u() {
        Log.d("Ads", "Adapter called onAdLoaded.");
    }

    // onAdClicked (banner)
    public void e() {
        Log.d("Ads", "Adapter called onAdClicked.");
    }

    // onAdClicked (interstitial)
    public void g() {
        Log.d("Ads", "Adapter called onAdClicked.");
    }

    // onAdLeftApplication
    public void q() {
        Log.d("Ads", "Adapter called onAdLeftApplication.");
    }

    // onAdOpened
    public void w() {
        Log.d("Ads", "Adapter called onAdOpened.");
    }

    // onAdClosed
    public void h() {
        Log.d("Ads", "Adapter called onAdClosed.");
    }
}
