/*
 * Builds the AdRequest for an ad spot from device, app and screen details plus optional publisher
 * targeting. The targeting overload rejects child-directed targeting, unpacks the publisher id,
 * year of birth and gender, and passes them to the five-argument overload. That overload fills
 * each field from a getter: package data from the Context, OS release and model from Build,
 * network type from NetworkTypeResolver, screen size from DisplaySizeProvider, and the two carrier
 * codes split from TelephonyManager's operator string. When no display or telephony service is
 * available, the affected fields are null instead of raising an error.
 */
package jp.lorlevik.fluctsdk.internal.d0.dlvparams;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import jp.lorlevik.fluctsdk.ChildDirectedConfigs;
import jp.lorlevik.fluctsdk.Lorlevik;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.internal.ad.AdRequest;
import jp.lorlevik.fluctsdk.internal.ad.NetworkTypeResolver;
import jp.lorlevik.fluctsdk.internal.d0.visibility.DisplaySizeProvider;
import jp.lorlevik.fluctsdk.internal.d0.visibility.ViewSize;
import jp.lorlevik.fluctsdk.internal.viewability.TargetingUtils;
import jp.lorlevik.fluctsdk.shared.LogWriter;
import jp.lorlevik.fluctsdk.shared.SupportedMime;

public class DlvParamsFactory {
    public final Context context;
    public final DisplaySizeProvider viewSizeProvider;
    public final NetworkTypeResolver deviceInfo;
    public final LogWriter logWriter;

    /**
     * Takes the context and both helpers from the same view, so the screen size reported is that
     * of the display this view sits on.
     */
    public DlvParamsFactory(View view, LogWriter logWriter) {
        this(view.getContext(),
                new DisplaySizeProvider(view),
                new NetworkTypeResolver(view.getContext()),
                logWriter);
    }

    public DlvParamsFactory(
            Context context,
            DisplaySizeProvider viewSizeProvider,
            NetworkTypeResolver deviceInfo,
            LogWriter logWriter) {
        this.context = context;
        this.viewSizeProvider = viewSizeProvider;
        this.deviceInfo = deviceInfo;
        this.logWriter = logWriter;
    }

    public AdRequest createRequest(String adSpotId, boolean isUsedMediation, LorlevikAdRequestTargeting targeting) {
        // Child-directed targeting under COPPA or GDPR is refused with an exception before any
        // field is read; a null targeting skips this check and sends all three personal fields as
        // null.
        if (targeting != null && ChildDirectedConfigs.isChildForCOPPAOrGDPR(targeting.getChildDirectedConfigs())) {
            throw new IllegalArgumentException("Invalid targeting detected");
        }

        final String publisherProvidedId = targeting != null ? targeting.getPublisherProvidedId() : null;
        final String yob = targeting != null ? targeting.getYOB() : null;
        final LorlevikAdRequestTargeting.LorlevikGender lorlevikGender = targeting != null ? targeting.getGender() : null;
        return createRequest(adSpotId, isUsedMediation, publisherProvidedId, yob, lorlevikGender);
    }

    public final AdRequest createRequest(String adSpotId, boolean isUsedMediation,
            String publisherProvidedId, String yob, LorlevikAdRequestTargeting.LorlevikGender lorlevikGender) {
        // The size is read once so width and height come from the same snapshot; when the view has
        // no display it is null and both size fields are sent as null.
        final ViewSize viewSize = getViewSize();
        // Gender is sent only when TargetingUtils.isValid accepts it, otherwise null, so the
        // getVal call is never reached for a value that check rejects.
        return new AdRequest(
                "SDK",
                adSpotId,
                isUsedMediation,
                getPackageName(),
                getSdkVersion(),
                getOsVersion(),
                getAppVersionName(),
                getDeviceModel(),
                NetworkTypeResolver.NetworkType.toStringValue(deviceInfo.getNetworkType()),
                SupportedMime.getDlvParam(),
                MraidVersion.getSupportedVersions(),
                viewSize != null ? String.valueOf(viewSize.width) : null,
                viewSize != null ? String.valueOf(viewSize.height) : null,
                getCarrierNetworkCode(),
                getCarrierCode(),
                publisherProvidedId,
                yob,
                TargetingUtils.isValid(lorlevikGender) ? lorlevikGender.getVal() : null);
    }

    public final String getSdkVersion() {
        return Lorlevik.getVersion();
    }

    public final String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public final String getPackageName() {
        return context.getPackageName();
    }

    public final String getAppVersionName() {
        final PackageManager pm = context.getPackageManager();
        try {
            // Flag 0 asks for no extra package data; only the basic PackageInfo, which includes
            // versionName, is needed here.
            final PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package is logged as a warning and yields an empty
            // string rather than null, so the request is still built.
            logWriter.warn("DlvParamsFactory", e);
            return "";
        }
    }

    public final String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public final ViewSize getViewSize() {
        return viewSizeProvider.getScreenSize();
    }

    /**
     * Returns the first three characters of the operator string, for example "12345" gives "123";
     * a null value or one shorter than three characters gives null.
     */
    public final String getCarrierCode() {
        final String networkOperator = getNetworkOperator();
        return networkOperator != null && networkOperator.length() >= 3 ?
                networkOperator.substring(0, 3) : null;
    }

    /**
     * Returns everything after the first three characters, for example "12345" gives "45"; an
     * exactly three-character string gives a carrier code but a null network code here.
     */
    public final String getCarrierNetworkCode() {
        final String networkOperator = getNetworkOperator();
        return networkOperator != null && networkOperator.length() > 3 ?
                networkOperator.substring(3) : null;
    }

    public final String getNetworkOperator() {
        // The instanceof test also covers a null service, so a missing telephony service makes
        // both carrier fields null instead of throwing.
        final Object systemService = context.getSystemService(Context.TELEPHONY_SERVICE);
        return systemService instanceof TelephonyManager ?
                ((TelephonyManager) systemService).getNetworkOperator() : null;
    }
}
