package com.google.android.gms.ads.mediation;

/**
 * Stand-in for Google Mobile Ads' OnImmersiveModeUpdatedListener: an adapter told of the
 * publisher's immersive mode. Ads load nothing here.
 */
public interface OnImmersiveModeUpdatedListener {

    void onImmersiveModeUpdated(boolean immersiveModeEnabled);
}
