/*
 * Drives playback of one VAST linear ad on a media player shown in a PlayerView, and turns player
 * callbacks into ad lifecycle and progress events for a Listener. The state goes from INITIALIZED
 * to LOADED on the first ready transition and from LOADED to ENDED on the ended transition. It
 * goes to RELEASED from any state when release runs, and play and pause act only in LOADED.
 * Becoming ready builds a VastProgressTracker that polls the position through the given Handler
 * and reports quartiles and custom offsets through the same Listener. A player error releases
 * everything before the Listener hears of it.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal;

import B3.b_2;

import F1.c_2;

import P1.v_2;

import R1.f_2;
import R1.t_2;

import S1.D_2;
import S1.a_2;
import S1.h_2;
import S1.n_2;
import S1.o_2;
import S1.z_2;

import T1.y_2;

import android.media.AudioTrack;
import android.os.Handler;
import android.view.Surface;

import c1.A0_2;
import c1.C0_2;
import c1.F_2;
import c1.H0;
import c1.K0_2;
import c1.M_2;
import c1.Z_2;
import c1.b0_2;
import c1.m;
import c1.m0_2;
import c1.n0_2;
import c1.o0_2;
import c1.p0;
import c1.q0_2;
import c1.r0_2;
import c1.s0_2;
import c1.t0_2;

import com.google.android.exoplayer2.ui.PlayerView;

import d1.e;

import e1.d_2;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.LorlevikUtils;
import jp.lorlevik.fluctsdk.shared.vast.ErrorContainer;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;
import jp.lorlevik.fluctsdk.shared.vast.models.VastHasOffsetTracking;

class VastPlayer {

    /**
     * Lifecycle of this wrapper, separate from the player's own playback state; onReady, onEnded
     * and release are the only methods that write it.
     */
    public enum State {
        INITIALIZED,
        LOADED,
        ENDED,
        RELEASED
    }

    /**
     * Preset volume levels from 0.0 to 1.0, applied through setSoundState.
     */
    public enum SoundState {
        OFF(0.0f),
        ON_DUCK(0.3f),
        ON_FULL(1.0f);

        private final float volume;

        SoundState(float volume) {
            this.volume = volume;
        }

        public float getVolume() {
            return volume;
        }
    }

    /**
     * Callbacks to the ad owner; errors come with the ad's error list, and progress offsets come
     * with the URIs whose offset was reached.
     */
    public interface Listener {
        void vastPlayerErrorOccurred(ErrorContainer errorContainer, List<String> urls);
        void vastPlayerBecameReady();
        void vastPlayerReachedFirstQuartile();
        void vastPlayerReachedMidpoint();
        void vastPlayerReachedThirdQuartile();
        void vastPlayerReachedComplete();
        void vastPlayerReachedProgressOffset(List<String> urls);
        void vastPlayerEnded();
        void vastPlayerStarted();
        void vastPlayerFailedReady(Exception exception);
    }

    private final static String TAG = "VastPlayer";
    private final Listener listener;
    private final Handler handler;

    private A0_2 exoPlayer;

    private final PlayerView playerView;

    private final VastAd vastAd;

    private VastProgressTracker progressTracker;

    private State state = State.INITIALIZED;

    /**
     * Forwards each tracker event to the Listener after logging it; these calls arrive through the
     * tracker's dispatcher, not straight from the player.
     */
    private final VastProgressTracker.Listener progressListener = new VastProgressTracker.Listener() {
        @Override
        public void videoViewStarted() {
            LorlevikInternalLog.d(TAG, "videoViewStarted");
            listener.vastPlayerStarted();
        }

        @Override
        public void videoViewReachedFirstQuartile() {
            LorlevikInternalLog.d(TAG, "videoViewReachedFirstQuartile");
            listener.vastPlayerReachedFirstQuartile();
        }

        @Override
        public void videoViewReachedMidpoint() {
            LorlevikInternalLog.d(TAG, "videoViewReachedMidpoint");
            listener.vastPlayerReachedMidpoint();
        }

        @Override
        public void videoViewReachedThirdQuartile() {
            LorlevikInternalLog.d(TAG, "videoViewReachedThirdQuartile");
            listener.vastPlayerReachedThirdQuartile();
        }

        @Override
        public void videoViewReachedComplete() {
            LorlevikInternalLog.d(TAG, "videoViewReachedComplete");
            listener.vastPlayerReachedComplete();
        }

        @Override
        public void videoViewReachedProgressOffset(List<String> urls) {
            LorlevikInternalLog.d(TAG, "videoViewReachedProgressOffset");
            listener.vastPlayerReachedProgressOffset(urls);
        }
    };

    /**
     * Position source the tracker polls; it throws once release has nulled the player, which is
     * why release stops the tracker first.
     */
    private final VastProgressTracker.VideoPlayer progressVideoPlayerDelegate = new VastProgressTracker.VideoPlayer() {
        @Override
        public long getCurrentPosition() {
            if (exoPlayer == null) {
                throw new IllegalStateException("Player already released");
            }
            return exoPlayer.getCurrentPosition();
        }
    };

    /**
     * Listener handed to the player in the constructor; only the error, timeline and
     * playback-state callbacks do anything, and the rest are empty.
     */
    private final r0_2 eventListener = new r0_2() {
        public void onAudioAttributesChanged(d_2 audioAttributes) {}

        public void onAudioSessionIdChanged(int audioSessionId) {}

        @Override
        public void onAvailableCommandsChanged(p0 availableCommands) {}

        @Override
        public void onCues(c_2 cueGroup) {}

        @Override
        public void onDeviceInfoChanged(m deviceInfo) {}

        @Override
        public void onDeviceVolumeChanged(int volume, boolean muted) {}

        @Override
        public void onEvents(t0_2 player, q0_2 events) {}

        @Override
        public void onIsLoadingChanged(boolean isLoading) {}

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {}

        @Override
        @Deprecated
        public void onLoadingChanged(boolean isLoading) {}

        public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {}

        @Override
        public void onMediaItemTransition(Z_2 mediaItem, int reason) {}

        @Override
        public void onMediaMetadataChanged(b0_2 mediaMetadata) {}

        @Override
        public void onMetadata(u1.c_2 metadata) {}

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}

        @Override
        public void onPlaybackParametersChanged(o0_2 playbackParameters) {}

        @Override
        public void onPlaybackStateChanged(int playbackState) {}

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {}

        @Override
        public void onPlayerError(m0_2 error) {
            // Releasing first sets RELEASED, so a later ready or ended callback, and any play or
            // pause, does nothing after the Listener is told of the error.
            release();
            listener.vastPlayerErrorOccurred(
                    new ErrorContainer(
                            ErrorContainer.Code.VAST_ERROR_GENERAL_LINEAR_ERROR,
                            error.getMessage()
                    ),
                    vastAd.errors);
        }

        @Override
        public void onPlayerErrorChanged(m0_2 error) {}

        public void onPlaylistMetadataChanged(b0_2 mediaMetadata) {}

        @Override
        @Deprecated
        public void onPositionDiscontinuity(int reason) {}

        @Override
        public void onRenderedFirstFrame() {}

        @Override
        public void onRepeatModeChanged(int repeatMode) {}

        public void onSeekBackIncrementChanged(long seekBackIncrementMs) {}

        public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {}

        @Override
        @Deprecated
        public void onSeekProcessed() {}

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

        @Override
        public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {}

        @Override
        public void onSurfaceSizeChanged(int width, int height) {}

        @Override
        public void onTimelineChanged(H0 timeline, int reason) {
            LorlevikInternalLog.d(TAG, String.format(Locale.ROOT, "Timeline and/or manifest changed by reason of %d", reason));
        }

        public void onTrackSelectionParametersChanged(v_2 parameters) {}

        @Override
        public void onTracksChanged(K0_2 tracks) {}

        @Override
        public void onVideoSizeChanged(y_2 videoSize) {}

        @Override
        public void onVolumeChanged(float volume) {}

        @Override
        @Deprecated
        public void onCues(List cues) {}

        @Override
        public void onPositionDiscontinuity(s0_2 oldPosition, s0_2 newPosition, int reason) {}

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            String stateString;
            switch (playbackState) {
                case 1: // idle
                    stateString = "Video Idle";
                    break;
                case 2: // buffering
                    stateString = "Video Buffering";
                    break;
                case 3: // ready
                    stateString = "Video Ready";
                    // Ready can come again, for example after buffering; onReady acts only on the
                    // first one.
                    onReady();
                    break;
                case 4: // ended
                    onEnded();
                    // Ended returns early and is the one state not logged here; onEnded logs its
                    // own warning when the transition is refused.
                    return;
                default:
                    throw new IllegalStateException("Anomaly pattern detected!");
            }
            LorlevikInternalLog.d(TAG, stateString);
        }
    };

    public VastPlayer(
            PlayerView playerView,
            A0_2 player,
            Handler handler,
            Listener listener,
            VastAd vastAd
    ) {
        this.playerView = playerView;
        this.exoPlayer = player;
        this.handler = handler;
        this.listener = listener;
        this.vastAd = vastAd;
        exoPlayer.s(eventListener);
        // Volume is set before the view is attached, so playback starts at ON_FULL unless
        // setSoundState is called again.
        setSoundState(SoundState.ON_FULL);
        playerView.setPlayer(exoPlayer);
    }

    /**
     * Reports a lifecycle error when the given player instance is not in its initial state.
     */
    private void lifecycleGuard() {
        // Each failed check reports vastPlayerFailedReady with an IllegalArgumentException and
        // returns, leaving the state INITIALIZED so play and pause stay refused.
        if (exoPlayer.o()) {
            listener.vastPlayerFailedReady(new IllegalArgumentException("Started player instance not allowed"));
            return;
        }
        exoPlayer.e0();
        F_2 playerImpl = exoPlayer.b;
        playerImpl.x0();
        if (playerImpl.z0.g) {
            listener.vastPlayerFailedReady(new IllegalArgumentException("Uncompleted player instance not allowed"));
            return;
        }

        // Any position above zero is rejected; a position of exactly zero passes.
        if (exoPlayer.getCurrentPosition() > 0) {
            listener.vastPlayerFailedReady(new IllegalArgumentException("Started player instance not allowed"));
            return;
        }
        // Playback state 3 is ready; a player not ready yet gets its tracker from the ready
        // transition instead, once the duration is known.
        if (playerImpl.z0.e == 3) {
            onReady();
        }
    }

    public void prepare () {
        // The guard is all that prepare does; when the player is not ready yet, LOADED is reached
        // later from the ready callback.
        lifecycleGuard();
    }

    public void release() {
        // The state changes and the tracker stops before the player is dropped, so a poll already
        // queued on the handler sees the stop flag and never calls the throwing position delegate.
        state = State.RELEASED;
        if (progressTracker != null) {
            progressTracker.stop();
        }
        playerView.setPlayer(null);
        // The player is null after a first release, so a second call only sets the state, stops
        // the tracker and detaches the view again.
        if (exoPlayer != null) {
            exoPlayer.y(eventListener);
            // Tears down the player's internals and frees its resources
            exoPlayer.e0();
            F_2 playerImpl = exoPlayer.b;
            // The log line carries the player's identity hash in hex, so the release can be
            // matched to that instance.
            StringBuilder builder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(playerImpl))).append(" [ExoPlayerLib/2.18.1] [")
                    .append(D_2.e_2).append("] [");
            HashSet modules = M_2.a;
            String moduleNames;
            synchronized (M_2.class) {
                moduleNames = M_2.b;
            }
            a_2.u("ExoPlayerImpl", builder.append(moduleNames).append("]").toString());
            playerImpl.x0();
            if (D_2.a < 21) {
                AudioTrack audioTrack = playerImpl.f0;
                if (audioTrack != null) {
                    audioTrack.release();
                    playerImpl.f0 = null;
                }
            }
            playerImpl.y.a();
            C0_2 volumeManager = playerImpl.A;
            B0.c_2 volumeReceiver = volumeManager.e;
            if (volumeReceiver != null) {
                // A failure to unregister is logged and swallowed, so the rest of the teardown
                // still runs.
                try {
                    volumeManager.a.unregisterReceiver(volumeReceiver);
                } catch (RuntimeException exception) {
                    a_2.E("StreamVolumeManager", "Error unregistering stream volume receiver", exception);
                }
                volumeManager.e = null;
            }
            c1.d_2 audioFocusManager = playerImpl.z;
            audioFocusManager.c = null;
            audioFocusManager.a();
            if (!playerImpl.k.x()) {
                playerImpl.l.c(10, new b_2(14));
            }
            o_2 listeners = playerImpl.l;
            CopyOnWriteArraySet listenerHolders = listeners.d;
            for (n_2 holder : (CopyOnWriteArraySet<n_2>) listenerHolders) {
                holder.d = true;
                if (holder.c) {
                    h_2 flags = holder.b.b();
                    Object heldListener = holder.a;
                    listeners.c.b(heldListener, flags);
                }
            }
            listenerHolders.clear();
            listeners.g = true;
            playerImpl.i.a.removeCallbacksAndMessages(null);
            f_2 bandwidthMeter = playerImpl.s;
            e analyticsCollector = playerImpl.q;
            CopyOnWriteArrayList registrations = (CopyOnWriteArrayList) ((t_2) bandwidthMeter).b.b;
            // Iterating a CopyOnWriteArrayList walks a snapshot, so removing matching entries
            // inside the loop does not throw ConcurrentModificationException.
            for (R1.e registration : (CopyOnWriteArrayList<R1.e>) registrations) {
                if (registration.b == analyticsCollector) {
                    registration.c = true;
                    registrations.remove(registration);
                }
            }
            n0_2 playbackInfo = playerImpl.z0.e(1);
            playerImpl.z0 = playbackInfo;
            n0_2 resetPlaybackInfo = playbackInfo.a(playbackInfo.b);
            playerImpl.z0 = resetPlaybackInfo;
            resetPlaybackInfo.p = resetPlaybackInfo.r;
            playerImpl.z0.q = 0L;
            e collector = playerImpl.q;
            z_2 collectorHandler = collector.h;
            a_2.j(collectorHandler);
            Q1.e releaseTask = new Q1.e(collector, 9);
            collectorHandler.a.post(releaseTask);
            playerImpl.h.a();
            playerImpl.p0();
            Surface surface = playerImpl.h0;
            if (surface != null) {
                surface.release();
                playerImpl.h0 = null;
            }
            playerImpl.t0 = c_2.b;
            // Nulling the player last makes getCurrentTime return 0 and keeps a second release
            // away from this block.
            exoPlayer = null;
        }
    }

    public void setSoundState(SoundState state) {
        // Applies the clamped volume to the player and notifies its listeners when it changes
        float volume = state.getVolume();
        exoPlayer.e0();
        F_2 playerImpl = exoPlayer.b;
        playerImpl.x0();
        // Clamping keeps the value within 0 to 1; the presets are already in range, so ON_DUCK
        // stays 0.3.
        float clampedVolume = D_2.g(volume, 0.0f, 1.0f);
        // An equal volume skips the update, so setting the same SoundState twice sends no second
        // volume event.
        if (playerImpl.r0 != clampedVolume) {
            playerImpl.r0 = clampedVolume;
            playerImpl.q0(1, playerImpl.z.g * clampedVolume, 2);
            c1.v_2 volumeEvent = new c1.v_2(clampedVolume);
            playerImpl.l.c(22, volumeEvent);
        }
    }

    private void configureProgressTracker() {
        // Built on the first ready because the quartile offsets come from the duration read here;
        // a duration of 20000 gives quartile offsets 5000, 10000 and 15000.
        progressTracker = new VastProgressTracker(
                progressListener,
                progressVideoPlayerDelegate,
                new HandlerDispatcher(handler),
                exoPlayer.getDuration()
        );

        // Offsets from both the progress and the timeSpentViewing tracking events go into one
        // list, and each is registered as a custom progress point with its URI.
        List<VastHasOffsetTracking> progressOffsets = LorlevikUtils.createList(
                vastAd.getOffsetTrackingEventUris("progress"),
                vastAd.getOffsetTrackingEventUris("timeSpentViewing")
        );
        for (VastHasOffsetTracking progressOffset : progressOffsets) {
            // The offset is narrowed with intValue, then widened back to a long by the tracker.
            progressTracker.addCustomProgress(progressOffset.offset.intValue(), progressOffset.uri);
        }
    }

    private void onEnded() {
        // An ended callback before ready, or a second one, is logged and ignored, so
        // vastPlayerEnded fires at most once.
        if (state != State.LOADED) {
            LorlevikInternalLog.w(TAG, String.format(Locale.ROOT, "end is not permitted, current state is %s", state));
            return;
        }
        state = State.ENDED;
        listener.vastPlayerEnded();
    }

    private void onReady() {
        // Only the first ready moves to LOADED; later ready transitions return here without a new
        // tracker or a second vastPlayerBecameReady.
        if (state != State.INITIALIZED) {
            return;
        }
        state = State.LOADED;
        // The tracker exists before the Listener hears of readiness, so a play call made from
        // vastPlayerBecameReady finds it set.
        configureProgressTracker();
        listener.vastPlayerBecameReady();
    }

    public long getCurrentTime() {
        // After release the player is null, so the time reads as 0 instead of throwing.
        if (exoPlayer == null) {
            return 0;
        }
        return exoPlayer.getCurrentPosition();
    }

    public boolean isEnded() {
        return state == State.ENDED;
    }
    public boolean isReleased() {
        return state == State.RELEASED;
    }

    public void pause() {
        // The state check comes first, so after release or end a pause only logs a warning.
        if (state != State.LOADED) {
            LorlevikInternalLog.w(TAG, String.format(Locale.ROOT, "pause is not permitted, current state is %s", state));
            return;
        }
        if (exoPlayer == null) {
            throw new IllegalStateException("Player already released");
        }
        exoPlayer.c(false);
        // Stopping the tracker halts position polling, so no quartile or offset callbacks fire
        // while paused.
        progressTracker.stop();
    }

    public void play() {
        if (state != State.LOADED) {
            LorlevikInternalLog.w(TAG, String.format(Locale.ROOT, "play is not permitted, current state is %s", state));
            return;
        }
        if (exoPlayer == null) {
            throw new IllegalStateException("Player already released");
        }
        exoPlayer.c(true);
        // Starting the tracker clears its stop flag and queues a fresh poll, so tracking resumes
        // from the current position.
        progressTracker.start();
    }
}
