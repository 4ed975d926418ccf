package com.google.android.gms.ads.mediation;

import android.content.Context;

import com.google.android.gms.ads.VersionInfo;

import java.util.List;

/**
 * Stand-in for Google Mobile Ads' mediation Adapter, the base of an adapter that the SDK starts
 * with initialize and asks for ads. Ads load nothing here, so no adapter is ever started or asked.
 */
public abstract class Adapter {

    public abstract VersionInfo getVersionInfo();

    public abstract VersionInfo getSDKVersionInfo();

    public abstract void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback,
            List<MediationConfiguration> mediationConfigurations);

    /** An adapter that has no rewarded ads fails the load. */
    public void loadRewardedAd(MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
            MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        // The SDK's default fails with an AdError rather than a bare message.
        callback.onFailure(getClass().getSimpleName() + " does not support rewarded ads.");
    }
}
