/*
 * Routes ad events from a key to a registered listener and posts each callback to
 * ChinaBattleRef.handler rather than calling it inline. Most notifiers find the listener in two
 * steps: adKeys maps the ad key to a listener key, then LISTENERS maps that key to the listener.
 * notifyFailed instead looks its key up in LISTENERS directly.
 */
package app.ads;

import com.google.android.gms.internal.ads.Xx;

import java.util.HashMap;
import java.util.Objects;

import tasks.LoadWatchTask;

public abstract class AdListenerRegistry {
    public static final HashMap LISTENERS = new HashMap();
    public static HashMap adKeys = new HashMap();

    /**
     * Returns null when either lookup step misses or the stored listener is null, and callers then
     * post nothing.
     */
    public static FloatTextAnimListener findListener(String key) {
        if (adKeys.containsKey(key)) {
            String listenerKey = (String) adKeys.get(key);
            if (LISTENERS.containsKey(listenerKey)) {
                return (FloatTextAnimListener) LISTENERS.get(listenerKey);
            }
        }

        return null;
    }

    public static void notifyFailed(DialogResultListener result, String key) {
        Objects.toString(result);
        // Here the key is treated as a listener key, without going through adKeys.
        if (LISTENERS.containsKey(key)) {
            FloatTextAnimListener listener = (FloatTextAnimListener) LISTENERS.get(key);
            if (listener != null) {
                ChinaBattleRef.handler.post(new Xx(listener, 28, result));
            }

        }
    }

    public static void notifyError(DialogResultListener result, String key) {
        Objects.toString(result);
        FloatTextAnimListener listener = findListener(key);
        if (listener != null) {
            ChinaBattleRef.handler.post(new LoadWatchTask(listener, result, key));
        }

    }

    public static void notifyClosed(String key) {
        FloatTextAnimListener listener = findListener(key);
        if (listener != null) {
            ChinaBattleRef.handler.post(new AdCallbackNotifier(listener, key, 0));
        }

    }

    public static void notifyClicked(String key) {
        FloatTextAnimListener listener = findListener(key);
        if (listener != null) {
            ChinaBattleRef.handler.post(new AdCallbackNotifier(listener, key, 1));
        }

    }


}
