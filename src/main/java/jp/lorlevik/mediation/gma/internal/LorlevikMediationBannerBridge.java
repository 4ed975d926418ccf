package jp.lorlevik.mediation.gma.internal;

import V1.f_2;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.Da;
import com.google.android.gms.internal.ads.Ws;
import com.google.android.gms.internal.ads.qF;

import f2.g_2;

import h2.l_2;

import i2.b_2;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikAdView;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;

import y2.B_2;

/**
 * Adapts a LorlevikAdView to the banner listener. The view is held only until it is unloaded or
 * destroyed.
 */
public class LorlevikMediationBannerBridge implements LorlevikAdView.Listener {
    private LorlevikAdView mAdView;
    private final b_2 mListener;

    public void loadAd() {
        if(mAdView != null) {
            mAdView.loadAd();
        }
    }

    public LorlevikMediationBannerBridge(
            Context context, b_2 listener, String serverParameter,
            f_2 adSize, h2.f_2 mediationConfig, Bundle extras,
            AdViewFactory factory) {

        LorlevikMediationInitializer.initGmaMediation();

        mListener = listener;

        // Only the group and unit ids are used for banners.
        String[] ids = LorlevikMediationUtils.convertParamsToIds(serverParameter);
        String groupId = ids[0];
        String unitId = ids[1];

        LorlevikAdRequestTargeting targeting = LorlevikMediationUtils.convertAdRequestTarget(extras);

        // Child-directed treatment is required if either the mediation config or the extras ask
        // for it. Neither source can clear the other's flag.
        targeting.setIsChildDirectedTreatmentRequired(LorlevikMediationUtils.isChildDirectedTreatmentRequired(mediationConfig) || targeting.isChildDirectedTreatmentRequired());

        mAdView = factory.create(context, groupId, unitId, adSize.a, adSize.b, targeting, this);
    }

    /**
     * A load result that arrives after the view was unloaded is not reported.
     */
    @Override
    public void onLoaded() {
        if(mAdView != null) {
            ((qF) mListener).f(mAdView);
        }
    }

    @Override
    public void onFailedToLoad(LorlevikErrorCode errorCode) {
        int code = LorlevikMediationUtils.convertLorlevikErrorCodeToGmaAdRequest(errorCode);
        ((qF) mListener).e(code);
    }

    /**
     * Clearing the view here makes later loadAd and onDestroy calls no-ops.
     */
    @Override
    public void onUnloaded() {
        mAdView = null;
    }

    /**
     * One leave-application event is reported as a click followed by leaving the application. The
     * remote call's failure is logged rather than thrown.
     */
    @Override
    public void onLeftApplication() {
        // クリックとアプリ離脱をリスナーへ通知する
        qF listener = (qF) mListener;
        g_2.d("Custom event adapter called onAdClicked.");
        ((Ws) (l_2) listener.b).e();
        g_2.d("Custom event adapter called onAdLeftApplication.");
        Ws bannerListener = (Ws) (l_2) listener.b;
        B_2.d("#008 Must be called on the main UI thread.");
        g_2.d("Adapter called onAdLeftApplication.");
        try {
            if (false) {
                throw (RemoteException) null;
            }
            ((Da) bannerListener.b).n();
        } catch (RemoteException e) {
            g_2.k("#007 Could not call remote method.", e);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if(mAdView != null) {
            mAdView.unloadAd();
            mAdView = null;
        }
    }

    public interface AdViewFactory {
        LorlevikAdView create(Context ctx, String groupId, String  unitId, Integer width, Integer height,
                           LorlevikAdRequestTargeting targeting, LorlevikAdView.Listener listener);
    }
}
