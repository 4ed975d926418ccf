package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for ExoPlayer's PlayerView: an empty FrameLayout in place of the video surface and its
 * controls. No video is drawn here (the ad SDKs' videos load nothing), so the player it is given
 * is not bound to anything.
 */
public class PlayerView extends FrameLayout {

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Object player) {
    }
}
