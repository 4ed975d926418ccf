package jp.lorlevik.mediation.gma.internal;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Stand-in for the Lorlevik ad SDK's mediation event converter: passes a rewarded video's events
 * on to Google Mobile Ads' callbacks; an event that comes before a successful load (null callback)
 * is dropped. Ads load nothing here, so only a load failure ever reaches it.
 */
public class RvEventConverter {
    private final MediationRewardedAd mAd;

    public RvEventConverter(MediationRewardedAd ad) {
        mAd = ad;
    }

    public MediationRewardedAdCallback onLoad(MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback) {
        return loadCallback == null ? null : loadCallback.onSuccess(mAd);
    }

    public void onFailedToLoad(MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback, String message) {
        if (loadCallback != null) {
            loadCallback.onFailure(message);
        }
    }

    public void onStarted(MediationRewardedAdCallback callback) {
        if (callback != null) {
            callback.onVideoStart();
            callback.reportAdImpression();
        }
    }

    public void onOpened(MediationRewardedAdCallback callback) {
        if (callback != null) {
            callback.onAdOpened();
        }
    }

    public void onShouldRewarded(MediationRewardedAdCallback callback) {
        if (callback != null) {
            callback.onVideoComplete();
            callback.onUserEarnedReward(RewardItem.DEFAULT_REWARD);
        }
    }

    public void onClicked(MediationRewardedAdCallback callback) {
        if (callback != null) {
            callback.reportAdClicked();
        }
    }

    public void onClosed(MediationRewardedAdCallback callback) {
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    public void onFailedToPlay(MediationRewardedAdCallback callback, String message) {
        if (callback != null) {
            callback.onAdFailedToShow(message);
        }
    }
}
