package jp.lorlevik.fluctsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import jp.lorlevik.fluctsdk.shared.logevent.LogEventDataProvider;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventRecorder;

/**
 * Stand-in for the Lorlevik ad SDK's BidLift rewarded video starter. Ads load nothing here: a load
 * reports no ads to the listener on the main thread, and a show finds nothing ready.
 */
public class BidLiftRewardedVideoStarter {
    private final String fallbackAdspotId;
    private final BidLiftFullscreenVideoStarter.Listener listener;

    public BidLiftRewardedVideoStarter(String appTokenV1, String appTokenV2, String fallbackAdspotId,
            BidLiftFullscreenVideoStarter.Listener listener, LorlevikRewardedVideoSettings settings,
            LorlevikAdRequestTargeting targeting, LogEventDataProvider dataProvider, LogEventRecorder recorder) {
        this.fallbackAdspotId = fallbackAdspotId;
        this.listener = listener;
    }

    public void load(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToLoad(fallbackAdspotId, LorlevikErrorCode.NO_ADS));
    }

    public void show(Context context) {
        listener.onFailedToPlay(fallbackAdspotId, LorlevikErrorCode.NOT_READY);
    }
}
