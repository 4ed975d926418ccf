/*
 * Adapts a BidLiftRewardedVideoStarter to the Google Mobile Ads rewarded mediation contract. It
 * follows the same path as the optimizer adapter: parse the server parameter, check for an
 * Activity, build a listener, create the starter, load. Unlike that adapter, every listener event
 * is handed to a shared RvEventConverter together with the current rewardedAdCallback. The
 * converter's onLoad result becomes the callback used by all later events. The targeting and the
 * log-event singletons go into the starter's constructor, so load takes only the activity. showAd
 * requires that a load has already assigned starter.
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

import java.util.List;

import jp.lorlevik.fluctsdk.BidLiftFullscreenVideoStarter;
import jp.lorlevik.fluctsdk.BidLiftRewardedVideoStarter;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoSettings;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventDataProvider;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventRecorder;
import jp.lorlevik.mediation.gma.internal.LorlevikMediationInitializer;
import jp.lorlevik.mediation.gma.internal.LorlevikMediationUtils;
import jp.lorlevik.mediation.gma.internal.RvEventConverter;

/** 動画広告ミディエーションの機能を提供します */
public class LorlevikMediationRewardedVideoAdAdapterStarter extends Adapter implements MediationRewardedAd, OnImmersiveModeUpdatedListener {
    /**
     * Log tag used for the warnings written when a load is rejected.
     */
    private static final String TAG = "LorlevikMediationRewardedVideoAdAdapterStarter";

    /**
     * Bound to this adapter when the object is built; it turns starter events into mediation
     * callback calls.
     */
    private final RvEventConverter eventConverter = new RvEventConverter(this);

    /*
     * メンバー変数
     */
    private BidLiftRewardedVideoStarter starter;
    /**
     * Assigned from eventConverter.onLoad; until then the listener passes null to the converter.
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
     * Any rejection (no parameter, wrong field count, non-Activity context) calls onFailure and
     * returns before the starter is built, leaving the field unchanged.
     */
    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration adConfiguration,
            final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        // Runs on every load, before parsing.
        LorlevikMediationInitializer.initGmaMediation();

        // Expected form is "group,unit,pid"; a missing key fails right away.
        String parameter = adConfiguration.getServerParameters().getString("parameter");
        if (parameter == null) {
            Log.w(TAG, "No server parameter");
            mediationAdLoadCallback.onFailure("No server parameter");
            return;
        }

        // convert params
        String[] splitted = parameter.split(",");
        // Because split drops trailing empties, "g,u," yields 2 parts and is rejected, while
        // "g,,p" yields 3 and passes with an empty unit.
        if (splitted.length != 3) {
            Log.w(TAG, "Invalid server parameter");
            mediationAdLoadCallback.onFailure("Invalid server parameter");
            return;
        }

        String group = splitted[0];
        String unit = splitted[1];
        final String pid = splitted[2];

        // Each callback passes the field as it is at event time, so the value set by onLoad is
        // what the later show-time events receive.
        BidLiftFullscreenVideoStarter.Listener lorlevikListener = new BidLiftFullscreenVideoStarter.Listener() {
            @Override
            public void onClicked() {
                eventConverter.onClicked(rewardedAdCallback);
            }

            @Override
            public void onClosed() {
                eventConverter.onClosed(rewardedAdCallback);
            }

            @Override
            public void onFailedToLoad(String requestId, LorlevikErrorCode error) {
                // The request id, not the error code, is what reaches the load callback.
                eventConverter.onFailedToLoad(mediationAdLoadCallback, requestId);
            }

            @Override
            public void onFailedToPlay(String requestId, LorlevikErrorCode error) {
                eventConverter.onFailedToPlay(rewardedAdCallback, requestId);
            }

            @Override
            public void onLoad() {
                // The converter's return value is kept as the callback for all later events.
                rewardedAdCallback = eventConverter.onLoad(mediationAdLoadCallback);
            }

            @Override
            public void onOpened() {
                eventConverter.onOpened(rewardedAdCallback);
            }

            @Override
            public void onShouldReward() {
                // Forwards to the converter's onShouldRewarded.
                eventConverter.onShouldRewarded(rewardedAdCallback);
            }

            @Override
            public void onStarted() {
                eventConverter.onStarted(rewardedAdCallback);
            }
        };

        Context context = adConfiguration.getContext();
        // The message sent to onFailure capitalises "Activity", unlike the logged text.
        if (!(context instanceof Activity)) {
            Log.w(TAG, "Passed context is not activity.");
            mediationAdLoadCallback.onFailure("Passed context is not Activity.");
            return;
        }
        Activity activity = (Activity)context;
        LorlevikRewardedVideoSettings rewardedVideoSettings = LorlevikMediationUtils.extraRewardedVideoSettings(adConfiguration);
        LorlevikAdRequestTargeting adRequestTargeting = LorlevikMediationUtils.extraAdRequestTargeting(adConfiguration);

        // Targeting goes into the constructor here. The log data provider and recorder are fetched
        // with the application context, not the activity.
        starter = new BidLiftRewardedVideoStarter(group, unit, pid, lorlevikListener, rewardedVideoSettings,
                adRequestTargeting,
                LogEventDataProvider.getInstance(activity.getApplicationContext()),
                LogEventRecorder.getInstance(activity.getApplicationContext()));

        // Loading uses the activity, which has already been checked as an Activity above.
        starter.load(activity);
    }

    @Override
    public void showAd(Context context) {
        // Depends on starter having been assigned by a prior loadRewardedAd that passed all
        // checks.
        starter.show(context);
    }

    @Override
    public void onImmersiveModeUpdated(boolean isImmersiveModeEnabled) {
    }

    public VersionInfo getVersionInfo() {
        // Both version methods return the same fixed 9.0.1.
        return new VersionInfo(9, 0, 1);
    }

    public VersionInfo getSDKVersionInfo() {
        return new VersionInfo(9, 0, 1);
    }
}
