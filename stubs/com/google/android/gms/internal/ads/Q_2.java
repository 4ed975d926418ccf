package com.google.android.gms.internal.ads;

/**
 * Stand-in for the SeekMap of the media player Google Mobile Ads carries (under its short name).
 * Ads load nothing here.
 */
public interface Q_2 {
}
