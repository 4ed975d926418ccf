package app.ui;

import android.media.MediaPlayer;
import android.widget.VideoView;

/* Starts playback of the given VideoView once its MediaPlayer is prepared.
 * Every kind does the same. */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int kind;
    public final VideoView view;
    /** Set by the screen when its "music" setting is "0": the prepared player plays silent. */
    public boolean mute;

    public VideoPreparedListener(VideoView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    /**
     * kind is ignored: every value, including unexpected ones, starts playback.
     */
    @Override
    public final void onPrepared(MediaPlayer mp) {
        if (mute) {
            mp.setVolume(0, 0);
        }

        switch (kind) {
            // Every case does the same thing, so adding a kind needs no new branch.
            case 0:
                view.start();
                return;
            case 1:
                view.start();
                return;
            case 2:
                view.start();
                return;
            default:
                view.start();
                return;
        }
    }
}
