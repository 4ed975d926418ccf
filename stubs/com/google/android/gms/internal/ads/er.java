package com.google.android.gms.internal.ads;

import android.os.Build;

import java.util.Arrays;

/**
 * Stand-in for the media utilities Google Mobile Ads carries (ExoPlayer's Util, under its short
 * name): the platform's SDK level and a floor search over a sorted array. Ads load nothing here.
 */
public final class er {
    public static final int a = Build.VERSION.SDK_INT;

    private er() {
    }

    /**
     * binarySearchFloor: the index of the last element below value (at or below it when inclusive),
     * kept in bounds, so 0 when every element is greater.
     */
    public static int l(long[] array, long value, boolean inclusive) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (--index >= 0 && array[index] == value) {
            }
            if (inclusive) {
                index++;
            }
        }
        return Math.max(0, index);
    }
}
