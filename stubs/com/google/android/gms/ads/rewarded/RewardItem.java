package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for Google Mobile Ads' RewardItem: what a rewarded ad grants. Ads load nothing here, so
 * no reward is ever given.
 */
public interface RewardItem {
    /** The reward an adapter passes when its network gives no amount of its own. */
    RewardItem DEFAULT_REWARD = new RewardItem() {
    };
}
