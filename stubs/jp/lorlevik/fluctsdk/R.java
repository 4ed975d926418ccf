// Stand-in for the ad SDK's generated resource class (jp.lorlevik.fluctsdk.R). The SDK's own
// resources (its MRAID script) are not in this build: raw.fluctsdk_mraid names no resource, so
// reading it fails as a missing resource. The view id is a plain id for setId.
package jp.lorlevik.fluctsdk;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int fluctsdk_video_view = 0x0f1c0001;
    }

    public static final class raw {
        public static final int fluctsdk_mraid = 0;
    }
}
