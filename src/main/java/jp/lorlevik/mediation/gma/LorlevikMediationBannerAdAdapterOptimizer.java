/*
 * Serves Google Mobile Ads custom-event banner requests through a BidLiftBannerOptimizer.
 * requestBannerAd stores the GMA listener, splits the server parameter into two app tokens and a
 * fallback adspot id, and asks the optimizer for a banner of the requested size. The optimizer
 * reports back through the listener field, whose callbacks forward loads, failures and
 * leave-application events to the stored GMA listener. onDestroy unloads the optimizer, while
 * pause and resume do nothing.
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

import jp.lorlevik.fluctsdk.BidLiftBannerOptimizer;
import jp.lorlevik.fluctsdk.LorlevikAdView;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.mediation.gma.internal.LorlevikMediationUtils;

import util.SdkLogger;

/**
 * CustomEventBanner implementation for Banner Ad Optimizer.
 */
public class LorlevikMediationBannerAdAdapterOptimizer implements CustomEventBanner {

    private static final String TAG = LorlevikMediationBannerAdAdapterOptimizer.class.getSimpleName();

    private BidLiftBannerOptimizer optimizer;
    /**
     * Stored before the server parameter is checked; each callback in listener skips forwarding
     * while this is null.
     */
    private CustomEventBannerListener customEventListener;

    @Override
    public void requestBannerAd(Context context,
                                final CustomEventBannerListener customEventListener,
                                String serverParameter,
                                AdSize adSize,
                                MediationAdRequest mediationADRequestConfig,
                                Bundle customEventExtras) {

        this.customEventListener = customEventListener;

        // The parameter must split into exactly three comma-separated values, for example
        // "t1,t2,spot". String.split drops trailing empty strings, so "t1,t2," yields two parts
        // and is rejected, while "t1,,spot" yields three with an empty second token.
        String[] parts = serverParameter.split(",");
        if (parts.length != 3) {
            Log.w(TAG, "Invalid server parameter");
            ((qF) customEventListener).e(1);
            // A malformed parameter ends the request without creating an optimizer, so a later
            // onDestroy finds it null and does nothing.
            return;
        }

        String appTokenV1 = parts[0];
        String appTokenV2 = parts[1];
        String fallbackAdspotId = parts[2];
        // The listener field is set by its initializer when the adapter is constructed, so it is
        // already non-null here even though it is declared further down.
        optimizer = new BidLiftBannerOptimizer(appTokenV1, appTokenV2, fallbackAdspotId, listener);
        optimizer.request(adSize.width, adSize.height, context);
    }

    @Override
    public void onDestroy() {
        // Null when the request was rejected or never made.
        if (optimizer != null) {
            optimizer.unloadAd();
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
     * One instance per adapter. Each callback checks customEventListener for null before
     * forwarding.
     */
    private final BidLiftBannerOptimizer.Listener listener = new BidLiftBannerOptimizer.Listener() {
        @Override
        public void onLoaded(LorlevikAdView adView) {
            if (customEventListener != null) {
                ((qF) customEventListener).f(adView);
            }
        }

        @Override
        public void onFailedToLoad(LorlevikErrorCode lorlevikErrorCode) {
            // The label is logged before the null check, so failures are logged even when there is
            // no listener to notify. The code is mapped through LorlevikMediationUtils before
            // forwarding.
            Log.w(TAG, "didFailed Lorlevik Banner request with LorlevikErrorCode: " + lorlevikErrorCode.label);
            if (customEventListener != null) {
                ((qF) customEventListener).e(LorlevikMediationUtils.convertLorlevikErrorCodeToGmaAdRequest(lorlevikErrorCode));
            }
        }

        @Override
        public void onLeftApplication() {
            if (customEventListener != null) {
                // Makes two calls in sequence through the listener's b field, each after its own
                // debug log. The second goes through a main-thread check, and its RemoteException
                // is logged as a warning instead of propagating out of the callback.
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
