package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' reward listener, the type a rewarded ad's show takes. Ads load
 * nothing here, so no reward is ever given and nothing is reported to it.
 */
public interface OnUserEarnedRewardListener {
}
