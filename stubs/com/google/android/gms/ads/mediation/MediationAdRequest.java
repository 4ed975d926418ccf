package com.google.android.gms.ads.mediation;

/**
 * Stand-in for Google Mobile Ads' MediationAdRequest, the request a custom event adapter is
 * handed. Ads load nothing here, so no adapter is ever asked to load.
 */
public interface MediationAdRequest {
    int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;

    int taggedForChildDirectedTreatment();
}
