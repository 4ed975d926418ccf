package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Stand-in for Google Mobile Ads' loaded native ad (the NativeAd implementation under its short
 * name), the type a native ad load listener receives. Ads load nothing here, so none is ever made.
 */
public class ub extends NativeAd {
    @Override
    public void destroy() {
    }
}
