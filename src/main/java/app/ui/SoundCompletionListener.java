/*
 * Receives the MediaPlayer completion callback with a mode fixed at construction. Every branch of
 * its switch, including default, returns without acting, so finishing playback has no effect here.
 */
package app.ui;

import android.media.MediaPlayer;

public final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int mode;

    public SoundCompletionListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        switch (mode) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            default:
                break;
        }

    }
}
