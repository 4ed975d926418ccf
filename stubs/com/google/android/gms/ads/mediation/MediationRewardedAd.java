package com.google.android.gms.ads.mediation;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' MediationRewardedAd: a loaded rewarded ad the SDK asks an adapter
 * to show. Ads load nothing here, so none is ever shown.
 */
public interface MediationRewardedAd {

    void showAd(Context context);
}
