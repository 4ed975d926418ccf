/*
 * Serves banner requests from the Google Mobile Ads custom-event mediation layer by passing all
 * request data to a LorlevikMediationBannerBridge and then forwarding lifecycle calls to it.
 * requestBannerAd builds the bridge with a factory that creates the LorlevikAdView, then starts
 * the load. onDestroy, onPause and onResume delegate to that bridge once it exists, and do nothing
 * before the first request.
 */
package jp.lorlevik.mediation.gma;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikAdView;
import jp.lorlevik.mediation.gma.internal.LorlevikMediationBannerBridge;

public class LorlevikMediationBannerAdAdapter implements CustomEventBanner {

    /**
     * Stays null until requestBannerAd runs, which is why each lifecycle method checks it first. A
     * later request replaces the reference.
     */
    private LorlevikMediationBannerBridge mBridge;

    @Override
    public void requestBannerAd(Context ctx, final CustomEventBannerListener customEventListener, String serverParameter, final AdSize adSize, MediationAdRequest mediationRequestConfig, Bundle customEventExtras) {
        mBridge = new LorlevikMediationBannerBridge(ctx,
                                                 customEventListener,
                                                 serverParameter,
                                                 adSize,
                                                 mediationRequestConfig,
                                                 customEventExtras,
                                                 new LorlevikMediationBannerBridge.AdViewFactory() {
                                                     // The width and height arguments go unused; the
                                                     // AdSize captured from requestBannerAd wins, so for
                                                     // a 320x50 request every view this factory builds is
                                                     // 320x50 whatever size the bridge computed.
                                                     @Override
                                                     public LorlevikAdView create(Context ctx,
                                                                               String adspotId,
                                                                               String meta,
                                                                               Integer width,
                                                                               Integer height,
                                                                               LorlevikAdRequestTargeting targeting,
                                                                               LorlevikAdView.Listener listener) {
                                                         // The size always comes from the requested ad size
                                                         return new LorlevikAdView(ctx, adspotId, meta, adSize.width, adSize.height, targeting, listener);
                                                     }
                                                 });
        // The bridge is stored in mBridge before loading starts, so lifecycle calls arriving
        // during the load already reach it.
        mBridge.loadAd();
    }

    @Override
    public void onDestroy() {
        // Null when no banner request has been made yet.
        if (mBridge != null) {
            mBridge.onDestroy();
        }
    }

    @Override
    public void onPause() {
        if (mBridge != null) {
            mBridge.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mBridge != null) {
            mBridge.onResume();
        }
    }
}
