package jp.lorlevik.fluctsdk;

/**
 * Stand-in for the Lorlevik ad SDK's video interstitial settings, which a load is given. Ads load
 * nothing here, so the defaults are all there is.
 */
public class LorlevikVideoInterstitialSettings {
}
