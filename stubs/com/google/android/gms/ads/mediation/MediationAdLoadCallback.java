package com.google.android.gms.ads.mediation;

/**
 * Stand-in for Google Mobile Ads' MediationAdLoadCallback: an adapter reports its loaded ad (and
 * gets the callback for the ad's events) or the load's failure. Ads load nothing here.
 */
public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {

    MediationAdCallbackT onSuccess(MediationAdT mediationAd);

    void onFailure(String error);
}
