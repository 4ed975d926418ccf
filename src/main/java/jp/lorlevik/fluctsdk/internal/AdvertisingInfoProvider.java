/*
 * Reads the device advertising ID and the limit-ad-tracking flag through Google Play services.
 * getAdvertisingInfo first calls checkPlayServices, where 0 means available. It returns null for
 * any other status, for the three checked exceptions from AdvertisingIdClient, or for a null info
 * object; only when all of these pass is an AdvertisingInfo built.
 */
package jp.lorlevik.fluctsdk.internal;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

import jp.lorlevik.fluctsdk.shared.AdvertisingInfo;
import playservices.PlayServicesAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import playservices.PlayServicesVersion;

/**
 * 広告識別子取得用のクラス。
 */
public class AdvertisingInfoProvider {

    /**
     * GooglePlayServices の利用可否を示すステータスコードを返す。0 の場合は利用可能。
     */
    public int checkPlayServices(Context context) {
        return PlayServicesAvailability.instance.checkAvailability(context, PlayServicesVersion.VERSION_CODE);
    }

    /**
     * GooglePlayServices を使用して広告識別子を取得する。取得できない場合は null を返す。
     */
    public AdvertisingInfo getAdvertisingInfo(Context context) {
        if (this.checkPlayServices(context) != 0) {
            return null;
        }
        AdvertisingIdClient.Info adInfo;
        try {
            // getAdvertisingIdInfo blocks while it queries Play services; exceptions other than
            // the three caught here propagate to the caller.
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            return null;
        }
        if (adInfo == null) {
            return null;
        }
        return new AdvertisingInfo(
                adInfo.getId(),
                adInfo.isLimitAdTrackingEnabled());
    }
}
