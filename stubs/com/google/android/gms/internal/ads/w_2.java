package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ExtractorInput of the media player Google Mobile Ads carries (under its short
 * name). Ads load nothing here.
 */
public interface w_2 {
}
