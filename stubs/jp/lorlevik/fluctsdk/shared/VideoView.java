// Stand-in for jp.lorlevik.fluctsdk.shared.VideoView, a part of the Lorlevik ad SDK that is not in the tree: the native video ad's player: plays the downloaded video file and tells the listener when it is ready, starts, passes each quartile and progress offset, ends or fails.
package jp.lorlevik.fluctsdk.shared;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import jp.lorlevik.fluctsdk.shared.vast.ErrorContainer;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;
import jp.lorlevik.fluctsdk.shared.vast.models.VastHasOffsetTracking;
import jp.lorlevik.fluctsdk.shared.vast.models.VastMediaFile;

public class VideoView extends android.widget.VideoView {
    public enum SoundState {
        OFF(0f),
        ON_DUCK(0.2f),
        ON_FULL(1f);

        public final float volume;

        SoundState(float volume) {
            this.volume = volume;
        }
    }

    public interface Listener {
        void videoViewBecameReady(int currentTime);

        void videoViewBecameSkippable();

        void videoViewStarted();

        void videoViewReachedFirstQuartile();

        void videoViewReachedMidpoint();

        void videoViewReachedThirdQuartile();

        void videoViewReachedComplete();

        void videoViewReachedProgressOffset(List<String> progressOffsetUrls);

        void videoViewUpdatedCurrentTime(int currentTime);

        void videoViewEnded();

        void videoViewEndcardShownInMiddleOfVideo();

        void videoViewErrorOccurred(ErrorContainer error, List<String> errorUrls);

        void videoViewFailedReady(Exception e);

        void onVideoViewDestroyed(int currentTime);
    }

    /** The ad, the local path of its video file and the media file it came from. */
    public static class VideoResources {
        public final VastAd vastAd;
        public final String videoPath;
        public final VastMediaFile mediaFile;

        public VideoResources(VastAd vastAd, String videoPath, VastMediaFile mediaFile) {
            this.vastAd = vastAd;
            this.videoPath = videoPath;
            this.mediaFile = mediaFile;
        }
    }

    private static final int TICK_MILLIS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoResources resources;
    private Listener listener;
    private MediaPlayer mediaPlayer;
    private SoundState soundState = SoundState.OFF;
    private int currentTime;
    private int quartile;
    private boolean started;
    private final List<VastHasOffsetTracking> pendingOffsets = new ArrayList<>();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
            if (isPlaying()) {
                handler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    public VideoView(Context context) {
        super(context);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                applyVolume();
                seekTo(currentTime);
                if (listener != null) {
                    listener.videoViewBecameReady(currentTime);
                }
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(tick);
                if (listener != null) {
                    listener.videoViewReachedComplete();
                    listener.videoViewEnded();
                }
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(tick);
                if (listener != null) {
                    List<String> errorUrls = resources != null ? resources.vastAd.errors : new ArrayList<String>();
                    listener.videoViewErrorOccurred(new ErrorContainer(ErrorContainer.Code.VAST_ERROR_GENERAL_LINEAR_ERROR,
                            "MediaPlayer error " + what + "/" + extra), errorUrls);
                }
                return true;
            }
        });
    }

    public void setResource(VideoResources resources) {
        this.resources = resources;
        pendingOffsets.clear();
        if (resources != null) {
            pendingOffsets.addAll(resources.vastAd.getOffsetTrackingEventUris("progress"));
        }
    }

    /** Starts preparing the video of the resources set, once the view is in its container. */
    public void init() {
        if (resources != null && resources.videoPath != null) {
            setVideoURI(Uri.parse(resources.videoPath));
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void play() {
        start();
        handler.removeCallbacks(tick);
        handler.post(tick);
        if (!started) {
            started = true;
            if (listener != null) {
                listener.videoViewStarted();
            }
        }
    }

    @Override
    public void pause() {
        super.pause();
        handler.removeCallbacks(tick);
    }

    /** Back to the start, to play again from the beginning. */
    public void resetPosition() {
        currentTime = 0;
        quartile = 0;
        started = false;
        seekTo(0);
    }

    public void setSoundState(SoundState soundState) {
        this.soundState = soundState;
        applyVolume();
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    /** Moves the video to the time last set or reached. */
    public void seekToCurrentTime() {
        seekTo(currentTime);
    }

    public void releaseMediaPlayer() {
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.onVideoViewDestroyed(currentTime);
        }
        stopPlayback();
        mediaPlayer = null;
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(soundState.volume, soundState.volume);
        }
    }

    private void onTick() {
        currentTime = getCurrentPosition();
        int duration = getDuration();
        if (listener == null || duration <= 0) {
            return;
        }
        listener.videoViewUpdatedCurrentTime(currentTime);
        int reached = currentTime * 4 / duration;
        while (quartile < reached && quartile < 3) {
            quartile++;
            if (quartile == 1) {
                listener.videoViewReachedFirstQuartile();
            } else if (quartile == 2) {
                listener.videoViewReachedMidpoint();
            } else {
                listener.videoViewReachedThirdQuartile();
            }
        }
        List<String> due = new ArrayList<>();
        for (int i = pendingOffsets.size() - 1; i >= 0; i--) {
            if (pendingOffsets.get(i).offset <= currentTime) {
                due.add(pendingOffsets.remove(i).uri);
            }
        }
        if (!due.isEmpty()) {
            listener.videoViewReachedProgressOffset(due);
        }
    }
}
