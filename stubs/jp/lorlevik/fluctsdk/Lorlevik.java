// Stand-in for the ad SDK's public entry class (jp.lorlevik.fluctsdk.Lorlevik): its version (the
// 9.0.1 the mediation adapters report) and whether Open Measurement is used (not here: the OM SDK
// is not in this build).
package jp.lorlevik.fluctsdk;

public final class Lorlevik {
    private static final String VERSION = "9.0.1";

    private Lorlevik() {
    }

    public static String getVersion() {
        return VERSION;
    }

    public static boolean useOmsdk() {
        return false;
    }
}
