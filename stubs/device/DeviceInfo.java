// Stand-in for a piece of an HTML/video ad SDK (what it tells ad pages about the device; the SDK's
// start fills these, and nothing starts it here) under the name the folded-in code gives it; ads load
// nothing here.
package device;

public final class DeviceInfo {
    public static String appId;
    public static String appVersion;
    public static String language;
    public static int displayWidth;
    public static int displayHeight;
    public static float pixelRatio;
    public static String advertisingId;
    public static String networkState;
    public static String audioPort;

    private DeviceInfo() {
    }

    public static String getNetworkState() {
        return networkState;
    }

    public static String getAudioPort() {
        return audioPort;
    }
}
