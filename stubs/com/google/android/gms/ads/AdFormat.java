package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdFormat: the format of an ad unit a mediation adapter is
 * configured for (only the one the adapters ask about). Ads load nothing here.
 */
public enum AdFormat {
    REWARDED
}
