package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdSize: a banner's width and height in dp. Ads load nothing
 * here.
 */
public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
