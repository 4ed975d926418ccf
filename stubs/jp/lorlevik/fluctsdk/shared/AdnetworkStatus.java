// Stand-in for jp.lorlevik.fluctsdk.shared.AdnetworkStatus, a part of the Lorlevik ad SDK that is not in the tree: the load state of an ad network's custom event.
package jp.lorlevik.fluctsdk.shared;

public enum AdnetworkStatus {
    NOT_LOADED,
    LOADING,
    LOADED
}
