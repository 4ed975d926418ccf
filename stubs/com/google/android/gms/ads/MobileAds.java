package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Mobile Ads' MobileAds: there is no ad service here to start, so
 * initialising only logs that it was asked for. Ads load nothing here.
 */
public final class MobileAds {

    private MobileAds() {
    }

    /**
     * The listener is never called here; Google Mobile Ads calls it once initialisation completes.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.d("MobileAds", "initialize: no ad service here, ads load nothing");
    }

    // TopActivity calls the same initialisation under its short name.
    public static void a(Context context, OnInitializationCompleteListener listener) {
        initialize(context, listener);
    }
}
