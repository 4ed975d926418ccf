/*
 * Connects a factory-built LorlevikAdView to a CustomEventBannerListener. The constructor resolves
 * group and unit ids and the targeting, then creates the view with this bridge as its listener.
 * Creating the view does not load it; loadAd must be called separately. Load results, failures and
 * leave-application events are forwarded to the banner listener. onUnloaded and onDestroy clear
 * the view, after which loadAd and onLoaded do nothing.
 */
package jp.lorlevik.mediation.gma.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.internal.ads.Da;
import com.google.android.gms.internal.ads.Ws;
import com.google.android.gms.internal.ads.qF;

import logging.Logger;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikAdView;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;

import util.SdkLogger;

/**
 * Adapts a LorlevikAdView to the banner listener. The view is held only until it is unloaded or
 * destroyed.
 */
public class LorlevikMediationBannerBridge implements LorlevikAdView.Listener {
    /**
     * Nullable: cleared by onUnloaded and onDestroy, and checked by every method that uses it.
     */
    private LorlevikAdView mAdView;
    private final CustomEventBannerListener mListener;

    public void loadAd() {
        if(mAdView != null) {
            mAdView.loadAd();
        }
    }

    public LorlevikMediationBannerBridge(
            Context context, CustomEventBannerListener listener, String serverParameter,
            AdSize adSize, MediationAdRequest mediationConfig, Bundle extras,
            AdViewFactory factory) {

        // Runs before any parameter is read.
        LorlevikMediationInitializer.initGmaMediation();

        mListener = listener;

        // Only the first two ids are used for a banner.
        String[] ids = LorlevikMediationUtils.convertParamsToIds(serverParameter);
        String groupId = ids[0];
        String unitId = ids[1];

        LorlevikAdRequestTargeting targeting = LorlevikMediationUtils.convertAdRequestTarget(extras);

        // The result is true if either source requires it; for example extras false and the
        // mediation request true gives true.
        targeting.setIsChildDirectedTreatmentRequired(LorlevikMediationUtils.isChildDirectedTreatmentRequired(mediationConfig) || targeting.isChildDirectedTreatmentRequired());

        // AdSize width and height are boxed to Integer for the factory; this bridge is passed as
        // the view's listener.
        mAdView = factory.create(context, groupId, unitId, adSize.width, adSize.height, targeting, this);
    }

    @Override
    public void onLoaded() {
        // If the view was already cleared, the loaded event is dropped instead of forwarded.
        if(mAdView != null) {
            ((qF) mListener).f(mAdView);
        }
    }

    @Override
    public void onFailedToLoad(LorlevikErrorCode errorCode) {
        // The view's error code is mapped to an int code before it is forwarded.
        int code = LorlevikMediationUtils.convertLorlevikErrorCodeToGmaAdRequest(errorCode);
        ((qF) mListener).e(code);
    }

    @Override
    public void onUnloaded() {
        mAdView = null;
    }

    @Override
    public void onLeftApplication() {
        // クリックとアプリ離脱をリスナーへ通知する
        qF listener = (qF) mListener;
        // A click is forwarded first, then the leave-application event, in that order.
        Logger.debug("Custom event adapter called onAdClicked.");
        ((Ws) listener.b).e();
        Logger.debug("Custom event adapter called onAdLeftApplication.");
        Ws bannerListener = (Ws) listener.b;
        // The main-thread check runs before the leave-application forward.
        SdkLogger.checkMainThread("#008 Must be called on the main UI thread.");
        Logger.debug("Adapter called onAdLeftApplication.");
        try {
            if (false) {
                throw (RemoteException) null;
            }
            ((Da) bannerListener.b).n();
        } catch (RemoteException e) {
            // A RemoteException from the forward is logged as a warning and not rethrown.
            Logger.warn("#007 Could not call remote method.", e);
        }
    }

    /**
     * Pause and resume are no-ops for the banner.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Unloads, then clears the view, so a second call does nothing.
     */
    public void onDestroy() {
        if(mAdView != null) {
            mAdView.unloadAd();
            mAdView = null;
        }
    }

    /**
     * Lets the caller decide how the view is built; the bridge passes itself as the listener.
     */
    public interface AdViewFactory {
        LorlevikAdView create(Context ctx, String groupId, String  unitId, Integer width, Integer height,
                           LorlevikAdRequestTargeting targeting, LorlevikAdView.Listener listener);
    }
}
