/*
 * Reports the transport of the device's active network as one of four types, or null when there is
 * no network or its transport is not one of them. On API 23 and later it inspects the
 * NetworkCapabilities of getActiveNetwork; below that it falls back to the NetworkInfo type.
 * NetworkType carries the string form sent elsewhere, and cellular is written as "MOBILE".
 */
package jp.lorlevik.fluctsdk.internal.ad;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NetworkTypeResolver {

    public enum NetworkType {
        ETHERNET("ETHERNET"),
        WIFI("WIFI"),
        CELLULAR("MOBILE"),
        BLUETOOTH("BLUETOOTH");

        NetworkType(String value) {
            this.value = value;
        }

        public final String value;

        /**
         * A null type maps to the empty string, so callers receive "" when there is no recognised
         * network.
         */
        public static String toStringValue(NetworkType networkType) {
            return networkType == null ? "" : networkType.value;
        }
    }

    public final ConnectivityManager connectivityManager;

    /**
     * Construction fails fast when the connectivity service is missing or of another type, so
     * getNetworkType never works with a null manager.
     */
    public NetworkTypeResolver(@NonNull Context context) {
        Object connectivityServiceObj = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!(connectivityServiceObj instanceof ConnectivityManager)) {
            throw new IllegalStateException("Cannot resolve ConnectivityManager.");
        }
        this.connectivityManager = (ConnectivityManager) connectivityServiceObj;
    }

    @Nullable
    public NetworkType getNetworkType() {
        // getActiveNetwork and getNetworkCapabilities require API 23 (M).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            if (network == null) {
                return null;
            }
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities == null) {
                return null;
            }
            return mapCapabilities(networkCapabilities);
        } else {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // A network that exists but is not connected counts the same as no network.
            if (info == null || !info.isConnected()) {
                return null;
            }
            return mapLegacyType(info.getType());
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Nullable
    @SuppressWarnings("checkstyle:returncount")
    public final NetworkType mapCapabilities(@NonNull NetworkCapabilities networkCapabilities) {
        // Checks run in priority order: ethernet, Wi-Fi, cellular, Bluetooth. A network with both
        // Wi-Fi and cellular transports reports WIFI, and one with only other transports, such as
        // VPN, gives null.
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return NetworkType.ETHERNET;
        }
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkType.WIFI;
        }
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetworkType.CELLULAR;
        }
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            return NetworkType.BLUETOOTH;
        }
        return null;
    }

    @SuppressWarnings({"checkstyle:MissingSwitchDefault", "deprecation"})
    @Nullable
    public NetworkType mapLegacyType(int type) {
        // Only the four base legacy types are mapped; variants such as TYPE_MOBILE_HIPRI fall
        // through and return null.
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE: {
                return NetworkType.CELLULAR;
            }
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;
            case ConnectivityManager.TYPE_BLUETOOTH:
                return NetworkType.BLUETOOTH;
        }
        return null;
    }
}
