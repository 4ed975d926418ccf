/*
 * Reads SDK settings from the app's manifest meta-data. getApplicationInfo asks PackageManager for
 * the app's own ApplicationInfo with meta-data included, and getMetaData takes its bundle or
 * returns null. getBooleanMeta builds the lookup key by passing the SDK package prefix and the
 * given key to x0_2.s, then reads that key from the bundle.
 */
package jp.lorlevik.fluctsdk.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.x0_2;

import java.util.Locale;

public class MetaDataReader {
    public final Context context;

    public MetaDataReader(Context context) {
        // Keeping the application context, not the one passed in, means this reader does not hold
        // on to an Activity.
        this.context = context.getApplicationContext();
    }

    public final ApplicationInfo getApplicationInfo() {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return applicationInfo;
    }

    public final Bundle getMetaData() {
        ApplicationInfo applicationInfo = getApplicationInfo();
        return (applicationInfo != null) ? applicationInfo.metaData : null;
    }

    /**
     * マニフェストに以下のように書き込まれているメタデータを読み込む。
     * <pre>
     *     &lt;meta-data jp.lorlevik.fluctsdk.x="true"/&gt;
     * </pre>
     * @param key 値を取得したいキー
     * @return キーの設定値
     */
    public boolean getBooleanMeta(String key, boolean defaultValue) {
        Locale locale = Locale.ROOT;
        String metaKey = x0_2.s("jp.lorlevik.fluctsdk.", key);
        Bundle metaData = getMetaData();

        // A missing bundle or an absent key returns defaultValue; Bundle.getBoolean also returns
        // defaultValue when the stored value is not a boolean.
        if (metaData == null || !metaData.containsKey(metaKey)) {
            return defaultValue;
        }

        return metaData.getBoolean(metaKey, defaultValue);
    }
}
