package com.google.android.gms.internal.ads;

/**
 * Stand-in for the OggSeeker of the media player Google Mobile Ads carries (under its short name):
 * b createSeekMap, d startSeek, f read. Ads load nothing here.
 */
public interface J1_2 {
    Q_2 b();

    void d(long position);

    long f(w_2 input);
}
