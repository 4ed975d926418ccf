// Stand-in for adsession.FriendlyObstructionPurpose (outside code that is not in the tree): the IAB Open Measurement SDK's reason a view may cover the ad.
package adsession;

public enum FriendlyObstructionPurpose {
    VIDEO_CONTROLS,
    CLOSE_AD,
    NOT_VISIBLE,
    OTHER
}
