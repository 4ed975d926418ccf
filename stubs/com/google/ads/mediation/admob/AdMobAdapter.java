package com.google.ads.mediation.admob;

import com.google.ads.mediation.AbstractAdViewAdapter;

/**
 * Stand-in for Google Mobile Ads' AdMobAdapter; its class name keys the AdMob network extras of a
 * request. Ads load nothing here.
 */
public final class AdMobAdapter extends AbstractAdViewAdapter {
}
