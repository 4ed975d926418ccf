package jp.lorlevik.mediation.gma.internal;

import adapter.GmaInterstitialListener;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import jp.lorlevik.fluctsdk.LorlevikErrorCode;

/**
 * Stand-in for the Lorlevik ad SDK's video interstitial mediation bridge. Ads load nothing here:
 * a request reports no fill to the interstitial listener on the main thread, and there is never an
 * ad to show.
 */
public class LorlevikMediationVideoInterstitialBridge {
    private static final String TAG = "LorlevikMediationVideoInterstitialBridge";

    private final CustomEventInterstitialListener mListener;

    public LorlevikMediationVideoInterstitialBridge(Context context, CustomEventInterstitialListener listener,
            String serverParameter, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        LorlevikMediationInitializer.initGmaMediation();
        mListener = listener;
    }

    public void requestInterstitialAd() {
        final int code = LorlevikMediationUtils.convertLorlevikErrorCodeToGmaAdRequest(LorlevikErrorCode.NO_ADS);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((GmaInterstitialListener) mListener).notifyFailedToLoad(code);
            }
        });
    }

    public void showInterstitial() {
        Log.w(TAG, "No interstitial is loaded.");
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
