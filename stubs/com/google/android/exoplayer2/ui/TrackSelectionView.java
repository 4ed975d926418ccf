package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for ExoPlayer's TrackSelectionView: a list of rows to pick a video's tracks, here only
 * the "disable" row c and the "default" row d (the ad SDKs' videos load nothing, so there are no
 * track groups f). The click handler edits l (disabled) and the overrides g, then calls a() to
 * redraw the checks.
 */
public class TrackSelectionView extends LinearLayout {
    public final CheckedTextView c;
    public final CheckedTextView d;
    public final ArrayList f = new ArrayList();
    public final HashMap g = new HashMap();
    // allow adaptive selections, allow multiple overrides
    public boolean h;
    public boolean i;
    public boolean l;

    public TrackSelectionView(Context context) {
        this(context, null);
    }

    public TrackSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        c = new CheckedTextView(context);
        c.setText("None");
        addView(c);
        d = new CheckedTextView(context);
        d.setText("Auto");
        addView(d);
        a();
    }

    // updateViewStates
    public void a() {
        c.setChecked(l);
        d.setChecked(!l && g.isEmpty());
    }
}
