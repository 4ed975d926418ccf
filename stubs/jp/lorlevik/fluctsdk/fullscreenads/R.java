// Stand-in for the ad SDK fullscreen module's generated resource class
// (jp.lorlevik.fluctsdk.fullscreenads.R). Its empty-view layout is not in this build, so
// layout.fluctsdk_empty_view names no resource (it is inflated only below API 23).
package jp.lorlevik.fluctsdk.fullscreenads;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int fluctsdk_empty_view = 0;
    }
}
