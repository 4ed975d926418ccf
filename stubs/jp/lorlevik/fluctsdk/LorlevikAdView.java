// Stand-in for the ad SDK's public banner view (jp.lorlevik.fluctsdk.LorlevikAdView). No ad network
// serves ads here: loadAd reports NO_ADS to the listener.
package jp.lorlevik.fluctsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class LorlevikAdView extends FrameLayout {
    public interface Listener {
        void onLoaded();

        void onFailedToLoad(LorlevikErrorCode errorCode);

        void onUnloaded();

        void onLeftApplication();
    }

    private final String groupId;
    private final String unitId;
    private final LorlevikAdRequestTargeting targeting;
    private final Listener listener;

    public LorlevikAdView(Context context, String groupId, String unitId, Integer width, Integer height,
                       LorlevikAdRequestTargeting targeting, Listener listener) {
        super(context);
        this.groupId = groupId;
        this.unitId = unitId;
        this.targeting = targeting;
        this.listener = listener;
    }

    public void loadAd() {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToLoad(LorlevikErrorCode.NO_ADS);
            }
        });
    }

    public void unloadAd() {
        removeAllViews();
    }
}
