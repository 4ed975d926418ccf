package com.google.ads.mediation;

/**
 * Stand-in for Google Mobile Ads' AbstractAdViewAdapter, the base of the AdMob mediation adapter.
 * Ads load nothing here, so no adapter is ever built.
 */
public abstract class AbstractAdViewAdapter {
}
