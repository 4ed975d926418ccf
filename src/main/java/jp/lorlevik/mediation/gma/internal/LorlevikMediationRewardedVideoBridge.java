/*
 * Drives a LorlevikRewardedVideo on behalf of a LorlevikMediationRewardedVideoAdAdapter.
 * initialize needs an Activity context and takes the group and unit ids from the rewarded ad-unit
 * configurations. load stores the load callback, fills in the ids from the request if they are
 * still unset, then gets the video instance, attaches the listener and loads it with targeting.
 * Listener events go through RvEventConverter. They use the rewarded callback, which is set only
 * when onLoaded receives onSuccess's result. show plays the video if it has loaded and otherwise
 * reports a failure to that callback.
 */
package jp.lorlevik.mediation.gma.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.internal.ads.H4_2;

import java.util.List;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideo;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoSettings;
import jp.lorlevik.mediation.gma.LorlevikMediationRewardedVideoAdAdapter;

public class LorlevikMediationRewardedVideoBridge {
    /**
     * Set by setGroupAndUnit from initialize or load; once both are non-null, load keeps them and
     * does not re-read the request's parameters.
     */
    private String mGroupId;
    private String mUnitId;
    /**
     * The instance from the most recent load; null before any load.
     */
    private LorlevikRewardedVideo mRv;
    private final LorlevikMediationRewardedVideoAdAdapter mLorlevikMediationRewardedVideoAdAdapter;

    /**
     * Set only in the listener's onLoaded, from onSuccess of the stored load callback.
     */
    private MediationRewardedAdCallback mRewardedAdCallback;
    /**
     * Replaced on each load; onLoaded and onFailedToLoad report to whichever load came last.
     */
    private MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mMediationAdLoadCallback;
    private final RvEventConverter eventConverter;

    /**
     * The group and unit arguments are ignored; events apply to the stored callbacks.
     */
    private LorlevikRewardedVideo.Listener listener = new LorlevikRewardedVideo.Listener() {
        @Override
        public void onLoaded(String groupId, String unitId) {
            // AdMobアダプター側に読み込み成功を通知する
            if(mMediationAdLoadCallback != null) {
                // AdMobアダプターのRewardedAdCallbackを保持
                mRewardedAdCallback = mMediationAdLoadCallback.onSuccess(mLorlevikMediationRewardedVideoAdAdapter);
            }
        }

        @Override
        public void onStarted(String groupId, String unitId) {
            eventConverter.onStarted(mRewardedAdCallback);
        }

        @Override
        public void onOpened(String groupId, String unitId) {
            eventConverter.onOpened(mRewardedAdCallback);
        }

        @Override
        public void onShouldReward(String groupId, String unitId) {
            eventConverter.onShouldRewarded(mRewardedAdCallback);
        }

        @Override
        public void onClosed(String groupId, String unitId) {
            eventConverter.onClosed(mRewardedAdCallback);
        }

        @Override
        public void onFailedToPlay(String groupId, String unitId, LorlevikErrorCode errorCode) {
            // A fixed message is sent and the error code is dropped; onFailedToLoad below does the
            // same.
            eventConverter.onFailedToPlay(mRewardedAdCallback, "Faild to show.");
        }

        @Override
        public void onFailedToLoad(String groupId, String unitId, LorlevikErrorCode errorCode) {
            eventConverter.onFailedToLoad(mMediationAdLoadCallback, "Failed to load.");
        }
    };

    /**
     * Mediation init runs at construction, and the converter is bound to the same adapter that
     * onSuccess receives.
     */
    public LorlevikMediationRewardedVideoBridge(LorlevikMediationRewardedVideoAdAdapter adAdapter) {
        LorlevikMediationInitializer.initGmaMediation();

        mLorlevikMediationRewardedVideoAdAdapter = adAdapter;
        eventConverter = new RvEventConverter(adAdapter);
    }

    public void initialize(Context context, InitializationCompleteCallback initListener, List<MediationConfiguration> adUnits) {

        // A non-Activity context is reported through e with a message, and no ad units are read.
        if (!(context instanceof Activity)) {
            ((H4_2) initListener).e("Requires an Activity context to initialize");
            return;
        }

        // Non-rewarded configurations are skipped without touching the ids.
        for(MediationConfiguration adUnit : adUnits) {

            // Only rewarded ad units supply ids. If several match, the last one
            // wins.
            if (adUnit.getFormat() == AdFormat.REWARDED) {
                setGroupAndUnit(adUnit.getServerParameters());
            }
        }
        // Ids written by setGroupAndUnit stay in the fields even when this check fails, and load
        // then reuses them.
        if(mGroupId == null || mUnitId == null || mGroupId.isEmpty() || mUnitId.isEmpty()) {
            ((H4_2) initListener).e("Invalid parameters");
            return;
        }
        // ここでsdkの初期化に成功したと扱う
        ((H4_2) initListener).j();
    }

    public void load(MediationRewardedAdConfiguration adConfiguration, final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {

        // Stored first, so listener events from this load report to this callback.
        mMediationAdLoadCallback = mediationAdLoadCallback;

        Context context = LorlevikMediationUtils.assertContextIsActivity(adConfiguration.getContext());
        // Sets the extras class loader before the settings and targeting are read from this
        // configuration.
        adConfiguration.getMediationExtras().setClassLoader(LorlevikAdRequestTargeting.class.getClassLoader());

        LorlevikRewardedVideoSettings settings = LorlevikMediationUtils.extraRewardedVideoSettings(adConfiguration);

        // Falls back to the request's parameters only when initialize left either id null; empty
        // but non-null ids are kept.
        if(mGroupId==null || mUnitId==null) {
            setGroupAndUnit(adConfiguration.getServerParameters());
        }
        // The cast relies on the context returned by the assert helper; the listener is reattached
        // on every load.
        mRv = LorlevikRewardedVideo.getInstance(mGroupId, mUnitId, (Activity)context, settings);
        mRv.setListener(listener);

        LorlevikAdRequestTargeting lorlevikAdRequestTargeting = LorlevikMediationUtils.extraAdRequestTargeting(adConfiguration);
        mRv.loadAd(lorlevikAdRequestTargeting);
    }

    private void setGroupAndUnit(Bundle serverParameter) {
        // Overwrites both ids with the first two elements produced by convertParamsToIds.
        String serverParam = serverParameter.getString("parameter");
        String[] ids = LorlevikMediationUtils.convertParamsToIds(serverParam);
        mGroupId = ids[0];
        mUnitId = ids[1];
    }

    public void show() {
        // If nothing is loaded, the else branch reads mRewardedAdCallback, so it depends on an
        // earlier onLoaded having set it.
        if(mRv != null && mRv.isAdLoaded()) {
            mRv.show();
        } else {
            mRewardedAdCallback.onAdFailedToShow("Faild to show.");
        }
    }

    public VersionInfo sdkVersion() {
        // Fixed version 9.0.1.
        return new VersionInfo(9, 0, 1);
    }
}
