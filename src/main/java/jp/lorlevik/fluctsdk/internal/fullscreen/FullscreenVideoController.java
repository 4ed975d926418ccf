/*
 * Runs one rewarded video ad slot as a waterfall over ad network adapters. requestAd fetches an ad
 * response through AdRequester. requestAdConfig parses the response into an AdConfig and builds
 * adapters sorted by priority, then loads them one at a time. The adapters call back through the
 * `*2` methods, which move the slot through NOT_LOADED, LOADING, LOADED, PLAY and back to
 * NOT_LOADED, forward each step to the Listener and record a log event. activityRef must be set,
 * through attachActivity or setActivityRef, before the ad response arrives, because createAdapters
 * and loadAdapter dereference it.
 */
package jp.lorlevik.fluctsdk.internal.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.internal.DebugConfig;
import jp.lorlevik.fluctsdk.internal.ErrorCodeMapper;
import jp.lorlevik.fluctsdk.internal.SessionFlag;
import jp.lorlevik.fluctsdk.internal.fullscreen.params.AdNetworkSpec;
import jp.lorlevik.fluctsdk.internal.fullscreen.params.AdParamsMapper;
import jp.lorlevik.fluctsdk.internal.request.AdLoadTask;
import jp.lorlevik.fluctsdk.internal.request.AdRequester;
import jp.lorlevik.fluctsdk.internal.request.AdResponse;
import jp.lorlevik.fluctsdk.shared.AdNetwork;
import jp.lorlevik.fluctsdk.shared.AdnetworkCreativeParseException;
import jp.lorlevik.fluctsdk.shared.AdvertisingInfo;
import jp.lorlevik.fluctsdk.shared.MediaId;
import jp.lorlevik.fluctsdk.shared.fullscreenads.FullscreenVideoSettings;
import jp.lorlevik.fluctsdk.shared.logevent.FullscreenVideoLogEventBuilder;
import jp.lorlevik.fluctsdk.shared.logevent.LatencyManager;
import jp.lorlevik.fluctsdk.shared.logevent.LogEvent;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventBuilder;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventDataProvider;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventRecorder;
import jp.lorlevik.fluctsdk.shared.network.AdEventTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every adapter callback first checks the controller's state and then that the calling adapter is
 * the one at adapterIndex, so callbacks from adapters the waterfall has already moved past are
 * dropped.
 */
public class FullscreenVideoController implements RewardedVideoAdapter.AdapterCallback {
    public AdRequester adRequester;
    public AdvertisingInfo advertisingInfo;
    /**
     * Every log event this controller builds is tagged with this endpoint type.
     */
    public static final FullscreenVideoLogEventBuilder.EndpointType endpointType =
            FullscreenVideoLogEventBuilder.EndpointType.REWARDED;

    /**
     * Static, so it is shared by all controllers in the process; it stays null until the first
     * validateSettings call, and no shown code resets it.
     */
    public static Integer settingsHash = null;

    /**
     * Transitions: requestAd goes from NOT_LOADED to LOADING, a successful adapter load to LOADED,
     * onStarted2 to PLAY, and close, play failure or load failure back to NOT_LOADED.
     */
    public enum State {
        NOT_LOADED,
        LOADING,
        LOADED,
        PLAY
    }

    /**
     * Each callback carries this controller's mediaKey and unitId, so one listener can tell
     * several slots apart.
     */
    public static interface Listener {
        void onLoaded(String mediaKey, String unitId);
        void onFailedToLoad(String mediaKey, String unitId, LorlevikErrorCode errorCode);
        void onOpened(String mediaKey, String unitId);
        void onStarted(String mediaKey, String unitId);
        void onShouldReward(String mediaKey, String unitId);
        void onClosed(String mediaKey, String unitId);
        void onFailedToPlay(String mediaKey, String unitId, LorlevikErrorCode errorCode);
    }

    public LorlevikAdRequestTargeting targeting;

    /**
     * Only the first call stores a hash; later calls leave the cached value unchanged.
     */
    public static void cacheSettingsHash(FullscreenVideoSettings videoSettings) {
        if (settingsHash == null) {
            settingsHash = videoSettings.hashCode();
        }
    }

    /**
     * Skipped when DebugConfig.debug is set or nothing is cached yet. For example, if the first
     * settings cached hash 42 and a later settings object hashes to 43, this throws
     * IllegalArgumentException.
     */
    public static void checkSettingsHash(FullscreenVideoSettings videoSettings) {
        if (!DebugConfig.debug && settingsHash != null) {
            int expectedHash = settingsHash;
            int actualHash = videoSettings.hashCode();

            if (expectedHash != actualHash) {
                throw new IllegalArgumentException(String.format(Locale.ROOT,
                        "Different settings are not allowed. Expected hashCode is %d, Actual is %d.", settingsHash, actualHash
                ));
            }
        }
    }

    /**
     * The first call always passes and fixes the hash for the process; later calls throw when
     * their settings hash differently, unless debug is on.
     */
    public static void validateSettings(FullscreenVideoSettings videoSettings) {
        checkSettingsHash(videoSettings);
        cacheSettingsHash(videoSettings);
    }

    public final String mediaKey;
    public final String unitId;
    /**
     * Passed unchanged to AdConfigParser when the ad response is parsed.
     */
    public final List<AdParamsMapper> creatives;
    public final FullscreenVideoSettings settings;
    public final LogEventDataProvider dataProvider;
    public final LogEventRecorder eventRecorder;

    public State state;
    public Context context;
    public WeakReference<Activity> activityRef;

    public Listener listener;

    /**
     * -1 means no waterfall has started; isReady treats any value outside the adapters list as not
     * ready.
     */
    public int adapterIndex;
    public List<RewardedVideoAdapter> adapters;
    /**
     * Set once per requestAd, so READY and FAILED_READY report time since the ad request, not
     * since that adapter's own load. For a third adapter, this includes the time spent on the
     * first two.
     */
    public Long requestTime;

    public FullscreenVideoController(
            String mediaKey,
            String unitId,
            FullscreenVideoSettings settings,
            LogEventDataProvider dataProvider,
            LogEventRecorder eventRecorder,
            AdRequester requester,
            List<AdParamsMapper> creatives
    ) {
        // Uses the process-wide SessionFlag singleton; the second constructor lets another flag be
        // injected.
        this(mediaKey, unitId, settings, dataProvider, eventRecorder, requester, creatives, SessionFlag.getInstance());
    }

    public FullscreenVideoController(
            String mediaKey,
            String unitId,
            FullscreenVideoSettings settings,
            LogEventDataProvider dataProvider,
            LogEventRecorder eventRecorder,
            AdRequester requester,
            List<AdParamsMapper> creatives,
            SessionFlag sessionFlag
    ) {
        this.mediaKey = mediaKey;
        this.unitId = unitId;
        this.settings = settings;
        this.dataProvider = dataProvider;
        this.eventRecorder = eventRecorder;
        this.adapterIndex = -1;
        this.state = State.NOT_LOADED;
        this.adRequester = requester;
        this.creatives = creatives;

        // Only the first controller created against a given SessionFlag records INIT; the flag is
        // cleared first, so later constructions skip this.
        if (sessionFlag.isFirstTime()) {
            sessionFlag.setFirstTime(false);
            // targeting and advertisingInfo are still null here, so the INIT event carries no ad
            // info, and newEventBuilder leaves out targeting.
            this.eventRecorder.addEvent(
                    newEventBuilder(FullscreenVideoLogEventBuilder.Event.INIT)
                    .setActivations(settings.getAdNetworkStatus())
                    .build());
        }
    }

    public void requestAd(LorlevikAdRequestTargeting targeting) {
        try {
            // Calls while loading, loaded or playing return silently with no listener callback.
            if (state != State.NOT_LOADED) return;
            state = State.LOADING;

            this.targeting = targeting;

            this.requestTime = System.currentTimeMillis();
            AdLoadTask loadTask = adRequester.createLoadTask(context, new MediaId(mediaKey, unitId), this.targeting);
            loadTask.setListener(new AdLoadTask.AdLoadTaskListener() {
                @Override
                public void onFailed(AdResponse response, Exception exception, AdLoadTask.AdLoadResult result) {
                    // The state returns to NOT_LOADED, so requestAd can be retried after a failed
                    // request.
                    state = State.NOT_LOADED;
                    advertisingInfo = result.getAdvertisingInfo();
                    LorlevikErrorCode errorCode = ErrorCodeMapper.fromException(response, exception);

                    // For example, NO_ADS is logged as NO_CONTENT, and any other mapped code is
                    // logged as FAILED_REQUEST.
                    FullscreenVideoLogEventBuilder.Event type = errorCode == LorlevikErrorCode.NO_ADS
                            ? FullscreenVideoLogEventBuilder.Event.NO_CONTENT
                            : FullscreenVideoLogEventBuilder.Event.FAILED_REQUEST;

                    LogEventBuilder logEventBuilder = newEventBuilder(type).setErrorCode(errorCode);

                    // The exception may be null; in that case no network error text is attached.
                    if (exception != null) logEventBuilder.setAdnwErrorCode(exception.toString());

                    LogEvent logEvent = logEventBuilder.build();

                    eventRecorder.addEvent(logEvent);
                    logDebugEvent(logEvent);

                    if (listener != null) {
                        listener.onFailedToLoad(mediaKey, unitId, errorCode);
                    }
                }

                @Override
                public void onSucceeded(AdResponse response, AdLoadTask.AdLoadResult result) {
                    // advertisingInfo is stored before parsing, so every event built from here on
                    // carries it.
                    try {
                        advertisingInfo = result.getAdvertisingInfo();
                        requestAdConfig(response);
                    }
                    catch (Exception e) {
                        // The crash is recorded, then rethrown to whoever runs the load task's
                        // callback.
                        logCrash(e);
                        throw e;
                    }
                }
            });
            loadTask.execute();
        }
        catch (Exception e) {
            // Records a CRASH event and rethrows, so the caller still sees the exception.
            logCrash(e);
            throw e;
        }
    }

    /**
     * Turns the server response into adapters and starts the waterfall. Each of its three failure
     * exits resets state to NOT_LOADED, logs the failure and reports WRONG_CONFIGURATION to the
     * listener.
     */
    public final void requestAdConfig(AdResponse adResponse) {
        // Collects the adapter class names of every AdNetwork that has a rewarded video or video
        // interstitial class, skipping nulls, and hands the set to the parser.
        Set<String> supportedAdapters = new HashSet<>();

        for (AdNetwork nw : AdNetwork.values()) {
            if (nw.getRewardedVideoClassName() != null) {
                supportedAdapters.add(nw.getRewardedVideoClassName());
            }

            if (nw.getVideoInterstitialClassName() != null) {
                supportedAdapters.add(nw.getVideoInterstitialClassName());
            }
        }

        AdConfigParser parser = new AdConfigParser(
                this.settings,
                this.creatives,
                supportedAdapters
        );

        // Errors in single creatives are only recorded as CREATIVE_PARSE_ERROR events; they
        // neither change state nor reach the listener.
        parser.setErrorListener(new AdConfigParser.ErrorListener() {
            @Override
            public void onParseError(JSONObject json, Exception e) {
                LogEvent logEvent = newEventBuilder(FullscreenVideoLogEventBuilder.Event.CREATIVE_PARSE_ERROR)
                        .setErrorCode(LorlevikErrorCode.WRONG_CONFIGURATION)
                        .setCreativeJson(json)
                        .setStackTrace(Log.getStackTraceString(e))
                        .build();

                eventRecorder.addEvent(logEvent);
                logDebugEvent(logEvent);
            }
        });

        AdConfig config;
        try {
            config = parser.parse(adResponse.getBody());
        }
        catch (JSONException e) {
            // A JSONException means the body itself could not be parsed, so no adapters are built.
            state = State.NOT_LOADED;

            LogEvent event = newEventBuilder(FullscreenVideoLogEventBuilder.Event.FAILED_MAKE_AD_CONFIG)
                .setErrorCode(LorlevikErrorCode.WRONG_CONFIGURATION)
                .setStackTrace(Log.getStackTraceString(e))
                .build();
            eventRecorder.addEvent(event);
            logDebugEvent(event);

            if (listener != null) {
                listener.onFailedToLoad(mediaKey, unitId, LorlevikErrorCode.WRONG_CONFIGURATION);
            }

            return;
        }

        // Parsing can succeed yet yield no network specs, which is treated like a parse failure
        // but without a stack trace.
        if (config.getAdNetworkSpecs().size() == 0) {
            state = State.NOT_LOADED;

            LogEvent event = newEventBuilder(FullscreenVideoLogEventBuilder.Event.FAILED_MAKE_AD_CONFIG)
                    .setErrorCode(LorlevikErrorCode.WRONG_CONFIGURATION)
                    .build();
            eventRecorder.addEvent(event);
            logDebugEvent(event);

            if (listener != null) {
                listener.onFailedToLoad(mediaKey, unitId, LorlevikErrorCode.WRONG_CONFIGURATION);
            }

            return;
        }

        // createAdapters drops any spec whose adapter constructor throws, so this list can be
        // empty even when specs are not.
        adapters = createAdapters(config);

        if (adapters.size() == 0) {
            state = State.NOT_LOADED;

            LogEvent event = newEventBuilder(FullscreenVideoLogEventBuilder.Event.FAILED_MAKE_ADAPTERS)
                    .setErrorCode(LorlevikErrorCode.WRONG_CONFIGURATION)
                    .build();
            eventRecorder.addEvent(event);
            logDebugEvent(event);

            if (listener != null) {
                listener.onFailedToLoad(mediaKey, unitId, LorlevikErrorCode.WRONG_CONFIGURATION);
            }

            return;
        }

        // The waterfall always starts at the highest-priority adapter; the REQUEST_LORLEVIK event
        // records which one that is.
        adapterIndex = 0;
        RewardedVideoAdapter lorlevikAdapter = adapters.get(adapterIndex);
        LogEvent event = newEventBuilder(FullscreenVideoLogEventBuilder.Event.REQUEST_LORLEVIK)
                .setAdapter(lorlevikAdapter)
                .setCreative(lorlevikAdapter.getConfig())
                .build();
        eventRecorder.addEvent(event);
        logDebugEvent(event);

        // State stays LOADING until the adapter answers through onLoaded2 or onFailedToLoad2.
        loadAdapter(adapters, adapterIndex);
    }

    /**
     * Returns false before any load, since adapterIndex is -1. Otherwise it asks the current
     * adapter itself, without looking at the controller's state.
     */
    public boolean isReady() {
        try {
            return adapters != null && adapterIndex >= 0 && adapterIndex < adapters.size()
                    && adapters.get(adapterIndex).isLoaded();
        }
        catch (Exception e) {
            logCrash(e);
            throw e;
        }
    }

    public boolean isTestMode() {
        return settings.isTestMode();
    }

    public boolean isDebugMode() {
        return settings.isDebugMode();
    }

    /**
     * Writes a log line only when the settings have debug mode enabled; events are recorded either
     * way.
     */
    public final void logDebugEvent(LogEvent logEvent) {
        if(!isDebugMode()) {
            return;
        }

        Log.d("[LorlevikSDK]", logEvent.logMessage());
    }

    /**
     * Most public entry points call this and then rethrow; onStarted2, onFailedToPlay2 and
     * onClicked2 call it and swallow the exception.
     */
    public final void logCrash(Exception e) {
        LogEvent event = newEventBuilder(FullscreenVideoLogEventBuilder.Event.CRASH)
                .setStackTrace(Log.getStackTraceString(e))
                .build();
        eventRecorder.addEvent(event);
        logDebugEvent(event);
    }

    /**
     * Requires LOADED; otherwise it reports NOT_READY. State is not changed here and only becomes
     * PLAY when the adapter calls onStarted2.
     */
    public void play() {
        try {
            if (adapters == null || state != State.LOADED) {
                if (listener != null) {
                    listener.onFailedToPlay(mediaKey, unitId, LorlevikErrorCode.NOT_READY);
                }

                return;
            }

            Activity activity = activityRef.get();
            // The activity is held weakly; if it was collected, the load is kept and ILLEGAL_STATE
            // is reported.
            if (activity == null) {
                if (listener != null) {
                    listener.onFailedToPlay(mediaKey, unitId, LorlevikErrorCode.ILLEGAL_STATE);
                }

                return;
            }

            adapters.get(adapterIndex).show(activity);
        }
        catch (Exception e) {
            logCrash(e);
            throw e;
        }
    }

    @Override
    public void onLoaded2(RewardedVideoAdapter adapter) {
        try {
            if (state != State.LOADING) {
                return;
            }

            RewardedVideoAdapter current = adapters.get(adapterIndex);
            if (adapter != current) {
                return;
            }

            state = State.LOADED;
            LogEvent event = newEventBuilder(FullscreenVideoLogEventBuilder.Event.READY)
                    .setCreative(adapter.getConfig())
                    .setAdapter(adapter)
                    .setResponseTime(elapsedSince(requestTime))
                    .build();
            eventRecorder.addEvent(event);
            logDebugEvent(event);

            if (listener != null) {
                listener.onLoaded(mediaKey, unitId);
            }
        }
        catch (Exception e) {
            logCrash(e);
            throw e;
        }
    }

    @Override
    public void onFailedToLoad2(RewardedVideoAdapter adapter, LorlevikErrorCode errorCode, String adnwErrorCode, FullscreenVideoLogEventBuilder.ExtraCreativeInfo extraCreativeInfo) {
        try {
            if (state != State.LOADING) {
                return;
            }

            RewardedVideoAdapter current = adapters.get(adapterIndex);
            if (adapter != current) {
                return;
            }

            LogEvent event = newEventBuilder(FullscreenVideoLogEventBuilder.Event.FAILED_READY)
                    .setCreative(adapter.getConfig())
                    .setAdapter(adapter)
                    .setErrorCode(errorCode)
                    .setAdnwErrorCode(adnwErrorCode)
                    .setResponseTime(elapsedSince(requestTime))
                    .setExtraCreativeInfo(extraCreativeInfo)
                    .build();
            eventRecorder.addEvent(event);
            logDebugEvent(event);

            // With size 3 and index 2, 2 <= 2 gives true, so no adapter is left to try.
            boolean reachedLastAdapter = (adapters.size() - 1) <= adapterIndex;

            // fall back to the next adapter in priority order
            if (!reachedLastAdapter) {
                adapterIndex++;
                loadAdapter(adapters, adapterIndex);
                return;
            }

            // When every adapter has failed, NOFILL records the last adapter's error, but the
            // listener always gets NO_ADS.
            state = State.NOT_LOADED;

            LogEvent noFillEvent = newEventBuilder(FullscreenVideoLogEventBuilder.Event.NOFILL)
                    .setCreative(adapter.getConfig())
                    .setAdapter(adapter)
                    .setErrorCode(errorCode)
                    .setAdnwErrorCode(adnwErrorCode)
                    .build();
            eventRecorder.addEvent(noFillEvent);
            logDebugEvent(noFillEvent);

            if (listener != null) {
                listener.onFailedToLoad(mediaKey, unitId, LorlevikErrorCode.NO_ADS);
            }
        }
        catch (Exception e) {
            logCrash(e);
            throw e;
        }
    }

    @Override
    public void onOpened2(RewardedVideoAdapter adapter) {
        if (state != State.LOADED) {
            return;
        }

        RewardedVideoAdapter current = adapters.get(adapterIndex);
        if (adapter != current) {
            return;
        }

        if (listener != null) {
            listener.onOpened(mediaKey, unitId);
        }
    }

    @Override
    public void onStarted2(RewardedVideoAdapter adapter) {
        try {
            if (state != State.LOADED) {
                return;
            }

            RewardedVideoAdapter current = adapters.get(adapterIndex);
            if (adapter != current) {
                return;
            }

            state = State.PLAY;

            // Only ADNW specs get a tracking request here; other spec types send nothing.
            if (adapter.getConfig().getType() == AdNetworkSpec.AdNetworkType.ADNW) {
                new AdEventTracker().sendTrackingEvent(adapter.getConfig().getTrackingUrl());
            }

            LogEvent event = newEventBuilder(FullscreenVideoLogEventBuilder.Event.START)
                    .setCreative(adapter.getConfig())
                    .setAdapter(adapter)
                    .build();
            eventRecorder.addEvent(event);
            logDebugEvent(event);

            if (listener != null) {
                listener.onStarted(mediaKey, unitId);
            }
        }
        catch (Exception e) {
            logCrash(e);
        }
    }

    @Override
    public void onShouldReward2(RewardedVideoAdapter adapter) {
        try {
            if (state != State.PLAY) {
                return;
            }

            RewardedVideoAdapter current = adapters.get(adapterIndex);
            if (adapter != current) {
                return;
            }

            LogEvent event = newEventBuilder(FullscreenVideoLogEventBuilder.Event.COMPLETE)
                    .setCreative(adapter.getConfig())
                    .setAdapter(adapter)
                    .build();
            eventRecorder.addEvent(event);
            logDebugEvent(event);

            if (listener != null) {
                listener.onShouldReward(mediaKey, unitId);
            }
        }
        catch (Exception e) {
            logCrash(e);
            throw e;
        }
    }

    @Override
    public void onClosed2(RewardedVideoAdapter adapter) {
        try {
            if (state != State.PLAY) {
                return;
            }

            RewardedVideoAdapter current = adapters.get(adapterIndex);
            if (adapter != current) {
                return;
            }

            state = State.NOT_LOADED;

            LogEvent event = newEventBuilder(FullscreenVideoLogEventBuilder.Event.CLOSE)
                    .setCreative(adapter.getConfig())
                    .setAdapter(adapter)
                    .build();
            eventRecorder.addEvent(event);
            logDebugEvent(event);


            if (listener != null) {
                listener.onClosed(mediaKey, unitId);
            }
        }
        catch (Exception e) {
            logCrash(e);
            throw e;
        }
    }

    @Override
    public void onFailedToPlay2(RewardedVideoAdapter adapter, LorlevikErrorCode errorCode, String adnwErrorCode, FullscreenVideoLogEventBuilder.ExtraCreativeInfo extraCreativeInfo) {
        try {
            if (state != State.LOADED && state != State.PLAY) {
                return;
            }

            RewardedVideoAdapter current = adapters.get(adapterIndex);
            if (adapter != current) {
                return;
            }

            state = State.NOT_LOADED;

            LogEvent event = newEventBuilder(FullscreenVideoLogEventBuilder.Event.FAILED_PLAY)
                    .setCreative(adapter.getConfig())
                    .setAdapter(adapter)
                    .setErrorCode(errorCode)
                    .setAdnwErrorCode(adnwErrorCode)
                    .setExtraCreativeInfo(extraCreativeInfo)
                    .build();
            eventRecorder.addEvent(event);
            logDebugEvent(event);


            if (listener != null) {
                listener.onFailedToPlay(mediaKey, unitId, errorCode);
            }
        }
        catch (Exception e) {
            logCrash(e);
        }
    }

    @Override
    public void onClicked2(RewardedVideoAdapter adapter) {
        try {
            if (state != State.PLAY) {
                return;
            }

            RewardedVideoAdapter current = adapters.get(adapterIndex);
            if (adapter != current) {
                return;
            }

            LogEvent event = newEventBuilder(FullscreenVideoLogEventBuilder.Event.CLICK)
                    .setCreative(adapter.getConfig())
                    .setAdapter(adapter)
                    .build();
            eventRecorder.addEvent(event);
            logDebugEvent(event);
        }
        catch (Exception e) {
            logCrash(e);
        }
    }

    /**
     * Builds one adapter per spec and sorts them by priority. Test and debug mode come from local
     * settings unless the config sets ignoreLocalSettings; in that case both are false, whatever
     * the settings say.
     */
    public List<RewardedVideoAdapter> createAdapters(AdConfig config) {
        List<RewardedVideoAdapter> adapters = new ArrayList<RewardedVideoAdapter>();

        for (AdNetworkSpec creative : config.getAdNetworkSpecs()) {
            try {
                RewardedVideoAdapter adapter = new RewardedVideoAdapter(
                        creative,
                        activityRef.get(),
                        !config.isIgnoreLocalSettings() && settings.isTestMode(),
                        !config.isIgnoreLocalSettings() && settings.isDebugMode(),
                        this,
                        targeting
                );
                adapters.add(adapter);
            }
            catch (Throwable e) {
                // The error is unwrapped so that the error code and stack trace come from the
                // underlying cause, not from the reflection wrapper.
                if (e instanceof InvocationTargetException) {
                    e = ((InvocationTargetException) e).getTargetException();
                }

                LogEvent logEvent;
                // A creative parse exception brings its own error code; any other throwable is
                // logged as WRONG_CONFIGURATION.
                if (e instanceof AdnetworkCreativeParseException) {
                    logEvent =
                            newEventBuilder(FullscreenVideoLogEventBuilder.Event.CREATIVE_PARSE_ERROR)
                            .setErrorCode(((AdnetworkCreativeParseException) e).errorCode)
                            .setCreative(creative)
                            .setStackTrace(Log.getStackTraceString(e))
                            .build();
                }
                else {
                    logEvent =
                            newEventBuilder(FullscreenVideoLogEventBuilder.Event.CREATIVE_PARSE_ERROR)
                            .setErrorCode(LorlevikErrorCode.WRONG_CONFIGURATION)
                            .setCreative(creative)
                            .setStackTrace(Log.getStackTraceString(e))
                            .build();
                }

                eventRecorder.addEvent(logEvent);
                logDebugEvent(logEvent);
            }
        }

        // Sorts by ascending priority value. For example, priorities 3, 1 and 2 become 1, 2 and 3,
        // so the adapter with priority 1 sits at index 0 and loads first.
        Collections.sort(adapters, new Comparator<RewardedVideoAdapter>() {
            @Override
            public int compare(RewardedVideoAdapter o1, RewardedVideoAdapter o2) {
                return (o1.getConfig().getPriority() < o2.getConfig().getPriority()) ? -1 : 1;
            }
        });

        return adapters;
    }

    /**
     * Starts the load of the adapter at index. If the adapter is null or the activity was
     * collected, the whole load fails with ILLEGAL_STATE and no later adapter is tried.
     */
    public void loadAdapter(List<RewardedVideoAdapter> adapters, int index) {
        RewardedVideoAdapter adapter = adapters.get(index);
        Activity activity = activityRef.get();
        if (adapter == null || activity == null) {
            state = State.NOT_LOADED;

            if (listener != null) {
                listener.onFailedToLoad(mediaKey, unitId, LorlevikErrorCode.ILLEGAL_STATE);
            }

            return;
        }

        // The load is started before REQUEST_ADNW is recorded.
        adapter.load(activity);
        LogEvent event = newEventBuilder(FullscreenVideoLogEventBuilder.Event.REQUEST_ADNW)
                .setCreative(adapter.getConfig())
                .setAdapter(adapter)
                .build();
        eventRecorder.addEvent(event);
        logDebugEvent(event);
    }

    /**
     * Keeps only a weak reference to the activity, plus its application context, which requestAd
     * passes to the load task.
     */
    public void attachActivity(Activity activity) {
        setActivityRef(new WeakReference<>(activity));
        context = activity.getApplicationContext();
    }

    public void setActivityRef(WeakReference<Activity> ref) {
        activityRef = ref;
    }

    /**
     * Returns null when no start time was recorded; otherwise the elapsed milliseconds, such as
     * 1500 when the start was 1.5 s earlier.
     */
    public final Long elapsedSince(Long startTime) {
        if (startTime == null) {
            return null;
        }

        return System.currentTimeMillis() - startTime;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Every event gets the slot's media id, the data provider, the current advertisingInfo (null
     * until the first response) and the shared LatencyManager. Targeting is added only once
     * requestAd has set it.
     */
    public final FullscreenVideoLogEventBuilder newEventBuilder(FullscreenVideoLogEventBuilder.Event type) {
        FullscreenVideoLogEventBuilder builder = new FullscreenVideoLogEventBuilder(endpointType, type)
                .setMediaId(new MediaId(mediaKey, unitId))
                .setDataProvider(dataProvider)
                .setAdInfo(advertisingInfo)
                .setLatencyManager(LatencyManager.getInstance());

        if (targeting != null) {
            builder.setUserTargetingInfo(targeting);
        }

        return builder;
    }
}
