/*
 * Serves custom-event interstitial requests by building a LorlevikMediationVideoInterstitialBridge
 * from the request arguments and starting its request. Showing and each lifecycle call are then
 * forwarded to that bridge.
 */
package jp.lorlevik.mediation.gma;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import jp.lorlevik.mediation.gma.internal.LorlevikMediationVideoInterstitialBridge;

public class LorlevikMediationInterstitialAdAdapter implements CustomEventInterstitial {

    private LorlevikMediationVideoInterstitialBridge mBridge;

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter, MediationAdRequest mediationRequestConfig, Bundle customEventExtras) {
        mBridge = new LorlevikMediationVideoInterstitialBridge(context, listener, serverParameter, mediationRequestConfig, customEventExtras);
        mBridge.requestInterstitialAd();
    }

    @Override
    public void showInterstitial() {
        // Expects requestInterstitialAd to have created the bridge and onDestroy not to have run.
        mBridge.showInterstitial();
    }

    @Override
    public void onDestroy() {
        mBridge.onDestroy();
        // The reference is dropped after the bridge is destroyed, so every other method needs a
        // fresh request before it can be called again.
        mBridge = null;
    }

    @Override
    public void onPause() {
        mBridge.onPause();
    }

    @Override
    public void onResume() {
        mBridge.onResume();
    }
}
