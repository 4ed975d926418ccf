/*
 * Drives an Open Measurement ad session for one VAST video ad, turning player callbacks into
 * events sent to the measurement web view. start() builds the configuration and session through
 * IDependencies. It then switches the state to Started, with fresh AdEvents and MediaEvents, and
 * only after that starts the session. Each notify call goes through useStartedState, which runs
 * its body only in Started. Otherwise it reports the current state name to the log and to the
 * registered ErrorCallbacks. finish() leaves the object Destroyed, so a session cannot be
 * restarted, and IDependencies lets the OM SDK factories be replaced.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal.omsdk;

import adsession.AdEvents;
import adsession.AdSession;
import adsession.AdSessionConfiguration;
import adsession.AdSessionContext;
import adsession.AdSessionImpl;
import adsession.CreativeType;
import adsession.ErrorType;
import adsession.FriendlyObstructionPurpose;
import adsession.ImpressionType;
import adsession.Owner;

import media.InteractionType;
import media.MediaEvents;
import media.PlayerState;
import media.Position;
import media.VastProperties;

import internal.AdSessionRegistry;
import internal.DeviceVolume;
import internal.FriendlyObstruction;

import json.JsonHelper;

import weakref.AdViewReference;

import publisher.SessionPublisher;

import activation.OmSdkActivator;

import bridge.JavascriptBridge;

import checks.Checks;

import logging.SdkLogger;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import jp.lorlevik.fluctsdk.shared.LogWriter;
import jp.lorlevik.fluctsdk.shared.network.AdEventTracker;
import jp.lorlevik.fluctsdk.shared.omsdk.AdVerificationErrorReason;
import jp.lorlevik.fluctsdk.shared.omsdk.LorlevikOpenMeasurement;
import jp.lorlevik.fluctsdk.shared.vast.ErrorContainer;
import jp.lorlevik.fluctsdk.shared.vast.MacroKeyValue;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoOmsdkSessionImpl implements IVideoOmsdkSession {

    private static final String TAG = "VideoOmsdkSession";

    /**
     * Listeners notified, in the order they were added, each time a call arrives in the wrong
     * state; a callback added twice stays in the list twice.
     */
    private final List<ErrorCallback> errorCallbacks = new ArrayList<>();

    /**
     * Moves from ReadyToStart to Started only in start(), and to Destroyed from any state in
     * finish(); it never returns to ReadyToStart.
     */
    IVideoOmsdkSession.State state = new State.ReadyToStart();

    private final IDependencies deps;

    private final LorlevikOpenMeasurement.NativeAdSession lorlevikSession;

    private final LogWriter log;

    private final AdEventTracker tracker;

    private final VastAd vastAd;

    public VideoOmsdkSessionImpl(@NonNull VastAd vastAd,
                                 @NonNull LorlevikOpenMeasurement.NativeAdSession lorlevikSession,
                                 @NonNull LogWriter log,
                                 @NonNull AdEventTracker tracker) {
        // The default factories build the OM SDK objects directly and check their arguments before
        // doing so.
        this(vastAd, lorlevikSession, log, tracker, new IDependencies() {
            @Override
            public AdSessionConfiguration createAdConfig(CreativeType creativeType,
                                                               ImpressionType impressionType,
                                                               Owner owner,
                                                               Owner mediaOwner,
                                                               boolean isolateVerificationScripts) {
                Checks.checkNotNull(creativeType, "CreativeType is null");
                Checks.checkNotNull(impressionType, "ImpressionType is null");
                Checks.checkNotNull(owner, "Impression owner is null");

                // Worked case: Owner.NONE is rejected, and with Owner.NATIVE a
                // DEFINED_BY_JAVASCRIPT creative or impression type is rejected too, so start()'s
                // VIDEO, BEGIN_TO_RENDER and NATIVE combination passes.
                if (owner == Owner.NONE) {
                    throw new IllegalArgumentException("Impression owner is none");
                }

                if (creativeType == CreativeType.DEFINED_BY_JAVASCRIPT) {
                    if (owner == Owner.NATIVE) {
                        throw new IllegalArgumentException(
                            "ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT " +
                            "if Impression Owner is JavaScript"
                        );
                    }
                }

                if (impressionType == ImpressionType.DEFINED_BY_JAVASCRIPT) {
                    if (owner == Owner.NATIVE) {
                        throw new IllegalArgumentException(
                            "ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT " +
                            "if Impression Owner is JavaScript"
                        );
                    }
                }

                return new AdSessionConfiguration(
                    creativeType,
                    impressionType,
                    owner,
                    mediaOwner,
                    isolateVerificationScripts
                );
            }

            @Override
            public AdEvents createAdEvents(@NonNull AdSession adSession) {
                AdSessionImpl adSessionInternal = (AdSessionImpl) adSession;
                Checks.checkNotNull(adSession, "AdSession is null");

                // Each session holds at most one AdEvents, so a second call throws instead of
                // replacing the first.
                if (adSessionInternal.publisher.adEvents != null) {
                    throw new IllegalStateException("AdEvents already exists for AdSession");
                }

                Checks.validateSession(adSessionInternal);

                AdEvents adEvents = new AdEvents(adSessionInternal);
                // Stored on the publisher so the duplicate check above sees it on the next call.
                adSessionInternal.publisher.adEvents = adEvents;

                return adEvents;
            }

            @Override
            public AdSession createAdSession(@NonNull AdSessionConfiguration config,
                                                              @NonNull AdSessionContext context) {
                // Fails if the OM SDK has not yet been activated, which makes start() throw in
                // that case.
                if (!OmSdkActivator.instance.activated) {
                    throw new IllegalStateException("Method called before OM SDK activation");
                }

                Checks.checkNotNull(config, "AdSessionConfiguration is null");
                Checks.checkNotNull(context, "AdSessionContext is null");

                AdSessionImpl adSession = new AdSessionImpl(config, context);

                return adSession;
            }

            @Override
            public MediaEvents createMediaEvents(@NonNull AdSession adSession) {
                AdSessionImpl adSessionInternal = (AdSessionImpl) adSession;
                Checks.checkNotNull(adSession, "AdSession is null");

                // MediaEvents exist only for sessions whose media events owner is native, and they
                // must be created before the session starts. start() relies on this by building
                // the Started state before calling adSession.start().
                if (Owner.NATIVE != adSessionInternal.configuration.mediaEventsOwner) {
                    throw new IllegalStateException(
                        "Cannot create MediaEvents for JavaScript AdSession");
                }

                if (adSessionInternal.started) {
                    throw new IllegalStateException("AdSession is started");
                }

                Checks.validateSession(adSessionInternal);

                if (adSessionInternal.publisher.mediaEvents != null) {
                    throw new IllegalStateException("MediaEvents already exists for AdSession");
                }

                MediaEvents mediaEvents = new MediaEvents(adSessionInternal);
                adSessionInternal.publisher.mediaEvents = mediaEvents;

                return mediaEvents;
            }

            @Override
            public VastProperties createVastPropsNonSkippable(boolean autoPlay, @NonNull Position position) {
                Checks.checkNotNull(position, "Position is null");
                // Non-skippable properties carry no skip offset, so the loaded event leaves it
                // out.
                return new VastProperties(false, null, autoPlay, position);
            }

            @Override
            public VastProperties createVastPropsSkippable(float offset, boolean autoPlay, @NonNull Position position) {
                Checks.checkNotNull(position, "Position is null");
                return new VastProperties(true, offset, autoPlay, position);
            }

        });
    }

    /**
     * Constructor for injecting factories; the state begins as ReadyToStart, and nothing touches
     * the OM SDK until start().
     */
    public VideoOmsdkSessionImpl(@NonNull VastAd vastAd,
                                  @NonNull LorlevikOpenMeasurement.NativeAdSession lorlevikSession,
                                  @NonNull LogWriter log,
                                  @NonNull AdEventTracker tracker,
                                  @NonNull IDependencies deps) {
        this.vastAd = vastAd;
        this.lorlevikSession = lorlevikSession;
        this.log = log;
        this.tracker = tracker;
        this.deps = deps;
    }

    /**
     * Reads the verification-not-executed events from the native session once, at start, and keeps
     * that list in the state.
     */
    private static State.Started newStarted(
            @NonNull AdSession adSession,
            @NonNull LorlevikOpenMeasurement.NativeAdSession lorlevikSession,
            @NonNull AdEvents adEvents,
            @NonNull MediaEvents mediaEvents,
            float videoDuration,
            float videoSkippableOffset) {
        return new State.Started(
                adSession,
                lorlevikSession.getVerificationNotExecutedEvents(),
                adEvents,
                mediaEvents,
                videoDuration,
                videoSkippableOffset
        );
    }

    /**
     * Creates AdEvents before MediaEvents. Both factories throw if the session already has one, so
     * this can succeed only once per session.
     */
    public static State.Started newStarted(
            @NonNull AdSession adSession,
            @NonNull LorlevikOpenMeasurement.NativeAdSession lorlevikSession,
            @NonNull IDependencies deps,
            float videoDuration,
            float videoSkippableOffset) {
        return newStarted(
                adSession,
                lorlevikSession,
                deps.createAdEvents(adSession),
                deps.createMediaEvents(adSession),
                videoDuration,
                videoSkippableOffset
        );
    }

    @Override
    public void addFriendlyObstruction(@NonNull final View view, @NonNull final FriendlyObstructionPurpose purpose) {
        // The duplicate scan compares the referenced view by identity. A view already present
        // keeps its first purpose, and a finished session ignores the call entirely.
        useStartedState(new StateCallback() {
            @Override
            public void sessionStarted(State.Started session) {
                AdSessionImpl adSessionInternal = (AdSessionImpl) session.omAdSession;
                if (!adSessionInternal.finished) {
                    if (view == null) {
                        throw new IllegalArgumentException("FriendlyObstruction is null");
                    }
                    ArrayList obstructions = adSessionInternal.friendlyObstructions;
                    // A view is registered as an obstruction only once
                    FriendlyObstruction existing = null;
                    Iterator iterator = obstructions.iterator();
                    while (iterator.hasNext()) {
                        FriendlyObstruction obstruction = (FriendlyObstruction) iterator.next();
                        if (obstruction.viewReference.get() == view) {
                            existing = obstruction;
                            break;
                        }
                    }
                    if (existing == null) {
                        obstructions.add(new FriendlyObstruction(view, purpose));
                    }
                }
            }
        });
    }

    @Override
    public void addErrorCallback(@NonNull ErrorCallback callback) {
        // Adding the same callback twice makes it run twice; removeErrorCallback drops one
        // occurrence per call.
        errorCallbacks.add(callback);
    }

    @Override
    public void notifyLoaded(final boolean isSkippable) {
        useStartedState(new StateCallback() {
            @Override
            public void sessionStarted(State.Started session) {
                VastProperties vastProps;
                // Skippable ads send the skip offset stored at start, and both branches mark the
                // ad as auto-playing and standalone.
                if (isSkippable) {
                    vastProps = deps.createVastPropsSkippable(session.videoSkippableOffset, true, Position.STANDALONE);
                } else {
                    vastProps = deps.createVastPropsNonSkippable(true, Position.STANDALONE);
                }

                // Delegates to the private overload, which checks the state again before
                // publishing.
                notifyLoaded(vastProps);
            }
        });
    }

    /**
     * Publishes the loaded event as JSON built from the VAST properties and requires an active
     * session whose impression owner is native. A JSON error is only logged, and the event is
     * still sent with whatever fields were set. A second call builds the JSON and then throws
     * IllegalStateException.
     */
    private void notifyLoaded(final VastProperties vastProps) {
        log.debug(TAG, "notifyLoaded");
        useStartedState(new StateCallback() {
            @Override
            public void sessionStarted(State.Started session) {
                Checks.checkNotNull(vastProps, "VastProperties is null");
                AdSessionImpl adSessionInternal = session.omAdEvents.adSession;
                Checks.validateActiveSession(adSessionInternal);
                if (Owner.NATIVE != adSessionInternal.configuration.impressionOwner) {
                    throw new IllegalStateException("Impression event is not expected from the Native AdSession");
                }
                boolean skippable = vastProps.skippable;
                JSONObject object = new JSONObject();
                try {
                    object.put("skippable", skippable);
                    if (skippable) {
                        object.put("skipOffset", vastProps.skipOffset);
                    }
                    object.put("autoPlay", vastProps.autoPlay);
                    object.put("position", vastProps.position);
                } catch (JSONException e) {
                    SdkLogger.logError("VastProperties: JSON error", e);
                }
                if (adSessionInternal.loadedSent) {
                    throw new IllegalStateException("Loaded event can only be sent once");
                }
                JavascriptBridge.invoke(adSessionInternal.publisher.getWebView(), "publishLoadedEvent", object);
                // Marks the event as sent so the check above rejects any repeat.
                adSessionInternal.loadedSent = true;
            }
        });
    }

    @Override
    public void finish() {
        // The finally block sets the state to Destroyed even when the OM SDK finish throws, so the
        // object cannot be used again either way. Calling finish from ReadyToStart, or calling it
        // twice, only logs.
        try {
            if (state instanceof State.Started) {
                log.debug(TAG, "Finishing session...");
                ((State.Started) state).omAdSession.finish();
            } else {
                log.debug(TAG, "Session already finished.");
            }
        } finally {
            state = new State.Destroyed();
        }
    }

    @Override
    public void finishWithLoadError() {
        log.debug(TAG, "Finish w/ ERROR_DURING_RESOURCE_LOAD.");

        // Builds the basic and ad verification macros with the resource-load error reason before
        // the state check, ready for the tracker.
        final MacroKeyValue macroKv = new MacroKeyValue();
        MacroKeyValue.mergeBasic(macroKv);
        MacroKeyValue.mergeAdVerification(macroKv, AdVerificationErrorReason.ERROR_DURING_RESOURCE_LOAD);

        useStartedState(new StateCallback() {
            @Override
            public void sessionStarted(State.Started session) {
                // Sends the events that verification did not execute, then finishes. Outside
                // Started, nothing is sent and the state error path runs instead.
                tracker.sendTrackingEvents(session.verificationNotExecutedEvents, macroKv);
                finish();
            }
        });
    }

    @Override
    public void raiseError(@NonNull final ErrorType errorType,
                           @NonNull final ErrorContainer error) {
        // Example: errorCode.value 405 with message "bad file" produces the text "405: bad file".
        raiseError(errorType, error.errorCode.value + ": " + error.message);
    }

    @Override
    public void raiseError(@NonNull final ErrorType errorType,
                           @NonNull final String message) {
        log.debug(TAG, "Error raised.");

        // Only a Started state has a session to report to; in any other state the error is only
        // logged.
        final State.Started startedState;
        if (state instanceof State.Started) {
            startedState = (State.Started) state;
        } else {
            startedState = null;
        }

        final AdSession adSession = startedState != null ? startedState.omAdSession : null;

        if (adSession != null) {
            AdSessionImpl adSessionInternal = (AdSessionImpl) adSession;
            // A finished session rejects the error with IllegalStateException rather than
            // reporting it.
            if (adSessionInternal.finished) {
                throw new IllegalStateException("AdSession is finished");
            }
            Checks.checkNotNull(errorType, "Error type is null");
            Checks.checkStringNotNull(message, "Message is null");
            WebView webView = adSessionInternal.publisher.getWebView();
            // The error type value and message go to the session's web view through the bridge,
            // and are also logged as a warning.
            JavascriptBridge.invoke(webView, "error", errorType.value, message);
            log.warn(TAG, String.format(Locale.ROOT, "%s: %s", errorType.value, message));
        } else {
            log.error(TAG, String.format(Locale.ROOT, "[AdSession not defined] %s: %s", errorType.value, message));
        }
    }

    /**
     * Uses the state name, such as "Destroyed", as the message. It reaches a session only when the
     * state is Started, which happens only when start() is called again. The error callbacks run
     * after raiseError returns.
     */
    private void raiseStateError() {
        raiseError(ErrorType.GENERIC, state.toString());
        for (int i = 0; i < errorCallbacks.size(); i++) {
            ErrorCallback callback = errorCallbacks.get(i);
            callback.onError(state.toString());
        }
    }

    @Override
    public void removeErrorCallback(@NonNull ErrorCallback callback) {
        errorCallbacks.remove(callback);
    }

    @Override
    public void registerAdView(@NonNull final View view) {
        // Registering the same view again does nothing, and a finished session ignores the call.
        useStartedState(new StateCallback() {
            @Override
            public void sessionStarted(State.Started session) {
                AdSessionImpl adSessionInternal = (AdSessionImpl) session.omAdSession;
                if (!adSessionInternal.finished) {
                    Checks.checkNotNull(view, "AdView is null");
                    if (adSessionInternal.adView.get() != view) {
                        adSessionInternal.adView = new AdViewReference(view);
                        SessionPublisher publisher = adSessionInternal.publisher;
                        // Records when the view state changed, using the monotonic nanosecond
                        // clock.
                        publisher.stateChangeNanos = System.nanoTime();
                        publisher.viewState = 1;
                        // The view now belongs to this session only
                        Collection collection = Collections.unmodifiableCollection(AdSessionRegistry.instance.sessions);
                        if (collection != null && !collection.isEmpty()) {
                            for (AdSessionImpl other : (Collection<AdSessionImpl>) collection) {
                                // Other sessions are compared by identity and only lose their view
                                // reference, not their registration.
                                if (other != adSessionInternal && other.adView.get() == view) {
                                    other.adView.clear();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Start AdSession.
     */
    @Override
    public void start() {
        // A second start, or a start after finish, reports the state name instead of building a
        // new session.
        if (!(state instanceof State.ReadyToStart)) {
            raiseStateError();
            return;
        }

        // Native ownership of impressions and media events is what the later calls need:
        // notifyLoaded and notifyImpressionOccurred require a native impression owner, and the
        // MediaEvents factory requires a native media owner.
        AdSessionConfiguration adConfig = deps.createAdConfig(
                CreativeType.VIDEO,
                ImpressionType.BEGIN_TO_RENDER,
                Owner.NATIVE,
                Owner.NATIVE,
                false
        );
        AdSession adSession = deps.createAdSession(adConfig, lorlevikSession.getAdSessionContext());

        // intValue() drops any fraction before the value is stored as a float, so a duration of
        // 15.7 is kept as 15.0 and a skip offset of 5.5 as 5.0.
        state = newStarted(
            adSession,
            lorlevikSession,
            deps,
            vastAd.creative.linear.duration.intValue(),
            vastAd.creative.linear.skipoffset.intValue()
        );
        // The session is started only after the state is built, because MediaEvents cannot be
        // created for a session that has already started.
        adSession.start();
    }

    @Override
    public void notifyPlayerStarted(final float initialVolume) {
        log.debug(TAG, "notifyPlayerStarted");
        useStartedState(new StateCallback() {
            @Override
            public void sessionStarted(State.Started session) {
                MediaEvents mediaEvents = session.omMediaEvents;
                float videoDuration = session.videoDuration;
                // A VAST duration of 0.8 truncates to 0 at start and fails here.
                if (videoDuration <= 0.0f) {
                    throw new IllegalArgumentException("Invalid Media duration");
                }
                // The volume must lie between 0 and 1 inclusive, so 1.5 or -0.1 throws.
                if (initialVolume < 0.0f || initialVolume > 1.0f) {
                    throw new IllegalArgumentException("Invalid Media volume");
                }
                AdSessionImpl adSessionInternal = mediaEvents.adSession;
                Checks.validateActiveSession(adSessionInternal);
                JSONObject object = new JSONObject();
                JsonHelper.put(object, "duration", videoDuration);
                JsonHelper.put(object, "mediaPlayerVolume", initialVolume);
                // Device volume comes from a shared singleton and is separate from the player
                // volume passed in.
                JsonHelper.put(object, "deviceVolume", DeviceVolume.getInstance().volume);
                JavascriptBridge.invoke(adSessionInternal.publisher.getWebView(), "publishMediaEvent", "start", object);
            }
        });
    }

    @Override
    public void notifyPlayerEnterFullscreen() {
        log.debug(TAG, "notifyPlayerEnterFullscreen");
        useStartedState(new StateCallback() {
            @Override
            public void sessionStarted(State.Started session) {
                // Two state changes are sent in this order, EXPANDED then FULLSCREEN; exiting
                // fullscreen mirrors this with NORMAL then COLLAPSED.
                session.omMediaEvents.playerStateChange(PlayerState.EXPANDED);
                session.omMediaEvents.playerStateChange(PlayerState.FULLSCREEN);
            }
        });
    }

    @Override
    public void notifyPlayerExitFullscreen() {
        log.debug(TAG, "notifyPlayerExitFullscreen");
        useStartedState(new StateCallback() {
            @Override
            public void sessionStarted(State.Started session) {
                session.omMediaEvents.playerStateChange(PlayerState.NORMAL);
                session.omMediaEvents.playerStateChange(PlayerState.COLLAPSED);
            }
        });
    }

    @Override
    public void notifyPlayerMute() {
        log.debug(TAG, "notifyPlayerMute");
        useStartedState(new StateCallback() {
            @Override
            public void sessionStarted(State.Started session) {
                // Mute and unmute report the ends of the 0 to 1 range, not the volume the player
                // had before muting.
                session.omMediaEvents.volumeChange(0.0f);
            }
        });
    }

    @Override
    public void notifyPlayerUnmute() {
        log.debug(TAG, "notifyPlayerUnmute");
        useStartedState(new StateCallback() {
            @Override
            public void sessionStarted(State.Started session) {
                session.omMediaEvents.volumeChange(1.0f);
            }
        });
    }

    @Override
    public void notifyPlayerSkipped() {
        log.debug(TAG, "notifyPlayerSkipped");
        useStartedState(new StateCallback() {
            @Override
            public void sessionStarted(State.Started session) {
                // Like the quartile, complete, pause and resume calls below, this requires an
                // active session and publishes one named media event with no payload.
                AdSessionImpl adSessionInternal = session.omMediaEvents.adSession;
                Checks.validateActiveSession(adSessionInternal);
                adSessionInternal.publisher.publishMediaEvent("skipped");
            }
        });
    }

    @Override
    public void notifyImpressionOccurred() {
        log.debug(TAG, "notifyImpressionOccurred");
        useStartedState(new StateCallback() {
            @Override
            public void sessionStarted(State.Started session) {
                AdSessionImpl adSessionInternal = session.omAdEvents.adSession;
                // Only validateSession is used here, not validateActiveSession, because the code
                // below may still need to start the session.
                Checks.validateSession(adSessionInternal);
                if (Owner.NATIVE != adSessionInternal.configuration.impressionOwner) {
                    throw new IllegalStateException("Impression event is not expected from the Native AdSession");
                }
                // Try to start the session; the impression is only published on an active one
                if (!adSessionInternal.isActive()) {
                    // Any exception from start is dropped, and the isActive check below decides
                    // whether the impression is sent.
                    try {
                        adSessionInternal.start();
                    } catch (Exception e) {
                    }
                }
                // If the session is still inactive, the call ends without sending anything or
                // raising an error.
                if (adSessionInternal.isActive()) {
                    if (adSessionInternal.impressionSent) {
                        throw new IllegalStateException("Impression event can only be sent once");
                    }
                    JavascriptBridge.invoke(adSessionInternal.publisher.getWebView(), "publishImpressionEvent");
                    // Set after sending, so any later call throws.
                    adSessionInternal.impressionSent = true;
                }
            }
        });
    }

    @Override
    public void notifyPlayerFirstQuartile() {
        log.debug(TAG, "notifyPlayerFirstQuartile");
        useStartedState(new StateCallback() {
            @Override
            public void sessionStarted(State.Started session) {
                AdSessionImpl adSessionInternal = session.omMediaEvents.adSession;
                Checks.validateActiveSession(adSessionInternal);
                adSessionInternal.publisher.publishMediaEvent("firstQuartile");
            }
        });
    }

    @Override
    public void notifyPlayerMidpoint() {
        log.debug(TAG, "notifyPlayerMidpoint");
        useStartedState(new StateCallback() {
            @Override
            public void sessionStarted(State.Started session) {
                AdSessionImpl adSessionInternal = session.omMediaEvents.adSession;
                Checks.validateActiveSession(adSessionInternal);
                adSessionInternal.publisher.publishMediaEvent("midpoint");
            }
        });
    }

    @Override
    public void notifyPlayerThirdQuartile() {
        log.debug(TAG, "notifyPlayerThirdQuartile");
        useStartedState(new StateCallback() {
            @Override
            public void sessionStarted(State.Started session) {
                AdSessionImpl adSessionInternal = session.omMediaEvents.adSession;
                Checks.validateActiveSession(adSessionInternal);
                adSessionInternal.publisher.publishMediaEvent("thirdQuartile");
            }
        });
    }

    @Override
    public void notifyPlayerComplete() {
        log.debug(TAG, "notifyPlayerComplete");
        useStartedState(new StateCallback() {
            @Override
            public void sessionStarted(State.Started session) {
                AdSessionImpl adSessionInternal = session.omMediaEvents.adSession;
                Checks.validateActiveSession(adSessionInternal);
                adSessionInternal.publisher.publishMediaEvent("complete");
            }
        });
    }

    @Override
    public void notifyPlayerPauseByUserInteraction() {
        log.debug(TAG, "notifyPlayerPauseByUserInteraction");
        useStartedState(new StateCallback() {
            @Override
            public void sessionStarted(State.Started session) {
                AdSessionImpl adSessionInternal = session.omMediaEvents.adSession;
                Checks.validateActiveSession(adSessionInternal);
                adSessionInternal.publisher.publishMediaEvent("pause");
            }
        });
    }

    @Override
    public void notifyPlayerResumeByUserInteraction() {
        log.debug(TAG, "notifyPlayerResumeByUserInteraction");
        useStartedState(new StateCallback() {
            @Override
            public void sessionStarted(State.Started session) {
                AdSessionImpl adSessionInternal = session.omMediaEvents.adSession;
                Checks.validateActiveSession(adSessionInternal);
                adSessionInternal.publisher.publishMediaEvent("resume");
            }
        });
    }

    @Override
    public void notifyClickthroughInteraction() {
        log.debug(TAG, "notifyClickthroughInteraction");
        useStartedState(new StateCallback() {
            @Override
            public void sessionStarted(State.Started session) {
                AdSessionImpl adSessionInternal = session.omMediaEvents.adSession;
                Checks.validateActiveSession(adSessionInternal);
                JSONObject object = new JSONObject();
                // The click-through goes out as an adUserInteraction media event whose
                // interactionType is CLICK.
                JsonHelper.put(object, "interactionType", InteractionType.CLICK);
                JavascriptBridge.invoke(adSessionInternal.publisher.getWebView(), "publishMediaEvent", "adUserInteraction", object);
            }
        });
    }

    /**
     * Reads the state field once, so the callback gets the state seen at the check. A callback may
     * call finish() without affecting its own session object, as finishWithLoadError does.
     */
    private void useStartedState(StateCallback callback) {
        final State state = this.state;
        if (state instanceof State.Started) {
            State.Started session = (State.Started) state;
            callback.sessionStarted(session);
        } else {
            raiseStateError();
        }
    }

    /**
     * The body to run against the Started state; within this class it is invoked only by
     * useStartedState.
     */
    public interface StateCallback {
        void sessionStarted(State.Started session);
    }

    /**
     * Factories for the OM SDK objects this class creates, which the five-argument constructor
     * allows to be replaced.
     */
    public interface IDependencies {
        AdSessionConfiguration createAdConfig(CreativeType creativeType, ImpressionType impressionType, Owner impressionOwner, Owner mediaEventsOwner, boolean isolateVerificationScripts);

        AdSession createAdSession(AdSessionConfiguration config, AdSessionContext context);

        AdEvents createAdEvents(AdSession adSession);

        MediaEvents createMediaEvents(AdSession adSession);

        VastProperties createVastPropsSkippable(float offset, boolean autoPlay, Position position);

        VastProperties createVastPropsNonSkippable(boolean autoPlay, Position position);
    }

}
