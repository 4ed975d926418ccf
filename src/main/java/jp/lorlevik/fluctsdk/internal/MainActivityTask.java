/*
 * Drives one VAST video ad from asset loading through playback reporting. load() stores the
 * listener and starts the asset loader; AssetLoadListener.onLoaded keeps the parsed VastAd, binds
 * media and icons to the ad view with a fresh VideoViewListener, wires the click handlers and
 * hands the built content to the listener. From then on, VideoViewListener callbacks advance
 * playbackState so that each milestone's log event and tracking URLs go out once. A
 * ViewabilityObserver and a screen-off/user-present receiver pause and resume the video, and the
 * user's sound choice is mirrored into audio focus requests. destroy() unregisters the receiver,
 * releases the player, cancels loading and queues removal of the cached media file.
 */
package jp.lorlevik.fluctsdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.PowerManager;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import java.util.Collections;
import java.util.List;

import jp.lorlevik.fluctsdk.LorlevikAdError;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.internal.image.ImageLoader;
import jp.lorlevik.fluctsdk.internal.logevent.LogEvent2;
import jp.lorlevik.fluctsdk.internal.logevent.LogEventConfig;
import jp.lorlevik.fluctsdk.shared.VideoView;
import jp.lorlevik.fluctsdk.shared.io.CacheService;
import jp.lorlevik.fluctsdk.shared.logevent.LorlevikAsyncTask;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventDataProvider;
import jp.lorlevik.fluctsdk.shared.network.AdEventTracker;
import jp.lorlevik.fluctsdk.shared.network.VideoDownloader;
import jp.lorlevik.fluctsdk.shared.vast.ErrorContainer;
import jp.lorlevik.fluctsdk.shared.vast.MacroKeyValue;
import jp.lorlevik.fluctsdk.shared.vast.Utils;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;
import jp.lorlevik.fluctsdk.shared.vast.VastParser;

/**
 * Loads a single VAST video ad, renders it in a {@link ButtonClickListener2} and reports its playback events.
 */
public class MainActivityTask extends NativeAdManager {

    /**
     * View that plays the video and shows the icons and end card; every VideoViewListener callback
     * comes from it after bind in onLoaded.
     */
    public final ButtonClickListener2 videoAdView;
    public final AdConfig adContext;
    public final LruCache<String, Bitmap> bitmapCache;
    public final AudioManager audioManager;
    public final AdEventTracker eventTracker;
    public final GenericPreviewHolder assetLoader;
    public final CacheCleanupTask cacheCleaner;
    /**
     * Created once per task, so the same listener object is handed to the asset loader on every
     * load call.
     */
    public final AssetLoadListener assetLoadListener = new AssetLoadListener();
    /**
     * Shared by every ViewabilityObserver that startInViewTracker creates, so position changes
     * always reach this task.
     */
    public final ViewStateListener viewStateListener = new ViewStateListener();
    public final LogEventDataProvider logDataProvider;

    /**
     * Set in videoViewEnded and cleared in updateControlVisibility after rewinding, so a pause
     * after the end leaves the video ready to replay from the start.
     */
    public boolean videoEnded = false;

    public final Context context;
    public final BroadcastReceiver screenReceiver;
    public final IntentFilter screenFilter;

    /**
     * The same instance is passed to requestAudioFocus and to every abandonAudioFocus call; the
     * framework matches the release to the request by this listener.
     */
    public final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            handleAudioFocusChange(focusChange);
        }
    };
    /**
     * Key of the end card bitmap in bitmapCache, set only when an end card image was loaded;
     * destroy evicts that one entry.
     */
    public String cacheKey;
    /**
     * Null until onLoaded runs; the click and milestone handlers read it without a check, so they
     * rely on loading having finished.
     */
    public VastAd vastAd;
    /**
     * Starts OFF, so the ad plays muted until the user switches sound on through the view.
     */
    public ButtonClickListener2.SoundState soundState = ButtonClickListener2.SoundState.OFF;
    /**
     * One-shot flag: progress offset URLs are sent at most once per task, on the first offset
     * callback.
     */
    public boolean progressOffsetReported = false;
    /**
     * One-shot flag for the FAILED_PLAY log event; the error tracking URLs are still sent on every
     * error callback.
     */
    public boolean errorReported = false;
    /**
     * Null until the video first becomes ready or the user unlocks the device; set back to null on
     * screen off so no position changes arrive while the screen is dark.
     */
    public ViewabilityObserver inViewTracker;
    /**
     * Handlers compare ordinals, so a stage fires only if playback has not passed it. Ordinals run
     * NOT_READY 0 to SHOW_ENDCARD 7; at REACHED_MIDPOINT (4) a late first-quartile callback checks
     * 4 < 3, which fails, and nothing is sent.
     */
    public PlaybackState playbackState = PlaybackState.NOT_READY;

    /**
     * Registers the sound listener on the view and the impression listener on the tracker. The
     * screen receiver and its filter are only built here; registering happens in
     * onWindowVisibility when the window becomes visible.
     */
    public MainActivityTask(final Context context,
                     final AdConfig adContext,
                     final ButtonClickListener2 videoAdView,
                     final AdEventTracker eventTracker,
                     final LruCache<String, Bitmap> bitmapCache,
                     final LogEventConfig eventSender,
                     final AudioManager audioManager,
                     final GenericPreviewHolder assetLoader,
                     final CacheCleanupTask cacheCleaner,
                     final LogEventDataProvider logDataProvider) {
        this.context = context;
        this.adContext = adContext;
        this.videoAdView = videoAdView;
        this.videoAdView.setSoundStateChangeListener(new ButtonClickListener2.SoundStateListener() {
            @Override
            public void onSoundStateChanged(ButtonClickListener2.SoundState soundState) {
                applySoundState(soundState);
            }
        });
        this.eventTracker = eventTracker;
        this.eventTracker.setOnFinishListener(new ImpressionListener());
        this.bitmapCache = bitmapCache;
        this.eventSender = eventSender;
        this.audioManager = audioManager;
        this.assetLoader = assetLoader;
        this.cacheCleaner = cacheCleaner;
        this.logDataProvider = logDataProvider;

        this.screenReceiver = createScreenReceiver();
        this.screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        this.screenFilter.addAction(Intent.ACTION_USER_PRESENT);
    }

    /**
     * Builds the default collaborators; the asset loader gets the same bitmapCache and
     * cacheService as this task, so destroy can evict the end card bitmap and delete the
     * downloaded media the loader stored.
     */
    public MainActivityTask(final Context context,
                     final AdConfig adContext,
                     final CacheService cacheService,
                     final LruCache<String, Bitmap> bitmapCache,
                     final LogEventConfig logEventConfig,
                     final LogEventDataProvider logDataProvider) {
        this(context,
                adContext,
                new ButtonClickListener2(context),
                new AdEventTracker(),
                bitmapCache,
                logEventConfig,
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE),
                new GenericPreviewHolder(adContext,
                        cacheService,
                        bitmapCache,
                        new ImageLoader(),
                        new VideoDownloader(),
                        new VastParser()),
                new CacheCleanupTask(cacheService),
                logDataProvider
        );
    }

    @Override
    public AdEventTracker getTracker() {
        return eventTracker;
    }

    @Override
    public VerificationConfig getAdData() {
        return adContext;
    }

    /**
     * Acts only while the ad view is visible. Screen off is confirmed through
     * PowerManager.isInteractive, and a missing PowerManager counts as screen off; the video is
     * then paused, controls reset and the viewability tracker dropped. On USER_PRESENT a new
     * tracker starts and the player seeks back to its current time.
     */
    public BroadcastReceiver createScreenReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (videoAdView.getVisibility() == View.VISIBLE) {
                    if (intent != null) {

                        String intentAction = intent.getAction();
                        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                        boolean isScreenOn = powerManager != null ? powerManager.isInteractive() : false;
                        if (Intent.ACTION_SCREEN_OFF.equals(intentAction) && !isScreenOn) {
                            videoAdView.pauseVideo();
                            updateControlVisibility();

                            if (inViewTracker != null) {
                                inViewTracker.clear();
                                inViewTracker = null;
                            }

                        } else if (Intent.ACTION_USER_PRESENT.equals(intentAction)) {
                            startInViewTracker();
                            videoAdView.getVideoView().seekToCurrentTime();
                        }
                    }
                }
            }
        };
    }

    /**
     * Does nothing without a companion ad. Otherwise it logs both CLICK and ENDCARD_CLICK, fires
     * the companion click trackers, and logs CANNOT_OPEN_URL with the URI when openUrl returns
     * false; the listener is told about the click either way.
     */
    public void handleEndCardClick() {
        if (vastAd.getCompanionAd() == null) {
            return;
        }
        sendLogEvent(createLogEvent(LogEvent2.LogEventType.CLICK));
        sendLogEvent(createLogEvent(LogEvent2.LogEventType.ENDCARD_CLICK));
        sendTrackingEvents2(vastAd.getCompanionAd().clickTrackingUris, "endcard click");
        if (!openUrl(vastAd.getCompanionAd().clickThroughUri)) {
            sendLogEvent(createLogEvent(LogEvent2.LogEventType.CANNOT_OPEN_URL).setExtraInfo(vastAd.getCompanionAd().clickThroughUri));
        }
        listener.onClicked();
    }

    /**
     * Taps are ignored until a tracker exists and reports a position other than OUTVIEW. While the
     * play icon is visible, a tap starts playback and hides the icon instead of counting as an ad
     * click.
     */
    public void handleVideoClick() {
        if (inViewTracker != null && inViewTracker.getPosition() != ViewabilityObserver.ViewPosition.OUTVIEW) {
            if (videoAdView.getVideoPlayImageView() != null && videoAdView.getVideoPlayImageView().getVisibility() == View.VISIBLE) {
                videoAdView.playVideo();
                videoAdView.setPlayIconVisibility(View.INVISIBLE);
            } else {
                sendLogEvent(createLogEvent(LogEvent2.LogEventType.CLICK));
                sendTrackingEvents2(vastAd.getVideoClickTrackings(), "video click");
                if (!openUrl(vastAd.getVideoClickThroughUri())) {
                    sendLogEvent(createLogEvent(LogEvent2.LogEventType.CANNOT_OPEN_URL).setExtraInfo(vastAd.getVideoClickThroughUri()));
                }
                listener.onClicked();
            }
        }
    }

    /**
     * Resets the controls after a pause: the play icon returns only in non-autoplay mode, the end
     * card is hidden, and a finished video is rewound once, clearing videoEnded.
     */
    public void updateControlVisibility() {
        if (!adContext.getVideoSettings().isAutoPlay()) {
            videoAdView.setPlayIconVisibility(View.VISIBLE);
        }
        if (videoAdView.getEndcardVisible()) {
            videoAdView.setEndcardVisibility(View.INVISIBLE);
        }

        if (videoEnded) {
            videoAdView.rewindVideo();
            videoEnded = false;
        }
        videoAdView.setSoundControlVisibility(soundState);
    }

    /**
     * The listener is stored before loading starts, because onLoaded and onError call it.
     */
    @Override
    public void load(NativeAdListener listener) {
        this.listener = listener;
        assetLoader.load(assetLoadListener);
    }

    /**
     * OFF abandons audio focus and mutes at once. ON unmutes only if focus is granted; if the
     * request is refused, soundState stays ON while the player keeps its previous sound state.
     */
    public void applySoundState(ButtonClickListener2.SoundState soundState) {
        this.soundState = soundState;
        if (this.soundState == ButtonClickListener2.SoundState.OFF) {
            audioManager.abandonAudioFocus(audioFocusListener);
            videoAdView.getVideoView().setSoundState(VideoView.SoundState.OFF);
        } else {
            int ret = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                videoAdView.getVideoView().setSoundState(VideoView.SoundState.ON_FULL);
            }
        }
    }

    /**
     * Maps a focus change to a player volume and an icon: GAIN gives full volume, CAN_DUCK gives
     * reduced volume with the ON icon, and any other value mutes. Only the view and player change
     * here; the soundState field keeps the user's own choice.
     */
    public void handleAudioFocusChange(int focusChange) {
        VideoView.SoundState soundState;
        ButtonClickListener2.SoundState adSoundState;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                soundState = VideoView.SoundState.ON_FULL;
                adSoundState = ButtonClickListener2.SoundState.ON;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                soundState = VideoView.SoundState.ON_DUCK;
                adSoundState = ButtonClickListener2.SoundState.ON;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
            default:
                soundState = VideoView.SoundState.OFF;
                adSoundState = ButtonClickListener2.SoundState.OFF;
                break;
        }
        videoAdView.setSoundControlVisibility(adSoundState);
        videoAdView.getVideoView().setSoundState(soundState);
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Each step is guarded so destroy can run before loading finished: a missing receiver is
     * tolerated, the bitmap is evicted only if cacheKey was set, and media removal runs only once
     * an ad with a media file was parsed.
     */
    @Override
    public void destroy() {
        super.destroy();
        try {
            context.unregisterReceiver(screenReceiver);
        } catch (IllegalArgumentException e) {
            // Receiver was not registered.
        }

        if (videoAdView.getVideoView() != null) {
            videoAdView.getVideoView().releaseMediaPlayer();
        }

        assetLoader.cancel();
        if (cacheKey != null) {
            bitmapCache.remove(cacheKey);
        }

        if (inViewTracker != null) {
            inViewTracker.clear();
        }

        if (vastAd != null && vastAd.getMediaFile() != null) {
            // The cached video file is deleted on a background task rather than on the calling
            // thread.
            cacheCleaner.execute(vastAd.getMediaFile().uri);
        }
    }

    @Override
    public String getClickUrl() {
        return vastAd.getVideoClickThroughUri();
    }

    @Override
    public List<String> getVendorImpressionUrls() {
        return vastAd.impressions;
    }

    @Override
    public List<String> getAdditionalImpressionUrls() {
        // Returns an empty list when no ad is parsed or it has no extension creative-view URL;
        // otherwise a single-element list, with the in-view ratio macro filled in for the "afio"
        // verification vendor.
        if (vastAd == null || vastAd.getExtensionCreativeViewUrl() == null) {
            return Collections.emptyList();
        } else {
            List<String> results = Collections.singletonList(vastAd.getExtensionCreativeViewUrl());
            if (adContext.getVerificationVendor().equals("afio")) {
                results = MacroReplacer.replaceInviewRatio(results, getViewVisibleRatio());
            }
            return results;
        }
    }

    @Override
    public LruCache<String, Bitmap> getImageCache() {
        return bitmapCache;
    }

    @Override
    public LogEvent2 createLogEvent(LogEvent2.LogEventType eventType) {
        // Every event is tagged with the VIDEO category; the universal id is added only after the
        // ad has been parsed.
        LogEvent2 logEvent = new LogEvent2(eventType).setCategory(LogEvent2.LogEventCategory.VIDEO);
        if (vastAd != null && vastAd.getUniversalId() != null) {
            logEvent.setUniversalId(vastAd.getUniversalId());
        }
        return logEvent;
    }

    /**
     * Thresholds come from the video settings, and the new observer reports to the shared
     * viewStateListener.
     */
    public final void startInViewTracker() {
        ViewabilityObserver.Threshold threshold =
                new ViewabilityObserver.Threshold(adContext.getVideoSettings().getInViewRatio(), adContext.getVideoSettings().getInViewTime());
        inViewTracker = new ViewabilityObserver(videoAdView, threshold, viewStateListener);
    }

    public enum PlaybackState {
        NOT_READY,
        READY,
        STARTED,
        REACHED_FIRST_QUARTILE,
        REACHED_MIDPOINT,
        REACHED_THIRD_QUARTILE,
        REACHED_COMPLETE,
        SHOW_ENDCARD,
    }

    /**
     * INVIEW shows the sound controls and resumes playback in autoplay mode. Any other position
     * pauses the video and shows the play icon, except while the end card is visible.
     */
    public class ViewStateListener implements ViewabilityObserver.ViewabilityListener {
        @Override
        public void onPositionChanged(ViewabilityObserver.ViewPosition position) {
            if (position == ViewabilityObserver.ViewPosition.INVIEW) {
                videoAdView.setSoundControlVisibility(soundState);
                if (adContext.getVideoSettings().isAutoPlay()) {
                    videoAdView.playVideo();
                }
            } else {
                videoAdView.setPlayIconVisibility(videoAdView.getEndcardVisible() ? View.INVISIBLE : View.VISIBLE);
                videoAdView.pauseVideo();
            }
        }
    }

    public class VideoViewListener implements ButtonClickListener2.VideoAdListener {
        @Override
        public void videoViewBecameReady(int currentTime) {
            // The tracker is created lazily on the first ready callback; later ready callbacks
            // keep the existing one.
            if (inViewTracker == null) {
                startInViewTracker();
            }

            // The listener is notified on every ready callback, but VIDEO_READY is logged only
            // while the state is still NOT_READY.
            listener.onMainImageLoaded();
            if (playbackState.ordinal() < PlaybackState.READY.ordinal()) {
                sendLogEvent(createLogEvent(LogEvent2.LogEventType.VIDEO_READY));
                playbackState = PlaybackState.READY;
            }
        }

        @Override
        public void videoViewBecameSkippable() {
            // nop
        }

        @Override
        public void videoViewStarted() {
            // Each milestone handler follows the same pattern: log once, fetch the VAST tracking
            // URLs for the event name, fill the in-view ratio macro for the "afio" vendor, send
            // them, then advance the state.
            if (playbackState.ordinal() < PlaybackState.STARTED.ordinal()) {
                sendLogEvent(createLogEvent(LogEvent2.LogEventType.VIDEO_START));
                List<String> startUrls = vastAd.getVideoTrackingEventUris("start");
                if (adContext.getVerificationVendor().equals("afio")) {
                    startUrls = MacroReplacer.replaceInviewRatio(startUrls, getViewVisibleRatio());
                }
                sendTrackingEvents2(startUrls, "video start");
                playbackState = PlaybackState.STARTED;
            }
        }

        @Override
        public void videoViewReachedFirstQuartile() {
            if (playbackState.ordinal() < PlaybackState.REACHED_FIRST_QUARTILE.ordinal()) {
                sendLogEvent(createLogEvent(LogEvent2.LogEventType.VIDEO_FIRST_QUARTILE));
                List<String> firstQuartileUrls = vastAd.getVideoTrackingEventUris("firstQuartile");
                if (adContext.getVerificationVendor().equals("afio")) {
                    firstQuartileUrls = MacroReplacer.replaceInviewRatio(firstQuartileUrls, getViewVisibleRatio());
                }
                sendTrackingEvents2(firstQuartileUrls, "video first quartile");
                playbackState = PlaybackState.REACHED_FIRST_QUARTILE;
            }
        }

        @Override
        public void videoViewReachedMidpoint() {
            if (playbackState.ordinal() < PlaybackState.REACHED_MIDPOINT.ordinal()) {
                sendLogEvent(createLogEvent(LogEvent2.LogEventType.VIDEO_MIDPOINT));
                List<String> midpointUrls = vastAd.getVideoTrackingEventUris("midpoint");
                if (adContext.getVerificationVendor().equals("afio")) {
                    midpointUrls = MacroReplacer.replaceInviewRatio(midpointUrls, getViewVisibleRatio());
                }
                sendTrackingEvents2(midpointUrls, "video midpoint");
                playbackState = PlaybackState.REACHED_MIDPOINT;
            }
        }

        @Override
        public void videoViewReachedThirdQuartile() {
            if (playbackState.ordinal() < PlaybackState.REACHED_THIRD_QUARTILE.ordinal()) {
                sendLogEvent(createLogEvent(LogEvent2.LogEventType.VIDEO_THIRD_QUARTILE));
                List<String> thirdQuartileUrls = vastAd.getVideoTrackingEventUris("thirdQuartile");
                if (adContext.getVerificationVendor().equals("afio")) {
                    thirdQuartileUrls = MacroReplacer.replaceInviewRatio(thirdQuartileUrls, getViewVisibleRatio());
                }
                sendTrackingEvents2(thirdQuartileUrls, "video third quartile");
                playbackState = PlaybackState.REACHED_THIRD_QUARTILE;
            }
        }

        @Override
        public void videoViewReachedComplete() {
            if (playbackState.ordinal() < PlaybackState.REACHED_COMPLETE.ordinal()) {
                sendLogEvent(createLogEvent(LogEvent2.LogEventType.VIDEO_COMPLETE));
                // Audio focus is released at completion so other apps regain it once the ad
                // finishes.
                audioManager.abandonAudioFocus(audioFocusListener);
                List<String> completeUrls = vastAd.getVideoTrackingEventUris("complete");
                if (adContext.getVerificationVendor().equals("afio")) {
                    completeUrls = MacroReplacer.replaceInviewRatio(completeUrls, getViewVisibleRatio());
                }
                sendTrackingEvents2(completeUrls, "video complete");
                playbackState = PlaybackState.REACHED_COMPLETE;
            }
        }

        @Override
        public void videoViewReachedProgressOffset(List<String> progressOffsetUrls) {
            if (!progressOffsetReported) {
                // The URLs come from the view rather than from vastAd, and macro replacement
                // follows the same vendor rule as the milestones.
                List<String> urls = adContext.getVerificationVendor().equals("afio")
                        ? MacroReplacer.replaceInviewRatio(progressOffsetUrls, getViewVisibleRatio())
                        : progressOffsetUrls;
                sendTrackingEvents2(urls, "video progress offset");
                progressOffsetReported = true;
            }
        }

        @Override
        public void videoViewUpdatedCurrentTime(int currentTime) {
            // nop
        }

        @Override
        public void videoViewEnded() {
            // Marks the video as ended so the next control reset rewinds it, and hides both sound
            // icons; the end card appears only if its image was loaded.
            videoEnded = true;
            videoAdView.setSoundOnIconVisibility(View.INVISIBLE);
            videoAdView.setSoundOffIconVisibility(View.INVISIBLE);
            if (videoAdView.hasEndcardImage()) {
                videoAdView.setEndcardVisibility(View.VISIBLE);
            }
        }

        @Override
        public void videoViewEndcardShownInMiddleOfVideo() {
            // An end card shown mid-video is reported as creativeView. SHOW_ENDCARD has the
            // highest ordinal (7), so once it is set every later milestone check fails, including
            // complete.
            if (playbackState.ordinal() < PlaybackState.SHOW_ENDCARD.ordinal()) {
                // Treat as endcard shown
                sendLogEvent(createLogEvent(LogEvent2.LogEventType.ENDCARD_VISIBLE));
                List<String> creativeViewUrls = vastAd.getVideoTrackingEventUris("creativeView");
                if (adContext.getVerificationVendor().equals("afio")) {
                    creativeViewUrls = MacroReplacer.replaceInviewRatio(creativeViewUrls, getViewVisibleRatio());
                }
                sendTrackingEvents2(creativeViewUrls, "endcard visible");
                playbackState = PlaybackState.SHOW_ENDCARD;
            }
        }

        @Override
        public void videoViewErrorOccurred(ErrorContainer error, List<String> errorUrls) {
            // The failed-play event carries the VAST error code; the error URLs get ERRORCODE and
            // TIMESTAMP macros, and the listener is told about the failure on each call.
            if (!errorReported) {
                sendLogEvent(createLogEvent(LogEvent2.LogEventType.FAILED_PLAY)
                        .setErrorCode(LorlevikErrorCode.VIDEO_PLAY_FAILED)
                        .setVastErrorCode(String.valueOf(error.errorCode))
                );
                errorReported = true;
            }
            // Replace macros in error url
            MacroKeyValue macroKeyValue = new MacroKeyValue();
            macroKeyValue.put("ERRORCODE", error.errorCode.getValueString());
            macroKeyValue.put("TIMESTAMP", Utils.getTimestamp());
            getTracker().sendTrackingEvents(errorUrls, macroKeyValue);
            audioManager.abandonAudioFocus(audioFocusListener);
            listener.onLoadFailed(LorlevikErrorCode.LOAD_FAILED);
        }

        @Override
        public void videoViewFailedReady(Exception e) {
            // The stack trace of the preparation failure is attached before the listener is told
            // that loading failed.
            sendLogEvent(createLogEvent(LogEvent2.LogEventType.FAILED_VIDEO_READY)
                    .setErrorCode(LorlevikErrorCode.LOAD_FAILED)
                    .setStackTrace(Log.getStackTraceString(e)));
            listener.onLoadFailed(LorlevikErrorCode.LOAD_FAILED);
        }

        @Override
        public void onVideoViewDestroyed(int currentTime) {
            // Restores the playback position so a recreated video view resumes there, then shows
            // the play icon with the end card hidden.
            videoAdView.getVideoView().setCurrentTime(currentTime);

            videoAdView.setEndcardVisibility(View.INVISIBLE);
            videoAdView.setPlayIconVisibility(View.VISIBLE);

            videoAdView.setSoundControlVisibility(soundState);
        }

        @Override
        public void onWindowVisibility(int visibility) {
            // The receiver is registered only while the window is visible. Autoplay resumes only
            // when a tracker exists and reports INVIEW; hiding the window pauses, resets the
            // controls and unregisters the receiver.
            if (visibility == View.VISIBLE) {
                context.registerReceiver(screenReceiver, screenFilter);
                if (adContext.getVideoSettings().isAutoPlay() && inViewTracker != null
                        && inViewTracker.getPosition() == ViewabilityObserver.ViewPosition.INVIEW) {
                    videoAdView.playVideo();
                }

            } else {
                videoAdView.pauseVideo();
                updateControlVisibility();
                try {
                    context.unregisterReceiver(screenReceiver);
                } catch (IllegalArgumentException e) {
                    //No receiver were registered.
                }
            }
        }

        @Override
        public void onDetachedFromWindow() {
            // Releases audio focus when the view leaves its window, whatever the playback state.
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    public class AssetLoadListener implements GenericPreviewHolder.LoadListener {
        @Override
        public void onLoaded(GenericPreviewHolder.AdContext data) {
            // vastAd must be set first: createLogEvent on the next line reads it to attach the
            // universal id, and later click and milestone handlers depend on it.
            vastAd = data.getAd();
            sendLogEvent(createLogEvent(LogEvent2.LogEventType.ASSET_READY));

            VideoView.VideoResources videoResources = new VideoView.VideoResources(
                    data.getAd(),
                    data.getVideoPath(),
                    data.getMediaFile());
            // A new VideoViewListener is bound on each successful load, and from then on it
            // receives all playback callbacks.
            videoAdView.bind(videoResources, new VideoViewListener());
            videoAdView.addSoundOnIcon(data.getSoundOnBitmap());
            videoAdView.addSoundOffIcon(data.getSoundOffBitmap());

            // cacheKey is recorded only when an end card bitmap exists, so destroy evicts nothing
            // otherwise.
            if (data.getBitmapForUrl() != null) {
                videoAdView.addEndcardImage(data.getBitmapForUrl());
                cacheKey = data.getVideoUrl();
            }
            // The play icon is added only in non-autoplay mode, matching updateControlVisibility,
            // which shows it only then.
            if (!adContext.getVideoSettings().isAutoPlay()) {
                videoAdView.addPlayIcon(data.getVideoPlayBitmap());
            }
            videoAdView.getVideoView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleVideoClick();
                }
            });
            // The end card click handler is attached only if the view created an end card image
            // view.
            if (videoAdView.getEndcardImageView() != null) {
                videoAdView.getEndcardImageView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleEndCardClick();
                    }
                });
            }

            // Content is delivered last, after binding, icons and click handlers are in place.
            listener.onContentLoaded(buildContent().setVideoView(videoAdView).build());
        }

        @Override
        public void onError(GenericPreviewHolder.AdErrorType type, Exception e) {
            LogEvent2.LogEventType eventType = null;

            // Maps the loader error to a log event type: both a missing video URL and a failed
            // download log VIDEO_LOAD_FAILED; every case reports LOAD_FAILED to the listener.
            switch (type) {
                case NO_VIDEO_RESOURCE_URL_IN_VAST:
                case VIDEO_DOWNLOAD_ERROR:
                    eventType = LogEvent2.LogEventType.VIDEO_LOAD_FAILED;
                    break;
                case VIDEO_PLAYER_ICON_DOWNLOAD_ERROR:
                    eventType = LogEvent2.LogEventType.VIDEO_PLAYER_ICON_DOWNLOAD_FAILED;
                    break;
                case ENDCARD_IMAGE_DOWNLOAD_ERROR:
                    eventType = LogEvent2.LogEventType.ENDCARD_IMAGE_LOAD_FAILED;
                    break;
            }

            sendLogEvent(createLogEvent(eventType)
                            .setErrorCode(LorlevikErrorCode.LOAD_FAILED)
                            .setStackTrace(Log.getStackTraceString(e))
            );
            listener.onFailedToLoad(new LorlevikAdError(LorlevikErrorCode.LOAD_FAILED, AdErrorDetail.DOWNLOAD_FAILED.getMessage()));
        }

        @Override
        public void onVastError(ErrorContainer error, List<String> errorUrls) {
            // The error may be null; then the VAST code is logged as null and the ERRORCODE macro
            // is left out, while TIMESTAMP is always set.
            String errorCode = (error == null) ? null : String.valueOf(error.errorCode);
            sendLogEvent(createLogEvent(LogEvent2.LogEventType.VAST_PARSE_ERROR)
                            .setErrorCode(LorlevikErrorCode.WRONG_CONFIGURATION)
                            .setVastErrorCode(errorCode)
            );

            // Replace macros in error url
            MacroKeyValue macroKeyValue = new MacroKeyValue();
            if (error != null) {
                macroKeyValue.put("ERRORCODE", error.errorCode.getValueString());
            }
            macroKeyValue.put("TIMESTAMP", Utils.getTimestamp());
            getTracker().sendTrackingEvents(errorUrls, macroKeyValue);
            listener.onFailedToLoad(new LorlevikAdError(LorlevikErrorCode.WRONG_CONFIGURATION, AdErrorDetail.INTERNAL_ERROR.getMessage()));
        }
    }

    /**
     * Background task that deletes one cached media file through the cache service; its other
     * lifecycle hooks do nothing.
     */
    public static class CacheCleanupTask extends LorlevikAsyncTask<String, Void, Void> {
        public final CacheService cacheService;

        public CacheCleanupTask(CacheService cacheService) {
            super(Feature.VIDEO_CLEANER);
            this.cacheService = cacheService;
        }

        @Override
        public void onPreExecute() {
            // do nothing
        }

        @Override
        public Void doInBackground(String... urls) {
            // Only the first argument is used; destroy passes exactly one media file URI.
            cacheService.remove(urls[0]);
            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            // do nothing
        }

        @Override
        public void onCancelled() {
            // do nothing
        }
    }
}
