/*
 * Serves Google Mobile Ads custom-event banner requests through a BidLiftBannerStarter.
 * requestBannerAd stores the GMA listener, splits the server parameter into two app tokens and a
 * fallback adspot id, and builds targeting from the extras, merging in the child-directed flag
 * from the mediation request. It then asks the starter for a banner of the requested size. The
 * starter reports back through the listener field, whose callbacks forward loads, failures and
 * leave-application events to the stored GMA listener; onDestroy unloads the starter.
 */
package jp.lorlevik.mediation.gma;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.internal.ads.Da;
import com.google.android.gms.internal.ads.Ws;
import com.google.android.gms.internal.ads.qF;

import logging.Logger;

import jp.lorlevik.fluctsdk.BidLiftBannerStarter;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikAdView;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.mediation.gma.internal.LorlevikMediationUtils;

import util.SdkLogger;

/**
 * CustomEventBanner implementation for Banner Ad Starter.
 */
public class LorlevikMediationBannerAdAdapterStarter implements CustomEventBanner {

    private static final String TAG = LorlevikMediationBannerAdAdapterStarter.class.getSimpleName();

    private BidLiftBannerStarter starter;
    /**
     * Stored before the server parameter is checked; each callback in listener skips forwarding
     * while this is null.
     */
    private CustomEventBannerListener customEventListener;

    @Override
    public void requestBannerAd(Context ctx,
                                final CustomEventBannerListener customEventListener,
                                String serverParameter,
                                AdSize adSize,
                                MediationAdRequest mediationRequestConfig,
                                Bundle customEventExtras) {

        this.customEventListener = customEventListener;

        // The parameter must split into exactly three comma-separated values, for example
        // "t1,t2,spot". String.split drops trailing empty strings, so "t1,t2," yields two parts
        // and is rejected.
        String[] parts = serverParameter.split(",");
        if (parts.length != 3) {
            Log.w(TAG, "Invalid server parameter");
            ((qF) customEventListener).e(1);
            // A malformed parameter ends the request before any starter exists, so a later
            // onDestroy does nothing.
            return;
        }

        String appTokenV1 = parts[0];
        String appTokenV2 = parts[1];
        String fallbackAdspotId = parts[2];

        LorlevikAdRequestTargeting targeting = LorlevikMediationUtils.convertAdRequestTarget(customEventExtras);
        boolean childDirectedFromAdmob = LorlevikMediationUtils.isChildDirectedTreatmentRequired(mediationRequestConfig);
        // The child-directed flag is ORed, so either source can turn it on but neither can turn it
        // off. For example, a mediation config of false and extras of true give true.
        targeting.setIsChildDirectedTreatmentRequired(childDirectedFromAdmob || targeting.isChildDirectedTreatmentRequired());
        // The listener field is initialized at construction, so it is already set when it is
        // passed here.
        starter = new BidLiftBannerStarter(appTokenV1, appTokenV2, fallbackAdspotId, listener);
        // Unlike the optimizer variant, the starter receives targeting along with the size and
        // context.
        starter.request(adSize.width, adSize.height, ctx, targeting);
    }

    @Override
    public void onDestroy() {
        // Null when the request was rejected or never made.
        if (starter != null) {
            starter.unloadAd();
        }
    }

    @Override
    public void onPause() {
        // noop
    }

    @Override
    public void onResume() {
        // noop
    }

    /**
     * One instance per adapter, shared by every callback below.
     */
    private final BidLiftBannerStarter.Listener listener = new BidLiftBannerStarter.Listener() {
        @Override
        public void onLoaded(LorlevikAdView adView) {
            if (customEventListener != null) {
                ((qF) customEventListener).f(adView);
            }
        }

        @Override
        public void onFailedToLoad(LorlevikErrorCode lorlevikErrorCode) {
            // Logged before the null check, so failures are logged even when there is no listener
            // to notify.
            Log.w(TAG, "didFailed Lorlevik Banner request with LorlevikErrorCode: " + lorlevikErrorCode.label);
            if (customEventListener != null) {
                ((qF) customEventListener).e(LorlevikMediationUtils.convertLorlevikErrorCodeToGmaAdRequest(lorlevikErrorCode));
            }
        }

        @Override
        public void onLeftApplication() {
            if (customEventListener != null) {
                // Makes two calls in sequence through the listener's b field. The second runs
                // after a main-thread check, and its RemoteException is logged instead of thrown.
                qF eventListener = (qF) customEventListener;
                Logger.debug("Custom event adapter called onAdClicked.");
                ((Ws) eventListener.b).e();
                Logger.debug("Custom event adapter called onAdLeftApplication.");
                Ws mediationListener = (Ws) eventListener.b;
                SdkLogger.checkMainThread("#008 Must be called on the main UI thread.");
                Logger.debug("Adapter called onAdLeftApplication.");
                try {
                    ((Da) mediationListener.b).n();
                } catch (RemoteException e) {
                    Logger.warn("#007 Could not call remote method.", e);
                }
            }
        }
    };
}
