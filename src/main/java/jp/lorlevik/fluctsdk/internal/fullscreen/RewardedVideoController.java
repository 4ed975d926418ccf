/*
 * Runs a waterfall of rewarded video adapters for one app and ad space and reports the outcome to
 * a RewardedVideoListener. loadAds builds adapters from the ad config, sorts them by priority and
 * loads them one at a time from index 0. Each load failure advances index until the list runs out,
 * which is reported as NO_ADS. play shows the adapter at index, and its playback callbacks move
 * ControllerState through LOADED, PLAY and back to NOT_LOADED. Each step is recorded through the
 * LogEventRecorder. An Activity must be attached through attachActivity or setActivityRef before
 * loadAds, because adapters are created and loaded with it.
 */
package jp.lorlevik.fluctsdk.internal.fullscreen;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.internal.fullscreen.params.AdNetworkSpec;
import jp.lorlevik.fluctsdk.internal.tracking.TrackingClient;
import jp.lorlevik.fluctsdk.shared.AdnetworkCreativeParseException;
import jp.lorlevik.fluctsdk.shared.AdvertisingInfo;
import jp.lorlevik.fluctsdk.shared.MediaId;
import jp.lorlevik.fluctsdk.shared.fullscreenads.FullscreenVideoSettings;
import jp.lorlevik.fluctsdk.shared.logevent.FullscreenVideoLogEventBuilder;
import jp.lorlevik.fluctsdk.shared.logevent.LatencyManager;
import jp.lorlevik.fluctsdk.shared.logevent.LogEvent;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventDataProvider;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventRecorder;

public class RewardedVideoController implements RewardedVideoAdapter.AdapterCallback {
    /**
     * Null before loadAds and when no adapter could be built. Callbacks compare the reporting
     * adapter by identity with adapters.get(index) to ignore any adapter that is not current.
     */
    public List<RewardedVideoAdapter> adapters;

    /**
     * Position of the adapter now loading or loaded; -1 until loadAds has built adapters.
     */
    public int index;

    /**
     * Each callback carries the app and ad space ids rather than an adapter, so a listener sees
     * the whole waterfall as a single ad.
     */
    public interface RewardedVideoListener {
        void onLoaded(@NonNull String appId, @NonNull String slotId);
        void onFailedToLoad(@NonNull String appId, @NonNull String slotId, @NonNull LorlevikErrorCode errorCode);
        void onOpened(@NonNull String appId, @NonNull String slotId);
        void onStarted(@NonNull String appId, @NonNull String slotId);
        void onFailedToPlay(@NonNull String appId, @NonNull String slotId, @NonNull LorlevikErrorCode errorCode);
        void onClosed(@NonNull String appId, @NonNull String slotId);
        void onClicked(@NonNull String appId, @NonNull String slotId);
        void onShouldReward(@NonNull String appId, @NonNull String slotId);
    }

    public void setActivityRef(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    /**
     * Tracks the waterfall as a whole. Unlike the adapter's LoadState, it enters PLAY on the start
     * callback, not on show.
     */
    public enum ControllerState {
        NOT_LOADED,
        LOADING,
        LOADED,
        PLAY,
    }

    @NonNull
    public final String appId;

    @NonNull
    public final String adSpaceId;

    @NonNull
    public final FullscreenVideoSettings settings;

    @Nullable
    public LorlevikAdRequestTargeting targeting;

    /**
     * Held weakly, so the controller alone does not keep the Activity from being collected. A
     * cleared reference makes loadAdapter and play report ILLEGAL_STATE.
     */
    public WeakReference<Activity> activityRef;

    @NonNull
    public final LogEventDataProvider dataProvider;

    @NonNull
    public final LogEventRecorder eventRecorder;

    @Nullable
    public AdvertisingInfo adInfo;

    @NonNull
    public ControllerState state;

    @Nullable
    public RewardedVideoListener listener;

    public static final FullscreenVideoLogEventBuilder.EndpointType endpointType =
            FullscreenVideoLogEventBuilder.EndpointType.REWARDED;

    /**
     * Starts in NOT_LOADED with index -1 and no adapters; targeting and adInfo may be null.
     */
    public RewardedVideoController(
            @NonNull String appId,
            @NonNull String adSpaceId,
            @NonNull FullscreenVideoSettings settings,
            @Nullable LorlevikAdRequestTargeting targeting,
            @NonNull LogEventDataProvider dataProvider,
            @NonNull LogEventRecorder eventRecorder,
            @Nullable AdvertisingInfo adInfo,
            @Nullable RewardedVideoListener listener,
            @NonNull RewardedVideoAdapterFactory adapterFactory,
            @NonNull TrackingClient trackingClient
    ) {
        this.appId = appId;
        this.adSpaceId = adSpaceId;
        this.settings = settings;
        this.targeting = targeting;
        this.dataProvider = dataProvider;
        this.eventRecorder = eventRecorder;
        this.adInfo = adInfo;
        this.index = -1;
        this.state = ControllerState.NOT_LOADED;
        this.listener = listener;
        this.adapterFactory = adapterFactory;
        this.trackingClient = trackingClient;
    }

    public final RewardedVideoAdapterFactory adapterFactory;

    public final TrackingClient trackingClient;

    /**
     * Every log event carries the app and ad space as media id, the data provider, the ad info and
     * the shared latency manager. User targeting is added only when it is present.
     */
    public final FullscreenVideoLogEventBuilder createEventBuilder(FullscreenVideoLogEventBuilder.Event event) {
        FullscreenVideoLogEventBuilder builder = new FullscreenVideoLogEventBuilder(endpointType, event)
                .setMediaId(new MediaId(appId, adSpaceId))
                .setDataProvider(dataProvider)
                .setAdInfo(adInfo)
                .setLatencyManager(LatencyManager.getInstance());
        if (targeting != null) {
            builder.setUserTargetingInfo(targeting);
        }
        return builder;
    }

    /**
     * Records a CRASH event with the stack trace; each caller decides whether to rethrow.
     */
    public final void logCrash(Exception e) {
        LogEvent logEvent = createEventBuilder(FullscreenVideoLogEventBuilder.Event.CRASH)
                .setStackTrace(Log.getStackTraceString(e))
                .build();
        eventRecorder.addEvent(logEvent);
        logEvent(logEvent);
    }

    public final void logEvent(LogEvent logEvent) {
        // The caller has already recorded the event; debug mode only adds a logcat line.
        if (!isDebugMode()) {
            return;
        }

        Log.d("[LorlevikSDK]", logEvent.logMessage());
    }

    public boolean isDebugMode() {
        return settings.isDebugMode();
    }

    /**
     * Returns an empty list when no Activity is attached or it has been collected, and loadAds
     * treats an empty list as a configuration failure.
     */
    public List<RewardedVideoAdapter> createAdapters(@NonNull AdConfig adConfig) {
        List<RewardedVideoAdapter> adapters = new ArrayList<>();

        if (activityRef == null) {
            return adapters;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return adapters;
        }

        for (AdNetworkSpec config : adConfig.getAdNetworkSpecs()) {
            try {
                // Test and debug flags follow local settings unless the config says to ignore
                // them: with isIgnoreLocalSettings true, both are false whatever the settings say.
                RewardedVideoAdapter adapter = adapterFactory.createAdapter(
                        config, activity,
                        !adConfig.isIgnoreLocalSettings() && settings.isTestMode(),
                        !adConfig.isIgnoreLocalSettings() && settings.isDebugMode(),
                        this,
                        targeting
                );
                adapters.add(adapter);
            } catch (Throwable error) {
                // Reflection wraps exceptions from the constructor, so unwrap to see whether the
                // custom event itself rejected its creative.
                if (error instanceof InvocationTargetException) {
                    error = ((InvocationTargetException) error).getTargetException();
                }

                FullscreenVideoLogEventBuilder builder;
                // A parse exception carries its own error code; any other failure is logged as
                // WRONG_CONFIGURATION. Both are logged under the CREATIVE_PARSE_ERROR event.
                if (error instanceof AdnetworkCreativeParseException) {
                    builder = createEventBuilder(FullscreenVideoLogEventBuilder.Event.CREATIVE_PARSE_ERROR)
                            .setErrorCode(((AdnetworkCreativeParseException)error).errorCode);
                } else {
                    builder = createEventBuilder(FullscreenVideoLogEventBuilder.Event.CREATIVE_PARSE_ERROR)
                            .setErrorCode(LorlevikErrorCode.WRONG_CONFIGURATION);
                }
                LogEvent logEvent = builder.setCreative(config)
                        .setStackTrace(Log.getStackTraceString(error))
                        .build();
                eventRecorder.addEvent(logEvent);
                logEvent(logEvent);
            }
        }

        // Sorts by ascending priority value: adapters with priorities 3, 1, 2 end up ordered 1, 2,
        // 3, so the lowest value is tried first.
        Collections.sort(adapters, new Comparator<RewardedVideoAdapter>() {
            @Override
            public int compare(RewardedVideoAdapter adapter, RewardedVideoAdapter t1) {
                return adapter.getConfig().getPriority() < t1.getConfig().getPriority() ? -1 : 1;
            }
        });
        return adapters;
    }

    public void loadAds(@NonNull AdConfig adConfig) {
        // An empty spec list fails before any adapter work and is logged as FAILED_MAKE_AD_CONFIG.
        if (adConfig.getAdNetworkSpecs().size() == 0) {
            LogEvent logEvent = createEventBuilder(FullscreenVideoLogEventBuilder.Event.FAILED_MAKE_AD_CONFIG)
                    .setErrorCode(LorlevikErrorCode.WRONG_CONFIGURATION)
                    .build();
            eventRecorder.addEvent(logEvent);
            logEvent(logEvent);

            if (listener != null) {
                listener.onFailedToLoad(appId, adSpaceId, LorlevikErrorCode.WRONG_CONFIGURATION);
            }
            return;
        }

        adapters = createAdapters(adConfig);
        if(adapters.size() == 0) {
            // Reset to null so that isReady and play treat the controller as not loaded instead of
            // indexing an empty list.
            adapters = null;
            LogEvent logEvent = createEventBuilder(FullscreenVideoLogEventBuilder.Event.FAILED_MAKE_ADAPTERS)
                    .setErrorCode(LorlevikErrorCode.WRONG_CONFIGURATION)
                    .build();
            eventRecorder.addEvent(logEvent);
            logEvent(logEvent);

            if (listener != null) {
                listener.onFailedToLoad(appId, adSpaceId, LorlevikErrorCode.WRONG_CONFIGURATION);
            }
            return;
        }
        // Set before loadAdapter, so callbacks that arrive during the load compare against the
        // right adapter.
        index = 0;
        loadAdapter(adapters, 0);
    }

    /**
     * Starts loading adapters.get(index). The parameter must match the index field, because the
     * callbacks check against the field.
     */
    public void loadAdapter(@NonNull List<RewardedVideoAdapter> adapters, int index) {
        if (activityRef == null) {
            // No Activity attached: reported as ILLEGAL_STATE without touching state.
            if (listener != null) {
                listener.onFailedToLoad(appId, adSpaceId, LorlevikErrorCode.ILLEGAL_STATE);
            }
            return;
        }

        final RewardedVideoAdapter adapter = adapters.get(index);
        final Activity activity = activityRef.get();
        if (adapter == null || activity == null) {
            if (listener != null) {
                listener.onFailedToLoad(appId, adSpaceId, LorlevikErrorCode.ILLEGAL_STATE);
            }
            return;
        }
        // Set before adapter.load, because a synchronous result from the network reaches onLoaded2
        // or onFailedToLoad2, and both act only in LOADING.
        state = ControllerState.LOADING;
        adapter.load(activity);
        LogEvent logEvent = createEventBuilder(FullscreenVideoLogEventBuilder.Event.REQUEST_ADNW)
                .setCreative(adapter.getConfig())
                .setAdapter(adapter)
                .build();
        eventRecorder.addEvent(logEvent);
        logEvent(logEvent);
    }

    @Override
    public void onLoaded2(RewardedVideoAdapter adapter) {
        try {
            // Drops results that arrive after the waterfall has already finished or failed.
            if (state != ControllerState.LOADING) {
                return;
            }
            // Ignores any adapter other than the current one, such as an earlier adapter whose
            // result comes after the waterfall has moved on.
            if (adapters == null || adapter != adapters.get(index)) {
                return;
            }
            state = ControllerState.LOADED;
            LogEvent logEvent = createEventBuilder(FullscreenVideoLogEventBuilder.Event.READY)
                    .setCreative(adapter.getConfig())
                    .setAdapter(adapter)
                    .build();
            eventRecorder.addEvent(logEvent);
            logEvent(logEvent);

            if (listener != null) {
                listener.onLoaded(appId, adSpaceId);
            }
        } catch (Exception e) {
            logCrash(e);
            // Rethrown after recording, so the failure still reaches the adapter that called back.
            throw e;
        }
    }

    @Override
    public void onFailedToLoad2(RewardedVideoAdapter adapter, LorlevikErrorCode errorCode, String adNWErrorCode, FullscreenVideoLogEventBuilder.ExtraCreativeInfo extraCreativeInfo) {
        try {
            if (state != ControllerState.LOADING) {
                return;
            }
            if (adapters == null || adapter != adapters.get(index)) {
                return;
            }
            LogEvent logEvent = createEventBuilder(FullscreenVideoLogEventBuilder.Event.FAILED_READY)
                    .setCreative(adapter.getConfig())
                    .setAdapter(adapter)
                    .setErrorCode(errorCode)
                    .setAdnwErrorCode(adNWErrorCode)
                    .setExtraCreativeInfo(extraCreativeInfo)
                    .build();
            eventRecorder.addEvent(logEvent);
            logEvent(logEvent);

            // Checks whether the last adapter has failed. With 3 adapters, a failure at index 2
            // gives 2 <= 2 and ends with NO_ADS, while a failure at index 0 gives 2 <= 0, which is
            // false, so the waterfall moves on to index 1.
            if (adapters.size() - 1 <= index) {
                state = ControllerState.NOT_LOADED;
                LogEvent nofillLogEvent = createEventBuilder(FullscreenVideoLogEventBuilder.Event.NOFILL)
                        .setCreative(adapter.getConfig())
                        .setAdapter(adapter)
                        .setErrorCode(errorCode)
                        .setAdnwErrorCode(adNWErrorCode)
                        .build();
                eventRecorder.addEvent(nofillLogEvent);
                logEvent(nofillLogEvent);

                if (listener != null) {
                    listener.onFailedToLoad(appId, adSpaceId, LorlevikErrorCode.NO_ADS);
                }
                return;
            }

            // State stays LOADING while the next adapter is tried, so that adapter's callbacks
            // pass the state check.
            index++;
            loadAdapter(adapters, index);
        } catch (Exception e) {
            logCrash(e);
            throw e;
        }
    }

    public boolean isReady() {
        try {
            // Asks the current adapter's custom event directly, so the answer does not depend on
            // ControllerState; a null adapters list short-circuits before index is used.
            return adapters != null && adapters.get(index).isLoaded();
        } catch (Exception e) {
            logCrash(e);
            throw e;
        }
    }

    public void play() {
        try {
            // NOT_READY covers both a call before loadAds and a load that produced no adapters.
            if (adapters == null) {
                if (listener != null) {
                    listener.onFailedToPlay(appId, adSpaceId, LorlevikErrorCode.NOT_READY);
                }
                return;
            }

            if (activityRef == null) {
                if (listener != null) {
                    listener.onFailedToPlay(appId, adSpaceId, LorlevikErrorCode.ILLEGAL_STATE);
                }
                return;
            }

            Activity activity = activityRef.get();
            if (activity == null) {
                if (listener != null) {
                    listener.onFailedToPlay(appId, adSpaceId, LorlevikErrorCode.ILLEGAL_STATE);
                }
                return;
            }

            RewardedVideoAdapter adapter = adapters.get(index);
            // show does nothing unless the adapter is LOADED, and ControllerState stays LOADED
            // until onStarted2 reports playback.
            adapter.show(activity);
        } catch (Exception e) {
            logCrash(e);
            throw e;
        }
    }

    @Override
    public void onOpened2(RewardedVideoAdapter adapter) {
        // Checks for LOADED because PLAY is only entered later, in onStarted2.
        if (state != ControllerState.LOADED) {
            return;
        }
        if (adapters == null || adapter != adapters.get(index)) {
            return;
        }
        if (listener != null) {
            listener.onOpened(appId, adSpaceId);
        }
    }

    @Override
    public void onStarted2(RewardedVideoAdapter adapter) {
        try {
            if (state != ControllerState.LOADED) {
                return;
            }
            if (adapters == null || adapter != adapters.get(index)) {
                return;
            }
            state = ControllerState.PLAY;

            // Tracking URLs are sent only for specs of type ADNW.
            if (adapter.getConfig().getType() == AdNetworkSpec.AdNetworkType.ADNW) {
                trackingClient.getService().sendTrackingEvent(adapter.getConfig().getTrackingUrls());
            }

            LogEvent logEvent = createEventBuilder(FullscreenVideoLogEventBuilder.Event.START)
                    .setCreative(adapter.getConfig())
                    .setAdapter(adapter)
                    .build();
            eventRecorder.addEvent(logEvent);
            logEvent(logEvent);

            if (listener != null) {
                listener.onStarted(appId, adSpaceId);
            }
        } catch (Exception e) {
            // Recorded but not rethrown, unlike the load, close and reward callbacks, so an error
            // here stays inside the controller.
            logCrash(e);
        }
    }

    @Override
    public void onFailedToPlay2(final RewardedVideoAdapter adapter, LorlevikErrorCode errorCode, String adNWErrorCode, FullscreenVideoLogEventBuilder.ExtraCreativeInfo extraCreativeInfo) {
        try {
            // Accepts LOADED as well as PLAY, so a failure reported before onStarted2 is still
            // handled.
            if (state != ControllerState.LOADED && state != ControllerState.PLAY) {
                return;
            }
            if (adapters == null || adapter != adapters.get(index)) {
                return;
            }
            // A play failure, like a close, ends the cycle in NOT_LOADED, and later callbacks from
            // this adapter are dropped by the state checks.
            state = ControllerState.NOT_LOADED;
            LogEvent logEvent = createEventBuilder(FullscreenVideoLogEventBuilder.Event.FAILED_PLAY)
                    .setCreative(adapter.getConfig())
                    .setAdapter(adapter)
                    .setErrorCode(errorCode)
                    .setAdnwErrorCode(adNWErrorCode)
                    .setExtraCreativeInfo(extraCreativeInfo)
                    .build();
            eventRecorder.addEvent(logEvent);
            logEvent(logEvent);

            if (listener != null) {
                listener.onFailedToPlay(appId, adSpaceId, errorCode);
            }
        } catch (Exception e) {
            logCrash(e);
        }
    }

    @Override
    public void onClosed2(RewardedVideoAdapter adapter) {
        try {
            // A close counts only after a start.
            if (state != ControllerState.PLAY) {
                return;
            }
            if (adapters == null || adapter != adapters.get(index)) {
                return;
            }
            state = ControllerState.NOT_LOADED;
            LogEvent logEvent = createEventBuilder(FullscreenVideoLogEventBuilder.Event.CLOSE)
                    .setCreative(adapter.getConfig())
                    .setAdapter(adapter)
                    .build();
            eventRecorder.addEvent(logEvent);
            logEvent(logEvent);

            if (listener != null) {
                listener.onClosed(appId, adSpaceId);
            }
        } catch (Exception e) {
            logCrash(e);
            throw e;
        }
    }

    @Override
    public void onShouldReward2(RewardedVideoAdapter adapter) {
        try {
            // The adapter forwards the reward in every state, so this check is the only gate that
            // restricts it to PLAY.
            if (state != ControllerState.PLAY) {
                return;
            }
            if (adapters == null || adapter != adapters.get(index)) {
                return;
            }
            LogEvent logEvent = createEventBuilder(FullscreenVideoLogEventBuilder.Event.COMPLETE)
                    .setCreative(adapter.getConfig())
                    .setAdapter(adapter)
                    .build();
            eventRecorder.addEvent(logEvent);
            logEvent(logEvent);

            if (listener != null) {
                listener.onShouldReward(appId, adSpaceId);
            }
        } catch (Exception e) {
            logCrash(e);
            throw e;
        }
    }

    @Override
    public void onClicked2(RewardedVideoAdapter adapter) {
        try {
            // Clicks reported before the start callback are dropped.
            if (state != ControllerState.PLAY) {
                return;
            }
            if (adapters == null || adapter != adapters.get(index)) {
                return;
            }
            LogEvent logEvent = createEventBuilder(FullscreenVideoLogEventBuilder.Event.CLICK)
                    .setCreative(adapter.getConfig())
                    .setAdapter(adapter)
                    .build();
            eventRecorder.addEvent(logEvent);
            logEvent(logEvent);

            if (listener != null) {
                listener.onClicked(appId, adSpaceId);
            }
        } catch (Exception e) {
            logCrash(e);
        }
    }

    /**
     * Wraps the activity weakly; calling again replaces the reference used by later loads and
     * plays.
     */
    public void attachActivity(Activity activity) {
        setActivityRef(new WeakReference<>(activity));
    }
}
