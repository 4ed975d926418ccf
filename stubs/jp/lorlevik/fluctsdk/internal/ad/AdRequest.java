// Stand-in for jp.lorlevik.fluctsdk.internal.ad.AdRequest, a part of the Lorlevik ad SDK that is not in the tree: one banner ad delivery request: the values the DlvParamsFactory reads from the app, device, screen and targeting.
package jp.lorlevik.fluctsdk.internal.ad;

public class AdRequest extends DlvParams {
    public AdRequest(String type, String adSpotId, boolean isUsedMediation, String packageName,
                     String sdkVersion, String osVersion, String appVersionName, String deviceModel,
                     String networkType, String supportedMime, String mraidVersions,
                     String width, String height, String carrierNetworkCode, String carrierCode,
                     String publisherProvidedId, String yob, String gender) {
        put("type", type);
        put("adspot_id", adSpotId);
        put("mediation", isUsedMediation ? 1 : 0);
        put("bundle", packageName);
        put("sdkv", sdkVersion);
        put("osv", osVersion);
        put("appv", appVersionName);
        put("model", deviceModel);
        put("nt", networkType);
        put("mime", supportedMime);
        put("api", mraidVersions);
        put("w", width);
        put("h", height);
        put("mnc", carrierNetworkCode);
        put("mcc", carrierCode);
        put("ppid", publisherProvidedId);
        put("yob", yob);
        put("gender", gender);
    }
}
