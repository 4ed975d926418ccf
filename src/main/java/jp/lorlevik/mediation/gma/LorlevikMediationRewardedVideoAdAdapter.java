/*
 * Serves GMA rewarded ads through a LorlevikMediationRewardedVideoBridge that is shared by the
 * version getters, initialization, loading and showing. Each entry point except initialize and
 * showAd creates the bridge on demand if it is still null.
 */
package jp.lorlevik.mediation.gma;

import android.content.Context;

import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import java.util.List;

import jp.lorlevik.mediation.gma.internal.LorlevikMediationRewardedVideoBridge;

public class LorlevikMediationRewardedVideoAdAdapter extends Adapter implements MediationRewardedAd {

    private LorlevikMediationRewardedVideoBridge mBridge;

    /**
     * Both version getters return the bridge's SDK version, creating the bridge if neither
     * initialize nor a load has run yet.
     */
    public VersionInfo getSDKVersionInfo() {
        if (mBridge == null) {
            mBridge = new LorlevikMediationRewardedVideoBridge(this);
        }
        return mBridge.sdkVersion();
    }

    public VersionInfo getVersionInfo() {
        if (mBridge == null) {
            mBridge = new LorlevikMediationRewardedVideoBridge(this);
        }
        return mBridge.sdkVersion();
    }

    @Override
    public void initialize(final Context context, final InitializationCompleteCallback initializationCompleteCallback, List<MediationConfiguration> configuration) {
        // Always replaces the bridge, including one created earlier by a version getter or a load,
        // so any state held by that earlier bridge is no longer reachable from here.
        mBridge = new LorlevikMediationRewardedVideoBridge(this);
        mBridge.initialize(context, initializationCompleteCallback, configuration);
    }

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration config, MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        // A load that arrives without a prior initialize creates the bridge here.
        if (mBridge == null) {
            mBridge = new LorlevikMediationRewardedVideoBridge(this);
        }
        mBridge.load(config, callback);
    }

    @Override
    public void showAd(Context context) {
        // The context is not used. A bridge must already exist from an earlier initialize, load or
        // version call.
        mBridge.show();
    }
}
