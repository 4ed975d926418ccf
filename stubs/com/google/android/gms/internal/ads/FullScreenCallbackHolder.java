package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Stand-in for Google Mobile Ads' internal holder of a full-screen ad's FullScreenContentCallback
 * (N5.b, Lc.c): the game sets its callback in a. Ads load nothing here.
 */
public final class FullScreenCallbackHolder {
    public FullScreenContentCallback a;
}
