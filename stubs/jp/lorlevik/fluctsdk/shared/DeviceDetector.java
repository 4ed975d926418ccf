// Stand-in for jp.lorlevik.fluctsdk.shared.DeviceDetector, a part of the Lorlevik ad SDK that is not in the tree: facts about the device the SDK runs on.
package jp.lorlevik.fluctsdk.shared;

import android.os.Build;

public class DeviceDetector {
    /** A Google Pixel: made by Google, with "Pixel" in its model name. */
    public boolean isPixelDevice() {
        return "Google".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL != null && Build.MODEL.contains("Pixel");
    }
}
