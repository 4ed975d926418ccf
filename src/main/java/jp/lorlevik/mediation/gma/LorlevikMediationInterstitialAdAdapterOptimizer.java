/*
 * Serves custom-event interstitial requests with a BidLiftVideoInterstitialOptimizer.
 * requestInterstitialAd runs mediation initialization and splits the server parameter into two app
 * tokens and a fallback adspot id. It then obtains an Activity from the context and builds a
 * fullscreen listener that forwards load, open, click, close and failure events to the GMA
 * listener. The optimizer is loaded with settings and targeting from the extras; showInterstitial
 * later shows it with the stored context, and onDestroy only drops both references.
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

import jp.lorlevik.fluctsdk.BidLiftFullscreenVideoOptimizer;
import jp.lorlevik.fluctsdk.BidLiftVideoInterstitialOptimizer;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikVideoInterstitialSettings;
import jp.lorlevik.mediation.gma.internal.LorlevikMediationInitializer;
import jp.lorlevik.mediation.gma.internal.LorlevikMediationUtils;

/**
 * CustomEventInterstitial implementation for the Interstitial Optimizer.
 */
public class LorlevikMediationInterstitialAdAdapterOptimizer implements CustomEventInterstitial {

    private static final String TAG = LorlevikMediationInterstitialAdAdapterOptimizer.class.getSimpleName();

    private BidLiftVideoInterstitialOptimizer optimizer;
    private Context context;

    @Override
    public void requestInterstitialAd(Context context,
                                      final CustomEventInterstitialListener customEventInterstitialListener,
                                      String serverParameter,
                                      MediationAdRequest mediationADRequestConfig,
                                      Bundle customEventExtras) {
        // Runs before the parameter check, so initialization happens even when the parameter is
        // malformed.
        LorlevikMediationInitializer.initGmaMediation();

        String[] parts = serverParameter.split(",");
        // Exactly three comma-separated values are required. String.split drops trailing empty
        // strings, so "t1,t2," gives two parts and fails here without creating an optimizer.
        if (parts.length != 3) {
            Log.w(TAG, "Invalid server parameter");
            ((GmaInterstitialListener) customEventInterstitialListener).notifyFailedToLoad(1);
            return;
        }

        String appTokenV1 = parts[0];
        String appTokenV2 = parts[1];
        String fallbackAdspotId = parts[2];
        // The plain context is kept for showInterstitial; the Activity below is used only for
        // loading.
        this.context = context;
        Activity activity = LorlevikMediationUtils.assertContextIsActivity(context);

        // Every callback casts the GMA listener to GmaInterstitialListener on each call, so the
        // listener must be of that type. Each callback then calls through its mediationListener
        // field.
        final BidLiftFullscreenVideoOptimizer.Listener fullscreenListener = new BidLiftFullscreenVideoOptimizer.Listener() {
            @Override
            public void onClicked() {
                GmaInterstitialListener eventListener = (GmaInterstitialListener) customEventInterstitialListener;
                Logger.debug("Custom event adapter called onAdClicked.");
                ((Ws) eventListener.mediationListener).g();
                Logger.debug("Custom event adapter called onAdLeftApplication.");
                ((Ws) eventListener.mediationListener).q();
            }

            @Override
            public void onLoaded() {
                GmaInterstitialListener eventListener = (GmaInterstitialListener) customEventInterstitialListener;
                Logger.debug("Custom event adapter called onReceivedAd.");
                ((Ws) eventListener.mediationListener).u();
            }

            @Override
            public void onFailedToLoad(String adspotId, LorlevikErrorCode errorCode) {
                ((GmaInterstitialListener) customEventInterstitialListener).notifyFailedToLoad(LorlevikMediationUtils.convertLorlevikErrorCodeToGmaAdRequest(errorCode));
            }

            @Override
            public void onOpened() {
                GmaInterstitialListener eventListener = (GmaInterstitialListener) customEventInterstitialListener;
                Logger.debug("Custom event adapter called onAdOpened.");
                ((Ws) eventListener.mediationListener).w();
            }

            // Playback failures take the same notifyFailedToLoad path as load failures, with the
            // error code mapped the same way.
            @Override
            public void onFailedToPlay(String adspotId, LorlevikErrorCode errorCode) {
                ((GmaInterstitialListener) customEventInterstitialListener).notifyFailedToLoad(LorlevikMediationUtils.convertLorlevikErrorCodeToGmaAdRequest(errorCode));
            }

            // Reward and start events are ignored.
            @Override
            public void onShouldReward() {
                // no-op
            }

            @Override
            public void onStarted() {
                // no-op
            }

            @Override
            public void onClosed() {
                GmaInterstitialListener eventListener = (GmaInterstitialListener) customEventInterstitialListener;
                Logger.debug("Custom event adapter called onAdClosed.");
                ((Ws) eventListener.mediationListener).h();
            }
        };
        // Settings and targeting both come from the extras bundle. No child-directed flag from the
        // mediation request is merged in, unlike the banner starter.
        LorlevikVideoInterstitialSettings settings = LorlevikMediationUtils.extraVideoInterstitialSettings(customEventExtras);
        LorlevikAdRequestTargeting targeting = LorlevikMediationUtils.convertAdRequestTarget(customEventExtras);

        optimizer = new BidLiftVideoInterstitialOptimizer(appTokenV1,
                                                         appTokenV2,
                                                         fallbackAdspotId,
                                                         fullscreenListener,
                                                         settings,
                                                         context);
        // The optimizer was built with the plain context, but loading uses the Activity.
        optimizer.load(activity, targeting);
    }

    @Override
    public void showInterstitial() {
        // Both fields are null before a successful request and after onDestroy, so showing at
        // either point throws IllegalStateException to the caller.
        if (optimizer == null || context == null) {
            throw new IllegalStateException("Optimizer or context was destroyed");
        }
        optimizer.show(context);
    }

    @Override
    public void onDestroy() {
        // Only the references are dropped; nothing is called on the optimizer itself.
        optimizer = null;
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
