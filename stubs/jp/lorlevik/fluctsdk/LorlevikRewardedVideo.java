package jp.lorlevik.fluctsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Lorlevik ad SDK's LorlevikRewardedVideo: one instance per group and unit id.
 * Ads load nothing here: a load reports no ads to the listener on the main thread, so no ad is
 * ever loaded to show.
 */
public class LorlevikRewardedVideo {
    private static final Map<String, LorlevikRewardedVideo> sInstances = new HashMap<>();

    private final String groupId;
    private final String unitId;
    private Listener listener;

    private LorlevikRewardedVideo(String groupId, String unitId) {
        this.groupId = groupId;
        this.unitId = unitId;
    }

    public static synchronized LorlevikRewardedVideo getInstance(String groupId, String unitId, Activity activity,
            LorlevikRewardedVideoSettings settings) {
        String key = groupId + "," + unitId;
        LorlevikRewardedVideo rewardedVideo = sInstances.get(key);
        if (rewardedVideo == null) {
            rewardedVideo = new LorlevikRewardedVideo(groupId, unitId);
            sInstances.put(key, rewardedVideo);
        }
        return rewardedVideo;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAd(LorlevikAdRequestTargeting targeting) {
        final Listener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(() -> current.onFailedToLoad(groupId, unitId, LorlevikErrorCode.NO_ADS));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
        if (listener != null) {
            listener.onFailedToPlay(groupId, unitId, LorlevikErrorCode.NOT_READY);
        }
    }

    public interface Listener {
        void onLoaded(String groupId, String unitId);

        void onFailedToLoad(String groupId, String unitId, LorlevikErrorCode errorCode);

        void onStarted(String groupId, String unitId);

        void onOpened(String groupId, String unitId);

        void onShouldReward(String groupId, String unitId);

        void onClosed(String groupId, String unitId);

        void onFailedToPlay(String groupId, String unitId, LorlevikErrorCode errorCode);
    }
}
