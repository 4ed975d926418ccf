package jp.lorlevik.mediation.gma.internal;

/**
 * Stand-in for the Lorlevik ad SDK's mediation start-up, which tells the SDK that Google Mobile Ads
 * mediation drives it. There is no SDK here to tell: ads load nothing here.
 */
public final class LorlevikMediationInitializer {

    private LorlevikMediationInitializer() {
    }

    public static void initGmaMediation() {
        // nothing to start
    }
}
