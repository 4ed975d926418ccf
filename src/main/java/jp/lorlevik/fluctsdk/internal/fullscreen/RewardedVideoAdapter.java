/*
 * Wraps one mediation custom event, created by reflection, and turns its callbacks into
 * AdapterCallback calls that carry this adapter. A LoadState field gates the flow: load moves to
 * LOADING and, for classes listed in timeouts, posts a TimeoutTask on the handler. The first of
 * load success, load failure or timeout moves the state on, so the others are cancelled or
 * ignored. show only proceeds from LOADED and moves to PLAY, and playback callbacks other than the
 * reward are forwarded only in PLAY, so late or out-of-order events from the network are dropped.
 */
package jp.lorlevik.fluctsdk.internal.fullscreen;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoCustomEvent;
import jp.lorlevik.fluctsdk.internal.fullscreen.params.AdNetworkSpec;
import jp.lorlevik.fluctsdk.shared.AdNetwork;
import jp.lorlevik.fluctsdk.shared.AdnetworkStatus;
import jp.lorlevik.fluctsdk.shared.logevent.FullscreenVideoLogEventBuilder;

public class RewardedVideoAdapter implements LorlevikRewardedVideoCustomEvent.Listener {
    // Load timeouts in milliseconds, keyed by the custom event class name
    public static final Map<String, Integer> timeouts = Collections.unmodifiableMap(new HashMap<String, Integer>() {{
        // Only class names present here get a timeout: a load on the class mapped to 5000 fails
        // with CONNECTION_TIMEOUT if no load result arrives within 5 s, while an unlisted class
        // relies solely on the network's own load callbacks.
        put(AdNetwork.MAIO.getRewardedVideoClassName(), 3000);
        put(AdNetwork.UNITY_ADS.getRewardedVideoClassName(), 5000);
        put(AdNetwork.AD_COLONY.getRewardedVideoClassName(), 3000);
    }});

    /**
     * Every method passes the adapter itself, so a receiver that drives several adapters can tell
     * which one reported.
     */
    public interface AdapterCallback {
        void onLoaded2(RewardedVideoAdapter adapter);

        void onFailedToLoad2(RewardedVideoAdapter adapter, LorlevikErrorCode errorCode, String adNWErrorCode, FullscreenVideoLogEventBuilder.ExtraCreativeInfo extraCreativeInfo);

        void onOpened2(RewardedVideoAdapter adapter);

        void onStarted2(RewardedVideoAdapter adapter);

        void onFailedToPlay2(RewardedVideoAdapter adapter, LorlevikErrorCode errorCode, String adNWErrorCode, FullscreenVideoLogEventBuilder.ExtraCreativeInfo extraCreativeInfo);

        void onClosed2(RewardedVideoAdapter adapter);

        void onClicked2(RewardedVideoAdapter adapter);

        void onShouldReward2(RewardedVideoAdapter adapter);
    }

    /**
     * NOT_LOADED goes to LOADING on load; LOADING goes to LOADED on success, or back to NOT_LOADED
     * on failure or timeout; LOADED goes to PLAY on show. Nothing in this class leaves PLAY.
     */
    public enum LoadState {
        NOT_LOADED,
        LOADING,
        LOADED,
        PLAY,
    }

    /**
     * Its name string is passed as the network error code when the timeout fires.
     */
    public enum AdapterError {
        LORLEVIK_TIMEOUT;
    }

    @NonNull
    public final LorlevikRewardedVideoCustomEvent customEvent;

    @NonNull
    public final AdNetworkSpec config;

    public LoadState state;

    @NonNull
    public final AdapterCallback listener;

    @NonNull
    public final Handler handler;

    /**
     * Null until the first load on a class that has a timeout; each such load replaces it.
     */
    @Nullable
    public TimeoutTask timeoutTask;

    public class TimeoutTask implements Runnable {
        @NonNull
        public final FullscreenVideoLogEventBuilder.ExtraCreativeInfo creativeInfo;

        public TimeoutTask(@NonNull FullscreenVideoLogEventBuilder.ExtraCreativeInfo extraCreativeInfo) {
            creativeInfo = extraCreativeInfo;
        }

        @Override
        public void run() {
            // The check turns the timeout into a no-op once a load result has moved the state out
            // of LOADING. After a timeout, a late result is dropped by the same check in onLoaded
            // and onFailedToLoad.
            if (state == LoadState.LOADING) {
                state = LoadState.NOT_LOADED;
                listener.onFailedToLoad2(RewardedVideoAdapter.this,
                        LorlevikErrorCode.CONNECTION_TIMEOUT, AdapterError.LORLEVIK_TIMEOUT.toString(), creativeInfo);
            }
        }
    }

    public RewardedVideoAdapter(@NonNull AdNetworkSpec config,
                         @NonNull Activity activity,
                         @Nullable Boolean isTest,
                         @Nullable Boolean isDebug,
                         @NonNull AdapterCallback listener,
                         @Nullable LorlevikAdRequestTargeting targeting) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // new Handler() binds to the calling thread's Looper, so this constructor must run on a
        // thread that has one, and timeout tasks run on that thread.
        this(config, activity, isTest, isDebug, listener, targeting, new Handler(), LoadState.NOT_LOADED);
    }

    @VisibleForTesting
    public RewardedVideoAdapter(@NonNull AdNetworkSpec config,
                         @NonNull Activity activity,
                         @Nullable Boolean isTest,
                         @Nullable Boolean isDebug,
                         @NonNull AdapterCallback listener,
                         @Nullable LorlevikAdRequestTargeting targeting,
                         @NonNull Handler handler,
                         @NonNull LoadState initialState) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // The custom event is built first and gets this adapter as its listener; any reflection
        // failure aborts construction through the declared exceptions.
        this.customEvent = createCustomEvent(config, activity, isTest, isDebug, this, targeting);
        this.config = config;
        this.listener = listener;
        this.handler = handler;
        this.state = initialState;
    }

    // Instantiates the mediation custom event class by reflection
    public static LorlevikRewardedVideoCustomEvent createCustomEvent(@NonNull AdNetworkSpec config, @NonNull Activity activity, @Nullable Boolean isTest, @Nullable Boolean isDebug, LorlevikRewardedVideoCustomEvent.Listener listener, @Nullable LorlevikAdRequestTargeting targeting) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        final String packagePrefix = "jp.lorlevik.mediation";
        // Prefixes the spec's class name with the mediation package, checks that the class extends
        // the custom event type, and calls the constructor taking exactly these six parameter
        // types. An exception thrown inside that constructor arrives wrapped in
        // InvocationTargetException.
        return Class.forName(packagePrefix + "." + config.getClassName())
                .asSubclass(LorlevikRewardedVideoCustomEvent.class)
                .getConstructor(Map.class, Activity.class, Boolean.class, Boolean.class, LorlevikRewardedVideoCustomEvent.Listener.class, LorlevikAdRequestTargeting.class)
                .newInstance(config.getParameters(), activity, isTest, isDebug, listener, targeting);
    }

    @NonNull
    public AdNetworkSpec getConfig() {
        return config;
    }

    public String getNetworkName() {
        return customEvent.getName();
    }

    public String getSdkVersion() {
        return customEvent.getSdkVersion();
    }

    /**
     * Looked up by class name on each call, so load and both load callbacks agree on whether a
     * timeout task exists.
     */
    public final Boolean hasTimeout() {
        return timeouts.containsKey(config.getClassName());
    }

    public void load(@NonNull Activity activity) {
        if (hasTimeout()) {
            // Posted before the network load starts, so a network that answers synchronously
            // inside load still finds a task to cancel.
            timeoutTask = new TimeoutTask(new FullscreenVideoLogEventBuilder.ExtraCreativeInfoEmpty());
            handler.postDelayed(timeoutTask, timeouts.get(config.getClassName()));
        }
        // Set before customEvent.load, so a result delivered synchronously still passes the
        // LOADING check in onLoaded and onFailedToLoad.
        state = LoadState.LOADING;
        customEvent.load(config.getParameters(), activity);
    }

    public boolean isLoaded() {
        // Reads the custom event's own status rather than the state field, so the two can
        // disagree.
        return customEvent.loadStatus() == AdnetworkStatus.LOADED;
    }

    public void show(@NonNull Activity activity) {
        // Does nothing unless a load has completed; callers learn about playback only through the
        // callbacks.
        if (state == LoadState.LOADED) {
            state = LoadState.PLAY;
            customEvent.show(activity);
        }
    }

    @Override
    public void onLoaded(LorlevikRewardedVideoCustomEvent customEvent) {
        if (hasTimeout()) {
            // Cancels the pending timeout in any state, before the state check.
            handler.removeCallbacks(timeoutTask);
        }
        if (state == LoadState.LOADING) {
            state = LoadState.LOADED;
            listener.onLoaded2(this);
        }
    }

    @Override
    public void onFailedToLoad(LorlevikRewardedVideoCustomEvent customEvent, LorlevikErrorCode errorCode, String adNWErrorCode, FullscreenVideoLogEventBuilder.ExtraCreativeInfo extraCreativeInfo) {
        if (hasTimeout()) {
            handler.removeCallbacks(timeoutTask);
        }
        if (state == LoadState.LOADING) {
            state = LoadState.NOT_LOADED;
            listener.onFailedToLoad2(this, errorCode, adNWErrorCode, extraCreativeInfo);
        }
    }

    @Override
    public void onOpened(LorlevikRewardedVideoCustomEvent customEvent) {
        if (state == LoadState.PLAY) {
            listener.onOpened2(this);
        }
    }

    @Override
    public void onStarted(LorlevikRewardedVideoCustomEvent customEvent) {
        if (state == LoadState.PLAY) {
            listener.onStarted2(this);
        }
    }

    @Override
    public void onClosed(LorlevikRewardedVideoCustomEvent customEvent) {
        if (state == LoadState.PLAY) {
            listener.onClosed2(this);
        }
    }

    @Override
    public void onShouledReward(LorlevikRewardedVideoCustomEvent customEvent) {
        // Unlike the other playback callbacks, this one is forwarded in every state; the
        // controller applies its own PLAY check.
        listener.onShouldReward2(this);
    }

    @Override
    public void onClicked(LorlevikRewardedVideoCustomEvent customEvent) {
        if (state == LoadState.PLAY) {
            listener.onClicked2(this);
        }
    }

    @Override
    public void onFailedToPlay(LorlevikRewardedVideoCustomEvent customEvent, LorlevikErrorCode errorCode, String adnwErrorCode, FullscreenVideoLogEventBuilder.ExtraCreativeInfo extraCreativeInfo) {
        if (state == LoadState.PLAY) {
            listener.onFailedToPlay2(this, errorCode, adnwErrorCode, extraCreativeInfo);
        }
    }
}
