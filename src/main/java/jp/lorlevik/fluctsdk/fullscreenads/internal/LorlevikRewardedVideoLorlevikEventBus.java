/*
 * A process-wide registry that maps each group id and ad space id pair to one Subscriber for
 * rewarded video events. getInstance creates the single shared bus under LOCK. subscribe replaces
 * any earlier subscriber for the same ids, and getSubscriber returns null when none was
 * registered.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal;

import android.app.Activity;

import com.google.android.gms.internal.measurement.x0_2;

import java.util.HashMap;
import java.util.Map;

public class LorlevikRewardedVideoLorlevikEventBus {
    private static LorlevikRewardedVideoLorlevikEventBus instance;
    private static final Object LOCK = new Object();
    private final Map<String, Subscriber> subscribers = new HashMap();

    private String generateKey(String groupId, String adSpaceId) {
        return x0_2.i(groupId, "_", adSpaceId);
    }

    public LorlevikRewardedVideoLorlevikEventBus() {
    }

    public static LorlevikRewardedVideoLorlevikEventBus getInstance() {
        // Creation happens under LOCK, so concurrent first calls share one instance. subscribe and
        // getSubscriber take no lock.
        synchronized(LOCK) {
            if (instance == null) {
                instance = new LorlevikRewardedVideoLorlevikEventBus();
            }

            return instance;
        }
    }

    public Subscriber getSubscriber(String groupId, String adSpaceId) {
        return (Subscriber)this.subscribers.get(this.generateKey(groupId, adSpaceId));
    }

    public void subscribe(String groupId, String adSpaceId, Subscriber subscriber) {
        this.subscribers.put(this.generateKey(groupId, adSpaceId), subscriber);
    }

    public interface Subscriber {
        void onFailedToPlay(String error, String message);

        void onStarted();

        void onOpened();

        void onClosed(Activity activity);

        void onShouldReward();

        void onClicked();
    }
}
