// Stand-in for jp.lorlevik.fluctsdk.shared.AdvertisingInfo, a part of the Lorlevik ad SDK that is not in the tree: the advertising id and its limit-ad-tracking flag.
package jp.lorlevik.fluctsdk.shared;

public class AdvertisingInfo {
    public final String id;
    public final boolean isLimitAdTrackingEnabled;

    public AdvertisingInfo(String id, boolean isLimitAdTrackingEnabled) {
        this.id = id;
        this.isLimitAdTrackingEnabled = isLimitAdTrackingEnabled;
    }

    public String getId() {
        return id;
    }

    public boolean isLimitAdTrackingEnabled() {
        return isLimitAdTrackingEnabled;
    }
}
