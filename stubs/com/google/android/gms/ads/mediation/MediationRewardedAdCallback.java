package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Stand-in for Google Mobile Ads' MediationRewardedAdCallback: a rewarded ad's events, reported by
 * the adapter. Ads load nothing here, so no event is ever reported and no reward given.
 */
public interface MediationRewardedAdCallback {

    void onAdOpened();

    void onAdClosed();

    void reportAdClicked();

    void reportAdImpression();

    void onAdFailedToShow(String error);

    void onUserEarnedReward(RewardItem rewardItem);

    void onVideoStart();

    void onVideoComplete();
}
