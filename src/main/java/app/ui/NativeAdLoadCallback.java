/*
 * Receives a loaded native ad and installs it in one of RankingActivity's ad slots: type 0 fills
 * the top slot and every other type fills the bottom slot. For the chosen slot it destroys the
 * previously held ad, stores the new one, inflates a native_ad_ranking view, binds the ad to it
 * through RankingActivity.bindNativeAd and stores that view. It then has the ranking ListView
 * redraw its rows, so RankingAdapter.getView can return the new view at the ad position.
 */
package app.ui;

import net.obdefen.myojiFalconry.R;

import android.view.LayoutInflater;
import android.widget.ListView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import net.obdefen.myojiFalconry.RankingActivity;

public final class NativeAdLoadCallback implements NativeAd.OnNativeAdLoadedListener {

    public final RankingActivity activity;

    public final int type;

    public NativeAdLoadCallback(RankingActivity rankingActivity, int i) {
        this.type = i;
        this.activity = rankingActivity;
    }

    @Override // NativeAd.OnNativeAdLoadedListener
    public final void onNativeAdLoaded(final NativeAd nativeAd) {
        // Only 0 selects the top slot; any other value falls through to the default branch.
        switch (this.type) {
            case 0:
                final RankingActivity rankingActivity = this.activity;
                try {
                    NativeAd previousAd = rankingActivity.topNativeAd;
                    if (previousAd != null) {
                        // The old ad is destroyed before its field is overwritten, because once
                        // the reference is replaced it can no longer be reached and released.
                        previousAd.destroy();
                    }
                    rankingActivity.topNativeAd = nativeAd;
                    NativeAdView nativeAdView = (NativeAdView) ((LayoutInflater) rankingActivity.getSystemService("layout_inflater")).inflate(R.layout.native_ad_ranking, null);
                    RankingActivity.bindNativeAd(rankingActivity, nativeAd, nativeAdView);
                    rankingActivity.topAdView = nativeAdView;
                    // The list is redrawn only when the ranking layout is present; otherwise the
                    // stored view is used the next time the adapter builds its rows.
                    if (rankingActivity.findViewById(R.id.rankingLayout) != null) {
                        ((ListView) rankingActivity.findViewById(R.id.listView)).invalidateViews();
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                final RankingActivity rankingActivity2 = this.activity;
                try {
                    NativeAd previousAd2 = rankingActivity2.bottomNativeAd;
                    if (previousAd2 != null) {
                        previousAd2.destroy();
                    }
                    rankingActivity2.bottomNativeAd = nativeAd;
                    NativeAdView nativeAdView2 = (NativeAdView) ((LayoutInflater) rankingActivity2.getSystemService("layout_inflater")).inflate(R.layout.native_ad_ranking, null);
                    RankingActivity.bindNativeAd(rankingActivity2, nativeAd, nativeAdView2);
                    rankingActivity2.bottomAdView = nativeAdView2;
                    if (rankingActivity2.findViewById(R.id.rankingLayout) != null) {
                        ((ListView) rankingActivity2.findViewById(R.id.listView)).invalidateViews();
                    }
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
        }
    }
}
