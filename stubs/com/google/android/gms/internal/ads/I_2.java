package com.google.android.gms.internal.ads;

/**
 * Stand-in for the FLAC stream metadata of the media player Google Mobile Ads carries (under its
 * short name): e the sample rate, j the total sample count. Ads load nothing here.
 */
public class I_2 {
    public final int e;
    public final long j;

    public I_2(int sampleRate, long totalSamples) {
        this.e = sampleRate;
        this.j = totalSamples;
    }
}
