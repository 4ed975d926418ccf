package com.google.android.gms.internal.ads;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

/**
 * Stand-in for Google Mobile Ads' internal banner custom event listener (under its short name),
 * which hands a custom event's result to the mediation listener b. MediaSourceFactory also builds
 * one with a count (its minimum retry count). Ads load nothing here: there is no ad service to
 * pass a result to, so each is only logged.
 */
public class qF implements CustomEventBannerListener {
    public final int a;
    public Ws b;

    public qF(int count) {
        this.a = count;
    }

    // onAdFailedToLoad
    public void e(int errorCode) {
        Log.d("Ads", "Custom event adapter called onAdFailedToLoad: " + errorCode);
    }

    // onAdLoaded
    public void f(View adView) {
        Log.d("Ads", "Custom event adapter called onAdLoaded.");
    }
}
