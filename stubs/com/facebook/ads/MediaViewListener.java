package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's MediaViewListener: told about a MediaView's video.
 * Ads load nothing here, so no video plays and nothing is reported to it.
 */
public interface MediaViewListener {
    void onPlay(MediaView mediaView);

    void onVolumeChange(MediaView mediaView, float volume);

    void onPause(MediaView mediaView);

    void onComplete(MediaView mediaView);

    void onFullscreenBackground(MediaView mediaView);

    void onFullscreenForeground(MediaView mediaView);

    void onEnterFullscreen(MediaView mediaView);

    void onExitFullscreen(MediaView mediaView);
}
