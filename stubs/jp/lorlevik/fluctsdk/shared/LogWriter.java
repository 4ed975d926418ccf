// Stand-in for jp.lorlevik.fluctsdk.shared.LogWriter, a part of the Lorlevik ad SDK that is not in the tree: the SDK's logger: writes to android.util.Log.
package jp.lorlevik.fluctsdk.shared;

import android.util.Log;

public class LogWriter {
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void warn(String tag, Throwable e) {
        Log.w(tag, e);
    }
}
