package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' VersionInfo: a major.minor.micro version triple, as a mediation
 * adapter reports its own and its SDK's version. Ads load nothing here.
 */
public class VersionInfo {
    /**
     * Unlike the SDK class, this stub has no getters to read these back.
     */
    private final int majorVersion;
    private final int minorVersion;
    private final int microVersion;

    public VersionInfo(int majorVersion, int minorVersion, int microVersion) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.microVersion = microVersion;
    }

    @Override
    public String toString() {
        return majorVersion + "." + minorVersion + "." + microVersion;
    }
}
