package jp.lorlevik.mediation.gma.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoSettings;
import jp.lorlevik.fluctsdk.LorlevikVideoInterstitialSettings;

/**
 * Stand-in for the Lorlevik ad SDK's mediation helpers: reads the ids from a server parameter, the
 * SDK's targeting and settings from the app's extras, and turns an SDK error into a Google Mobile
 * Ads error code. Ads load nothing here.
 */
public final class LorlevikMediationUtils {
    // Keys under which the app puts the SDK's objects in the mediation extras
    public static final String KEY_TARGETING = "targeting";
    public static final String KEY_SETTINGS = "settings";

    // AdRequest.ERROR_CODE_*
    private static final int ERROR_CODE_INTERNAL_ERROR = 0;
    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    private static final int ERROR_CODE_NETWORK_ERROR = 2;
    private static final int ERROR_CODE_NO_FILL = 3;

    private LorlevikMediationUtils() {
    }

    /** "groupId,unitId" as {groupId, unitId}; a missing id is null. */
    public static String[] convertParamsToIds(String serverParameter) {
        String[] parts = serverParameter == null ? new String[0] : serverParameter.split(",");
        return new String[]{parts.length > 0 ? parts[0] : null, parts.length > 1 ? parts[1] : null};
    }

    public static int convertLorlevikErrorCodeToGmaAdRequest(LorlevikErrorCode errorCode) {
        switch (errorCode) {
            case NO_ADS:
            case NO_ADS_FOR_CHILD_USERS:
                return ERROR_CODE_NO_FILL;
            case NETWORK_ERROR:
            case NOT_CONNECTED_TO_INTERNET:
            case CONNECTION_TIMEOUT:
                return ERROR_CODE_NETWORK_ERROR;
            case WRONG_CONFIGURATION:
            case BAD_REQUEST:
                return ERROR_CODE_INVALID_REQUEST;
            default:
                return ERROR_CODE_INTERNAL_ERROR;
        }
    }

    public static LorlevikAdRequestTargeting convertAdRequestTarget(Bundle extras) {
        Object targeting = extras == null ? null : extras.get(KEY_TARGETING);
        return targeting instanceof LorlevikAdRequestTargeting ? (LorlevikAdRequestTargeting) targeting : new LorlevikAdRequestTargeting();
    }

    public static boolean isChildDirectedTreatmentRequired(MediationAdRequest mediationAdRequest) {
        return mediationAdRequest != null
                && mediationAdRequest.taggedForChildDirectedTreatment() == MediationAdRequest.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE;
    }

    public static Activity assertContextIsActivity(Context context) {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("Context must be an Activity.");
        }
        return (Activity) context;
    }

    public static LorlevikAdRequestTargeting extraAdRequestTargeting(MediationRewardedAdConfiguration adConfiguration) {
        return convertAdRequestTarget(adConfiguration.getMediationExtras());
    }

    public static LorlevikRewardedVideoSettings extraRewardedVideoSettings(MediationRewardedAdConfiguration adConfiguration) {
        Bundle extras = adConfiguration.getMediationExtras();
        Object settings = extras == null ? null : extras.get(KEY_SETTINGS);
        return settings instanceof LorlevikRewardedVideoSettings ? (LorlevikRewardedVideoSettings) settings : new LorlevikRewardedVideoSettings();
    }

    public static LorlevikVideoInterstitialSettings extraVideoInterstitialSettings(Bundle extras) {
        Object settings = extras == null ? null : extras.get(KEY_SETTINGS);
        return settings instanceof LorlevikVideoInterstitialSettings ? (LorlevikVideoInterstitialSettings) settings : new LorlevikVideoInterstitialSettings();
    }
}
