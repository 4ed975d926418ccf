package com.google.android.gms.internal.ads;

/**
 * Stand-in for the decoder counters of the media player Google Mobile Ads carries (ExoPlayer's
 * DecoderCounters, under its short name): f frames rendered, h frames dropped. Ads load nothing
 * here, so no video plays to count.
 */
public class TE {
    public int f;
    public int h;
}
