/*
 * Serves custom-event interstitial requests with a BidLiftVideoInterstitialStarter.
 * requestInterstitialAd runs mediation initialization, splits the server parameter into two app
 * tokens and a fallback adspot id, and obtains an Activity from the context. It builds a
 * fullscreen listener that forwards load, open, click, close and failure events to the GMA
 * listener. The starter is constructed with settings, targeting and log-event helpers, then loaded
 * with the Activity. showInterstitial shows it with the stored context, and onDestroy only drops
 * both references.
 */
package jp.lorlevik.mediation.gma;

import adapter.GmaInterstitialListener;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.internal.ads.Ws;

import logging.Logger;

import jp.lorlevik.fluctsdk.BidLiftFullscreenVideoStarter;
import jp.lorlevik.fluctsdk.BidLiftVideoInterstitialStarter;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikVideoInterstitialSettings;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventDataProvider;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventRecorder;
import jp.lorlevik.mediation.gma.internal.LorlevikMediationInitializer;
import jp.lorlevik.mediation.gma.internal.LorlevikMediationUtils;

/**
 * CustomEventInterstitial implementation for Interstitial Ad Starter.
 */
public class LorlevikMediationInterstitialAdAdapterStarter implements CustomEventInterstitial {

    private static final String TAG = LorlevikMediationInterstitialAdAdapterStarter.class.getSimpleName();

    private BidLiftVideoInterstitialStarter starter;
    private Context context;

    @Override
    public void requestInterstitialAd(Context context,
                                      final CustomEventInterstitialListener customEventInterstitialListener,
                                      String serverParameter,
                                      MediationAdRequest mediationRequestConfig,
                                      Bundle customEventExtras) {
        // Runs before the parameter check, so initialization happens even when the parameter is
        // malformed.
        LorlevikMediationInitializer.initGmaMediation();

        String[] parts = serverParameter.split(",");
        // Exactly three comma-separated values are required. For example, "t1,t2,spot" passes,
        // while "t1,t2," splits into two parts and fails without creating a starter.
        if (parts.length != 3) {
            Log.w(TAG, "Invalid server parameter");
            ((GmaInterstitialListener) customEventInterstitialListener).notifyFailedToLoad(1);
            return;
        }

        String appTokenV1 = parts[0];
        String appTokenV2 = parts[1];
        String fallbackAdspotId = parts[2];
        // The plain context is kept for showInterstitial; the Activity below is used only for
        // loading and for the log-event helpers.
        this.context = context;
        Activity activity = LorlevikMediationUtils.assertContextIsActivity(context);

        // Every callback casts the GMA listener to GmaInterstitialListener when it fires and calls
        // through its mediationListener field, so the listener must be of that type.
        final BidLiftFullscreenVideoStarter.Listener fullscreenListener = new BidLiftFullscreenVideoStarter.Listener() {
            @Override
            public void onLoad() {
                GmaInterstitialListener eventListener = (GmaInterstitialListener) customEventInterstitialListener;
                Logger.debug("Custom event adapter called onReceivedAd.");
                ((Ws) eventListener.mediationListener).u();
            }

            @Override
            public void onClicked() {
                // A click produces two calls in order, each after its own debug log.
                GmaInterstitialListener eventListener = (GmaInterstitialListener) customEventInterstitialListener;
                Logger.debug("Custom event adapter called onAdClicked.");
                ((Ws) eventListener.mediationListener).g();
                Logger.debug("Custom event adapter called onAdLeftApplication.");
                ((Ws) eventListener.mediationListener).q();
            }

            @Override
            public void onStarted() {
                //noop
            }

            @Override
            public void onShouldReward() {
                //noop
            }

            @Override
            public void onFailedToLoad(String fallback, LorlevikErrorCode errorCode) {
                ((GmaInterstitialListener) customEventInterstitialListener).notifyFailedToLoad(LorlevikMediationUtils.convertLorlevikErrorCodeToGmaAdRequest(errorCode));
            }

            @Override
            public void onOpened() {
                GmaInterstitialListener eventListener = (GmaInterstitialListener) customEventInterstitialListener;
                Logger.debug("Custom event adapter called onAdOpened.");
                ((Ws) eventListener.mediationListener).w();
            }

            // Playback failures take the same notifyFailedToLoad path as load failures.
            @Override
            public void onFailedToPlay(String fallback, LorlevikErrorCode errorCode) {
                ((GmaInterstitialListener) customEventInterstitialListener).notifyFailedToLoad(LorlevikMediationUtils.convertLorlevikErrorCodeToGmaAdRequest(errorCode));
            }

            @Override
            public void onClosed() {
                GmaInterstitialListener eventListener = (GmaInterstitialListener) customEventInterstitialListener;
                Logger.debug("Custom event adapter called onAdClosed.");
                ((Ws) eventListener.mediationListener).h();
            }
        };
        // Settings and targeting come from the extras bundle. No child-directed flag from the
        // mediation request is merged in.
        LorlevikVideoInterstitialSettings settings = LorlevikMediationUtils.extraVideoInterstitialSettings(customEventExtras);
        LorlevikAdRequestTargeting targeting = LorlevikMediationUtils.convertAdRequestTarget(customEventExtras);
        // Both helpers are fetched through getInstance with the application context rather than
        // the Activity. They are passed to the constructor together with targeting, so load needs
        // only the Activity.
        LogEventDataProvider itemProvider = LogEventDataProvider.getInstance(activity.getApplicationContext());
        LogEventRecorder recorder = LogEventRecorder.getInstance(activity.getApplicationContext());

        starter = new BidLiftVideoInterstitialStarter(appTokenV1,
                                                             appTokenV2,
                                                             fallbackAdspotId,
                                                             fullscreenListener,
                                                             settings,
                                                             targeting,
                                                             itemProvider,
                                                             recorder);
        starter.load(activity);
    }

    @Override
    public void showInterstitial() {
        // Both fields are null before a successful request and after onDestroy, so showing at
        // either point throws IllegalStateException to the caller.
        if (starter == null || context == null) {
            throw new IllegalStateException("Starter or context was destroyed");
        }
        starter.show(context);
    }

    @Override
    public void onDestroy() {
        // Only the references are dropped; nothing is called on the starter itself.
        starter = null;
        context = null;
    }

    @Override
    public void onPause() {
        // noop
    }

    @Override
    public void onResume() {
        // noop
    }
}
