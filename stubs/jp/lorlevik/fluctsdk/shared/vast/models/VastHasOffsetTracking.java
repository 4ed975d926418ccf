// Stand-in for jp.lorlevik.fluctsdk.shared.vast.models.VastHasOffsetTracking, a part of the Lorlevik ad SDK that is not in the tree: a VAST tracking URL fired at an offset into the video (milliseconds).
package jp.lorlevik.fluctsdk.shared.vast.models;

public class VastHasOffsetTracking {
    public final Integer offset;
    public final String uri;

    public VastHasOffsetTracking(Integer offset, String uri) {
        this.offset = offset;
        this.uri = uri;
    }
}
