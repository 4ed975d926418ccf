// Stand-in for the media player's device helper (obfuscated internals folded into the game): the
// platform's API level.
package app.platform;

import android.os.Build;

public final class DeviceInfo {
    public static final int sdkInt = Build.VERSION.SDK_INT;

    private DeviceInfo() {
    }
}
