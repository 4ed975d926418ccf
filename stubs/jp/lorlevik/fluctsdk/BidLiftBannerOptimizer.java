package jp.lorlevik.fluctsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Lorlevik ad SDK's BidLift banner optimizer. Ads load nothing here: a request
 * reports no ads to the listener on the main thread.
 */
public class BidLiftBannerOptimizer {
    private final Listener listener;

    public BidLiftBannerOptimizer(String appTokenV1, String appTokenV2, String fallbackAdspotId, Listener listener) {
        this.listener = listener;
    }

    public void request(int width, int height, Context context) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToLoad(LorlevikErrorCode.NO_ADS));
    }

    public void unloadAd() {
        // no banner is ever loaded
    }

    public interface Listener {
        void onLoaded(LorlevikAdView adView);

        void onFailedToLoad(LorlevikErrorCode errorCode);

        void onLeftApplication();
    }
}
