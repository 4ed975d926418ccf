package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' NativeAdView: the FrameLayout a native ad's layout is rooted in,
 * so that layout inflates. Ads load nothing here, so no native ad is ever bound to it.
 */
public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The ad whose assets this view shows (RankingActivity.bindNativeAd).
    public void setNativeAd(NativeAd nativeAd) {
        // The ad is only stored, whereas the SDK also tracks its impressions and clicks through
        // this view.
        this.nativeAd = nativeAd;
    }
}
