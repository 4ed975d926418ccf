// Stand-in for the ad SDK's base of an ad network's rewarded video custom event
// (jp.lorlevik.fluctsdk.LorlevikRewardedVideoCustomEvent). Each network subclass (made by
// reflection from its class name) loads and shows its ad and reports to the Listener.
package jp.lorlevik.fluctsdk;

import android.app.Activity;

import java.util.Map;

import jp.lorlevik.fluctsdk.shared.AdnetworkStatus;
import jp.lorlevik.fluctsdk.shared.logevent.FullscreenVideoLogEventBuilder;

public abstract class LorlevikRewardedVideoCustomEvent {
    public interface Listener {
        void onLoaded(LorlevikRewardedVideoCustomEvent customEvent);

        void onFailedToLoad(LorlevikRewardedVideoCustomEvent customEvent, LorlevikErrorCode errorCode, String adNWErrorCode, FullscreenVideoLogEventBuilder.ExtraCreativeInfo extraCreativeInfo);

        void onOpened(LorlevikRewardedVideoCustomEvent customEvent);

        void onStarted(LorlevikRewardedVideoCustomEvent customEvent);

        void onClosed(LorlevikRewardedVideoCustomEvent customEvent);

        void onShouledReward(LorlevikRewardedVideoCustomEvent customEvent);

        void onClicked(LorlevikRewardedVideoCustomEvent customEvent);

        void onFailedToPlay(LorlevikRewardedVideoCustomEvent customEvent, LorlevikErrorCode errorCode, String adnwErrorCode, FullscreenVideoLogEventBuilder.ExtraCreativeInfo extraCreativeInfo);
    }

    protected final Map<String, String> parameters;
    protected final Listener listener;
    protected final LorlevikAdRequestTargeting targeting;

    public LorlevikRewardedVideoCustomEvent(Map<String, String> parameters, Activity activity, Boolean isTest, Boolean isDebug, Listener listener, LorlevikAdRequestTargeting targeting) {
        this.parameters = parameters;
        this.listener = listener;
        this.targeting = targeting;
    }

    public abstract String getName();

    public abstract String getSdkVersion();

    public abstract void load(Map<String, String> parameters, Activity activity);

    public abstract AdnetworkStatus loadStatus();

    public abstract void show(Activity activity);
}
