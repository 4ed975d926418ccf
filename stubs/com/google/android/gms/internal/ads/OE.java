package com.google.android.gms.internal.ads;

/**
 * Stand-in for a value of the subtitle builder of the media player Google Mobile Ads carries (under
 * its short name): what the builder adds to its cue and time lists. Ads load nothing here.
 */
public final class OE {
}
