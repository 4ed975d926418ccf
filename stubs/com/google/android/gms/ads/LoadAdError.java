package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' LoadAdError: why a load failed. Ads load nothing here, so every
 * load ends with one of these.
 */
public class LoadAdError {
    // AdRequest.ERROR_CODE_NO_FILL
    public static final int ERROR_CODE_NO_FILL = 3;

    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError(" + code + ", " + message + ")";
    }
}
