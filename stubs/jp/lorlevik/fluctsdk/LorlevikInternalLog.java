// Stand-in for the ad SDK's internal logger (jp.lorlevik.fluctsdk.LorlevikInternalLog): formats the
// message like String.format and writes it to android.util.Log.
package jp.lorlevik.fluctsdk;

import android.util.Log;

import java.util.Locale;

public final class LorlevikInternalLog {
    private LorlevikInternalLog() {
    }

    public static void v(String tag, String format, Object... args) {
        Log.v(tag, format(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        return args.length == 0 ? format : String.format(Locale.ROOT, format, args);
    }
}
