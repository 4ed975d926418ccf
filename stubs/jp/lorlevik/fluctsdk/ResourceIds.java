// Stand-in for the ad SDK's resource id holder (jp.lorlevik.fluctsdk.ResourceIds). The OM SDK
// script it names is not in this build: raw.fluctsdk_omsdk_v1_1_3_19 names no resource, so loading
// it reports a failure.
package jp.lorlevik.fluctsdk;

public final class ResourceIds {
    private ResourceIds() {
    }

    public static final class raw {
        public static final int fluctsdk_omsdk_v1_1_3_19 = 0;
    }
}
