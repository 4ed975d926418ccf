// Stand-in for jp.lorlevik.fluctsdk.shared.AdNetwork, a part of the Lorlevik ad SDK that is not in the tree: the ad networks the fullscreen video ads mediate, each with its network id and the class names (under jp.lorlevik.mediation) of its rewarded video and video interstitial custom events. None of those classes is in this build.
package jp.lorlevik.fluctsdk.shared;

public enum AdNetwork {
    LORLEVIK("lorlevik", "lorlevik.LorlevikRewardedVideo", "lorlevik.LorlevikVideoInterstitial"),
    MAIO("maio", "maio.MaioRewardedVideo", null),
    UNITY_ADS("unityads", "unityads.UnityAdsRewardedVideo", null),
    AD_COLONY("adcolony", "adcolony.AdColonyRewardedVideo", "adcolony.AdColonyVideoInterstitial"),
    APP_LOVIN("applovin", "applovin.AppLovinRewardedVideo", null),
    PANGLE("pangle", "pangle.PangleRewardedVideo", null);

    private final String networkId;
    private final String rewardedVideoClassName;
    private final String videoInterstitialClassName;

    AdNetwork(String networkId, String rewardedVideoClassName, String videoInterstitialClassName) {
        this.networkId = networkId;
        this.rewardedVideoClassName = rewardedVideoClassName;
        this.videoInterstitialClassName = videoInterstitialClassName;
    }

    public String getNetworkId() {
        return networkId;
    }

    public String getRewardedVideoClassName() {
        return rewardedVideoClassName;
    }

    public String getVideoInterstitialClassName() {
        return videoInterstitialClassName;
    }

    /** The network whose rewarded video or video interstitial class has this name, or null. */
    public static AdNetwork fromClassName(String className) {
        for (AdNetwork nw : values()) {
            if (className.equals(nw.rewardedVideoClassName) || className.equals(nw.videoInterstitialClassName)) {
                return nw;
            }
        }
        return null;
    }
}
