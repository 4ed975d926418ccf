// Stand-in for jp.lorlevik.fluctsdk.internal.tracking.TrackingClient, a part of the Lorlevik ad SDK that is not in the tree: gives the service that sends tracking URLs.
package jp.lorlevik.fluctsdk.internal.tracking;

import jp.lorlevik.fluctsdk.shared.network.AdEventTracker;

public class TrackingClient {
    private final AdEventTracker service = new AdEventTracker();

    public AdEventTracker getService() {
        return service;
    }
}
