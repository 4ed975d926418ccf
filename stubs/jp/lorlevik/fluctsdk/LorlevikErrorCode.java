// Stand-in for the ad SDK's public error code enum (jp.lorlevik.fluctsdk.LorlevikErrorCode), which is
// not in the tree: the codes its callers name, each with a label and a numeric code.
package jp.lorlevik.fluctsdk;

public enum LorlevikErrorCode {
    UNKNOWN(0, "Unknown"),
    NOT_CONNECTED_TO_INTERNET(1, "Not connected to internet"),
    NETWORK_ERROR(2, "Network error"),
    CONNECTION_TIMEOUT(3, "Connection timeout"),
    SERVER_ERROR(4, "Server error"),
    BAD_REQUEST(5, "Bad request"),
    NO_ADS(6, "No ads"),
    NO_ADS_FOR_CHILD_USERS(7, "No ads for child users"),
    WRONG_CONFIGURATION(8, "Wrong configuration"),
    ILLEGAL_STATE(9, "Illegal state"),
    NOT_READY(10, "Not ready"),
    LOAD_FAILED(11, "Load failed"),
    VIDEO_PLAY_FAILED(12, "Video play failed"),
    ADVERTISING_ID_UNAVAILABLE(13, "Advertising id unavailable"),
    BROWSER_NOT_FOUND(14, "Browser not found"),
    NOT_CERTIFIED_ADNETWORK_BY_GOOGLE_PLAY(15, "Not certified ad network by Google Play"),
    UNEXPECTED_WEBVIEW_RELEASE(16, "Unexpected WebView release"),
    WEBVIEW_CRASHED(17, "WebView crashed"),
    UNSUPPORTED_OPERATION(18, "Unsupported operation");

    public final int code;
    public final String label;

    LorlevikErrorCode(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }
}
