package jp.lorlevik.mediation.gma.internal;

/**
 * Stand-in for the Lorlevik ad SDK's mediation start-up: marks once that the SDK is driven by
 * Google Mobile Ads mediation. Ads load nothing here.
 */
public final class LorlevikMediationInitializer {
    private static boolean sInitialized;

    private LorlevikMediationInitializer() {
    }

    public static synchronized void initGmaMediation() {
        sInitialized = true;
    }
}
