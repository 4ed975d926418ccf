/*
 * Static helpers that collect device and app details: app version, a manufacturer check, a cached
 * User-Agent, network type, carrier codes, a memory budget, content view lookup and SHA-256 hex
 * hashing. The User-Agent sits in one volatile static field that either init method fills at most
 * once under a class lock. getUserAgent returns the SDK string while that field is still null. The
 * string lookups mostly return an empty string, not an exception, when a service or value is
 * absent.
 */
package jp.lorlevik.fluctsdk.internal;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils {

    /**
     * Volatile so that the double-checked locking in the init methods sees a fully set value
     * across threads; null means not yet initialized.
     */
    public volatile static String userAgent = null;

    public static String getAppVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }

        String version = packageInfo.versionName;
        if (version == null) {
            return "";
        }

        return version;
    }

    public static boolean isNotAmazonDevice() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            return true;
        }
        return !manufacturer.equals("Amazon");
    }

    /**
     * WebView の設定から User-Agent を取得して保持する。
     */
    public static void initUserAgentFromWebView(Context context) {
        // Double-checked: the unlocked read skips the lock once a value is set, and the second
        // read inside the lock stops two threads from both creating a WebView. Whichever init
        // method runs first wins, and later calls to either keep that value.
        if (userAgent == null) {
            synchronized (DeviceUtils.class) {
                if (userAgent == null) {
                    try {
                        // Any exception while creating the WebView or reading its settings stores
                        // the SDK fallback string instead, so the field is not left null after
                        // this call.
                        userAgent = new WebView(context).getSettings().getUserAgentString();
                    } catch (Exception e) {
                        userAgent = "LorlevikSDK.9.0.1";
                    }
                }
            }
        }
    }

    /**
     * WebSettings#getDefaultUserAgent() で User-Agent を取得して保持する。
     */
    public static void initUserAgentDefault(Context context) {
        if (userAgent == null) {
            synchronized (DeviceUtils.class) {
                if (userAgent == null) {
                    try {
                        userAgent = WebSettings.getDefaultUserAgent(context);
                    } catch (Exception e) {
                        userAgent = "LorlevikSDK.9.0.1";
                    }
                }
            }
        }
    }

    public static String getUserAgent() {
        return (userAgent != null) ? userAgent : "LorlevikSDK.9.0.1";
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return "";
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // No active network and a network that exists but is not connected both give an empty
        // string.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "";
        }

        String network = networkInfo.getTypeName();
        return network != null ? network : "";
    }

    public static View findActivityContentView(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }

        return ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Goes to the view's root and prefers its android.R.id.content child, falling back to the root
     * itself when there is no such child.
     */
    public static View findRootContentView(View view) {
        if (view == null) {
            return null;
        }

        View rootView = view.getRootView();
        if (rootView == null) {
            return null;
        }

        View content = rootView.findViewById(android.R.id.content);

        if (content == null) {
            return rootView;
        }

        return content;
    }

    public static View findContentView(Context context, View backupView) {
        View activityView = findActivityContentView(context);
        View rootView = findRootContentView(backupView);

        // The Activity's content view is used whenever the context is an Activity; backupView's
        // root is used only otherwise, although both lookups run.
        if (activityView == null) {
            return rootView;
        } else {
            return activityView;
        }
    }

    /**
     * アプリのメモリクラスの8分の1をバイト単位で取得する(上限は30MB)。
     */
    public static int getMemoryClassBytes(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 30 * 1024 * 1024;
        }

        double memory;
        // Appが大きいメモリーを要求しているかどうか
        boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        if (largeHeap) {
            // Integer division happens before the multiplication: a memory class of 192 MB gives
            // 192 / 8 = 24, then 24 * 1024 * 1024 = 25165824 bytes, while 512 MB gives 64 MB,
            // which is capped to 30 MB; a class below 8 gives 0.
            memory =  ((am.getLargeMemoryClass() / 8)) * 1024 * 1024;
        } else {
            memory = ((am.getMemoryClass() / 8)) * 1024 * 1024;
        }
        // 30[MB]が上限値
        return Math.min((int) memory, 30 * 1024 * 1024);
    }

    public static String getMncCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = telephonyManager.getNetworkOperator();
        // The operator string is the three-digit MCC followed by the MNC, so length 3 or less has
        // no MNC; for example, "12345" gives "45".
        if (networkOperator.length() <= 3) {
            return "";
        }
        return networkOperator.substring(3);
    }

    public static String getMccCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = telephonyManager.getNetworkOperator();
        if (networkOperator.length() < 3) {
            return "";
        }
        return networkOperator.substring(0, 3);
    }

    public static boolean isTestMode() {
        return false;
    }

    public static String sha256Hex(String rawData) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        // getBytes() uses the platform default charset, so non-ASCII input hashes according to
        // that charset.
        messageDigest.update(rawData.getBytes());
        StringBuilder stringBuilder = new StringBuilder();
        byte[] hash = messageDigest.digest();
        for (byte b : hash) {
            // %02x prints a negative byte as its unsigned value, so -1 becomes "ff"; each of the
            // 32 digest bytes adds exactly two lowercase hex digits, giving 64 characters.
            stringBuilder.append(String.format("%02x", b));
        }
        return stringBuilder.toString();
    }
}
