// Stand-in for jp.lorlevik.fluctsdk.shared.vast.models.VastMediaFile, a part of the Lorlevik ad SDK that is not in the tree: one MediaFile of a VAST linear creative.
package jp.lorlevik.fluctsdk.shared.vast.models;

public class VastMediaFile {
    public final String uri;
    public final String type;
    public final int width;
    public final int height;

    public VastMediaFile(String uri, String type, int width, int height) {
        this.uri = uri;
        this.type = type;
        this.width = width;
        this.height = height;
    }
}
