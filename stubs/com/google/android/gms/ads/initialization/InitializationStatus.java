package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' InitializationStatus, what an initialisation listener is told.
 * Ads load nothing here, so no status is ever reported.
 */
public interface InitializationStatus {
}
