package com.google.android.gms.internal.ads;

import java.util.List;

/**
 * Stand-in for the subtitle of the media player Google Mobile Ads carries (under its short name):
 * cue lists and the times they start, index for index. Ads load nothing here.
 */
public final class PE {
    public final List cueLists;
    public final List cueTimes;

    public PE(List cueLists, List cueTimes) {
        this.cueLists = cueLists;
        this.cueTimes = cueTimes;
    }
}
