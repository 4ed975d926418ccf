// Stand-in for jp.lorlevik.fluctsdk.shared.logevent.LogEventDataProvider, a part of the Lorlevik ad SDK that is not in the tree: the app and device values every log event carries, one instance per process.
package jp.lorlevik.fluctsdk.shared.logevent;

import android.content.Context;
import android.os.Build;
import java.util.HashMap;
import java.util.Map;

public class LogEventDataProvider {
    private static LogEventDataProvider instance;

    private final String packageName;

    LogEventDataProvider(Context context) {
        this.packageName = context.getPackageName();
    }

    public static synchronized LogEventDataProvider getInstance(Context context) {
        if (instance == null) {
            instance = new LogEventDataProvider(context.getApplicationContext());
        }
        return instance;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        data.put("bundle", packageName);
        data.put("model", Build.MODEL);
        return data;
    }
}
