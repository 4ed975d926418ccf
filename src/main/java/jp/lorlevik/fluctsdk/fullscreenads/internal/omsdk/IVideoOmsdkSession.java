/*
 * Declares the contract for reporting one fullscreen video ad's lifecycle to an Open Measurement
 * ad session: start, load, playback milestones, user interactions, errors and finish. The nested
 * State classes model the session as ReadyToStart, Started or Destroyed. Started carries the ad
 * session, its event objects and the video timing that the notify calls need. Implementations
 * expect start() before any notify call and finish() last.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal.omsdk;

import media.MediaEvents;

import adsession.AdEvents;
import adsession.AdSession;
import adsession.ErrorType;
import adsession.FriendlyObstructionPurpose;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import jp.lorlevik.fluctsdk.shared.vast.ErrorContainer;

public interface IVideoOmsdkSession {

    void addErrorCallback(@NonNull ErrorCallback callback);

    void addFriendlyObstruction(@NonNull View view, @NonNull FriendlyObstructionPurpose purpose);

    /**
     * Finish AdSession.
     */
    void finish();

    void finishWithLoadError();

    void notifyClickthroughInteraction();

    void notifyImpressionOccurred();

    /**
     * isSkippable chooses whether the loaded event carries the skip offset kept in the Started
     * state.
     */
    void notifyLoaded(boolean isSkippable);

    void notifyPlayerComplete();

    void notifyPlayerEnterFullscreen();

    void notifyPlayerExitFullscreen();

    void notifyPlayerFirstQuartile();

    void notifyPlayerMidpoint();

    void notifyPlayerMute();

    void notifyPlayerPauseByUserInteraction();

    void notifyPlayerResumeByUserInteraction();

    void notifyPlayerSkipped();

    /**
     * initialVolume is the player volume and must lie between 0 and 1.
     */
    void notifyPlayerStarted(float initialVolume);

    void notifyPlayerThirdQuartile();

    void notifyPlayerUnmute();

    void raiseError(@NonNull ErrorType errorType, @NonNull String message);

    /**
     * Variant taking an ErrorContainer, whose code and message are joined into a single text
     * message.
     */
    void raiseError(@NonNull ErrorType errorType, @NonNull ErrorContainer container);

    void registerAdView(@NonNull View view);

    void removeErrorCallback(@NonNull ErrorCallback callback);

    /**
     * Start AdSession.
     */
    void start();

    abstract class State {
        /**
         * The private constructor means only the nested subclasses below can extend State.
         */
        private State() {
        }

        /**
         * Each state names itself, and that name is the message that wrong-state error reports
         * carry.
         */
        @Override
        abstract public String toString();

        static public class Started extends State {
            @NonNull
            final AdSession omAdSession;

            /**
             * Tracking events sent when verification could not run, such as after a resource load
             * failure.
             */
            @NonNull
            final List<String> verificationNotExecutedEvents;

            @NonNull
            final AdEvents omAdEvents;

            @NonNull
            final MediaEvents omMediaEvents;

            /**
             * Taken from the VAST linear creative, with any fraction dropped before it is stored.
             */
            final float videoDuration;

            final float videoSkippableOffset;

            public Started(@NonNull AdSession omAdSession,
                    @NonNull List<String> verificationNotExecutedEvents,
                    @NonNull AdEvents omAdEvents,
                    @NonNull MediaEvents omMediaEvents,
                    float videoDuration,
                    float videoSkippableOffset) {
                this.omAdSession = omAdSession;
                this.verificationNotExecutedEvents = verificationNotExecutedEvents;
                this.omAdEvents = omAdEvents;
                this.omMediaEvents = omMediaEvents;
                this.videoDuration = videoDuration;
                this.videoSkippableOffset = videoSkippableOffset;
            }

            @Override
            public String toString() {
                return "Started";
            }
        }

        static public class Destroyed extends State {
            public Destroyed() {
            }

            @Override
            public String toString() {
                return "Destroyed";
            }
        }

        static public class ReadyToStart extends State {
            public ReadyToStart() {
            }

            @Override
            public String toString() {
                return "ReadyToStart";
            }
        }
    }

    /**
     * Receives the name of the state that rejected a call.
     */
    interface ErrorCallback {
        void onError(@NonNull String message);
    }

    interface InitializeCallback {
        void onInitializeResult(@Nullable Throwable t);
    }

}
