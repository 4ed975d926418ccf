package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Stand-in for Google Mobile Ads' reward listener, the type a rewarded ad's show takes. Ads load
 * nothing here, so no reward is ever given and nothing is reported to it.
 */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
