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

    /** An anchored adaptive banner of the given width: 15% of the screen height, kept within 50-90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerSize(android.content.Context context, int width) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeight = (int) (metrics.heightPixels / metrics.density);
        return new AdSize(width, Math.max(50, Math.min(90, screenHeight * 15 / 100)));
    }
}
