/*
 * Adapts a BidLiftRewardedVideoOptimizer to the Google Mobile Ads rewarded mediation contract.
 * loadRewardedAd checks the server parameter and the context, builds a listener, creates the
 * optimizer and starts a load with the activity. The listener maps optimizer events onto the
 * mediation callbacks. onLoaded stores the callback returned by onSuccess in rewardedAdCallback,
 * and every later event reads that shared field. Each call must follow in order: showAd works only
 * after a loadRewardedAd that got far enough to assign optimizer.
 */
package jp.lorlevik.mediation.gma;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.internal.ads.H4_2;

import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.OnImmersiveModeUpdatedListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.List;

import jp.lorlevik.fluctsdk.BidLiftFullscreenVideoOptimizer;
import jp.lorlevik.fluctsdk.BidLiftRewardedVideoOptimizer;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoSettings;
import jp.lorlevik.mediation.gma.internal.LorlevikMediationInitializer;
import jp.lorlevik.mediation.gma.internal.LorlevikMediationUtils;

/** 動画広告ミディエーションの機能を提供します */
public class LorlevikMediationRewardedVideoAdAdapterOptimizer extends Adapter implements MediationRewardedAd, OnImmersiveModeUpdatedListener {
    /**
     * Log tag used for the warnings written when a load is rejected.
     */
    private static final String TAG = "LorlevikMediationRewardedVideoAdAdapterOptimizer";

    /*
     * メンバー変数
     */
    private BidLiftRewardedVideoOptimizer optimizer;
    /**
     * Null until the listener's onLoaded runs; the play-time events check it, so any event that
     * arrives before a successful load is dropped.
     */
    private MediationRewardedAdCallback rewardedAdCallback;
    /*
     * ここまで
     */

    @Override
    public void initialize(Context context,
            InitializationCompleteCallback initListener, List<MediationConfiguration> adUnits) {
        // ここでsdkの初期化に成功したと扱う
        ((H4_2) initListener).j();
    }

    /**
     * Each rejection calls onFailure and returns before the optimizer is built, so on rejection
     * the optimizer field keeps whatever an earlier load left in it, or null.
     */
    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration adConfiguration,
            final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        // Runs on every load, before the server parameter is parsed.
        LorlevikMediationInitializer.initGmaMediation();

        // Expected form is "group,unit,pid"; a missing key gives null and fails right away.
        String parameter = adConfiguration.getServerParameters().getString("parameter");
        if (parameter == null) {
            Log.w(TAG, "No server parameter");
            mediationAdLoadCallback.onFailure("No server parameter");
            return;
        }

        // convert params
        String[] splitted = parameter.split(",");
        // String.split drops trailing empty strings: "g,u,p" gives 3 and passes, "g,u," gives 2
        // and fails, "g,,p" gives 3 with an empty unit and passes.
        if (splitted.length != 3) {
            Log.w(TAG, "Invalid server parameter");
            mediationAdLoadCallback.onFailure("Invalid server parameter");
            return;
        }

        String group = splitted[0];
        String unit = splitted[1];
        final String pid = splitted[2];

        // The callbacks read rewardedAdCallback when each event fires, not when the listener is
        // created, so onLoaded must come before the show-time events take effect.
        BidLiftFullscreenVideoOptimizer.Listener lorlevikListener = new BidLiftFullscreenVideoOptimizer.Listener() {
            @Override
            public void onClicked() {
                if (rewardedAdCallback != null) {
                    rewardedAdCallback.reportAdClicked();
                }
            }

            @Override
            public void onClosed() {
                if (rewardedAdCallback != null) {
                    rewardedAdCallback.onAdClosed();
                }
            }

            @Override
            public void onFailedToLoad(String requestId, LorlevikErrorCode error) {
                // The request id is sent as the failure message, and the error code is not
                // forwarded.
                mediationAdLoadCallback.onFailure(requestId);
            }

            @Override
            public void onFailedToPlay(String requestId, LorlevikErrorCode error) {
                if (rewardedAdCallback != null) {
                    rewardedAdCallback.onAdFailedToShow(requestId);
                }
            }

            @Override
            public void onLoaded() {
                // This adapter is handed over as the MediationRewardedAd, so the SDK's later
                // showAd call on it reaches optimizer.show.
                rewardedAdCallback = mediationAdLoadCallback
                        .onSuccess(LorlevikMediationRewardedVideoAdAdapterOptimizer.this);
            }

            @Override
            public void onOpened() {
                if (rewardedAdCallback != null) {
                    rewardedAdCallback.onAdOpened();
                }
            }

            @Override
            public void onShouldReward() {
                if (rewardedAdCallback != null) {
                    rewardedAdCallback.onVideoComplete();
                    // Video completion is reported before the reward, and the reward is always
                    // RewardItem.DEFAULT_REWARD.
                    rewardedAdCallback.onUserEarnedReward(RewardItem.DEFAULT_REWARD);
                }
            }

            @Override
            public void onStarted() {
                if (rewardedAdCallback != null) {
                    rewardedAdCallback.onVideoStart();
                    // A single start event reports both video start and impression.
                    rewardedAdCallback.reportAdImpression();
                }
            }
        };

        Context context = adConfiguration.getContext();
        // An Activity is needed because optimizer.load takes it directly; this check comes after
        // the listener is built but before the optimizer exists.
        if (!(context instanceof Activity)) {
            Log.w(TAG, "Passed context is not activity.");
            mediationAdLoadCallback.onFailure("Passed context is not activity.");
            return;
        }
        Activity activity = (Activity)context;
        LorlevikRewardedVideoSettings rewardedVideoSettings = LorlevikMediationUtils.extraRewardedVideoSettings(adConfiguration);
        LorlevikAdRequestTargeting adRequestTargeting = LorlevikMediationUtils.extraAdRequestTargeting(adConfiguration);

        // The constructor gets the application context, while load gets the activity itself.
        optimizer = new BidLiftRewardedVideoOptimizer(group, unit, pid, lorlevikListener, rewardedVideoSettings,
                activity.getApplicationContext());

        optimizer.load(activity, adRequestTargeting);
    }

    @Override
    public void showAd(Context context) {
        // Relies on optimizer having been set by loadRewardedAd; if no load got past validation it
        // is still null.
        optimizer.show(context);
    }

    /**
     * Immersive mode changes are ignored.
     */
    @Override
    public void onImmersiveModeUpdated(boolean isImmersiveModeEnabled) {
    }

    /**
     * Both version methods return the same fixed 9.0.1.
     */
    public VersionInfo getVersionInfo() {
        return new VersionInfo(9, 0, 1);
    }

    public VersionInfo getSDKVersionInfo() {
        return new VersionInfo(9, 0, 1);
    }
}
