// Stand-in for jp.lorlevik.fluctsdk.shared.SupportedMime, a part of the Lorlevik ad SDK that is not in the tree: the video MIME types the SDK can play, as sent in the delivery request.
package jp.lorlevik.fluctsdk.shared;

public enum SupportedMime {
    MP4("video/mp4"),
    WEBM("video/webm");

    public final String mime;

    SupportedMime(String mime) {
        this.mime = mime;
    }

    /** The MIME types joined by commas. */
    public static String getDlvParam() {
        StringBuilder sb = new StringBuilder();
        for (SupportedMime m : values()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(m.mime);
        }
        return sb.toString();
    }
}
