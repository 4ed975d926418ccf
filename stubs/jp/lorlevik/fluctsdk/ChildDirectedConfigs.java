// Stand-in for the ad SDK's child-directed settings (jp.lorlevik.fluctsdk.ChildDirectedConfigs):
// whether the user is to be treated as a child under COPPA or GDPR.
package jp.lorlevik.fluctsdk;

public class ChildDirectedConfigs {
    public boolean isChildDirectedTreatmentRequired;
    public boolean isUnderAgeOfConsent;

    public static boolean isChildForCOPPAOrGDPR(ChildDirectedConfigs configs) {
        return configs != null && (configs.isChildDirectedTreatmentRequired || configs.isUnderAgeOfConsent);
    }
}
