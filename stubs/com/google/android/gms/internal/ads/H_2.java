package com.google.android.gms.internal.ads;

/**
 * Stand-in for the FLAC seek-table seek map of the media player Google Mobile Ads carries (under
 * its short name): the stream and the offset of its first frame. Ads load nothing here.
 */
public class H_2 implements Q_2 {
    public final I_2 stream;
    public final long firstFrameOffset;
    public final int kind;

    public H_2(I_2 stream, long firstFrameOffset, int kind) {
        this.stream = stream;
        this.firstFrameOffset = firstFrameOffset;
        this.kind = kind;
    }
}
