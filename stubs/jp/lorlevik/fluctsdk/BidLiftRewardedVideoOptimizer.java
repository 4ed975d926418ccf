package jp.lorlevik.fluctsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Lorlevik ad SDK's BidLift rewarded video optimizer. Ads load nothing here: a load
 * reports no ads to the listener on the main thread, and a show finds nothing ready.
 */
public class BidLiftRewardedVideoOptimizer {
    private final String fallbackAdspotId;
    private final BidLiftFullscreenVideoOptimizer.Listener listener;

    public BidLiftRewardedVideoOptimizer(String appTokenV1, String appTokenV2, String fallbackAdspotId,
            BidLiftFullscreenVideoOptimizer.Listener listener, LorlevikRewardedVideoSettings settings, Context context) {
        this.fallbackAdspotId = fallbackAdspotId;
        this.listener = listener;
    }

    public void load(Activity activity, LorlevikAdRequestTargeting targeting) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToLoad(fallbackAdspotId, LorlevikErrorCode.NO_ADS));
    }

    public void show(Context context) {
        listener.onFailedToPlay(fallbackAdspotId, LorlevikErrorCode.NOT_READY);
    }
}
