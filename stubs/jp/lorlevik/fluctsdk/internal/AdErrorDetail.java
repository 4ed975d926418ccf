// Stand-in for jp.lorlevik.fluctsdk.internal.AdErrorDetail, a part of the Lorlevik ad SDK that is not in the tree: the detail messages and report names of ad errors.
package jp.lorlevik.fluctsdk.internal;

public enum AdErrorDetail {
    NO_ADS("no_ads", "No ads available."),
    INTERNAL_ERROR("internal_error", "Internal error."),
    DOWNLOAD_FAILED("download_failed", "Failed to download the ad's assets."),
    NOT_READY("not_ready", "The ad is not ready."),
    CONTEXT_UNAVAILABLE("context_unavailable", "The context is no longer available."),
    NOT_CERTIFIED_ADNETWORK_BY_GOOGLE_PLAY("not_certified_adnetwork_by_google_play", "No ads for child-directed requests: this ad network is not certified by Google Play."),
    NATIVE_AD_NOT_SET_TITLE("native_ad_not_set_title", "The view binder has no title view."),
    NATIVE_AD_NOT_SET_MAINMEDIA("native_ad_not_set_mainmedia", "The view binder has no main media view."),
    PLAY_SERVICES_UNAVAILABLE_FORMAT("play_services_unavailable", "Google Play services is not available (status %d)."),
    NOT_CONNECTED_TO_INTERNET("not_connected_to_internet", "Not connected to the internet."),
    CONNECTION_TIMEOUT("connection_timeout", "The connection timed out.");

    private final String value;
    private final String message;

    AdErrorDetail(String value, String message) {
        this.value = value;
        this.message = message;
    }

    public String getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }
}
