/*
 * Lists the MRAID versions to advertise in the ad request, each tied to its ApiFramework constant.
 * getSupportedVersions joins the MRAID2 and MRAID3 values through ApiFramework.joinValues for
 * DlvParamsFactory.
 */
package jp.lorlevik.fluctsdk.internal.d0.dlvparams;

import jp.lorlevik.fluctsdk.internal.ApiFramework;

public enum MraidVersion {
    MRAID2(ApiFramework.MRAID2),
    MRAID3(ApiFramework.MRAID3);

    public final ApiFramework mraidSpec;

    MraidVersion(ApiFramework mraidSpec) {
        this.mraidSpec = mraidSpec;
    }

    public static String getSupportedVersions() {
        return ApiFramework.joinValues(
                MraidVersion.MRAID2.mraidSpec,
                MraidVersion.MRAID3.mraidSpec);
    }
}
