// Stand-in for a piece of an HTML/video ad SDK folded into the code under the name it gives it; ads
// load nothing here.
// The app's media as the ad server describes it: its zone, test flag and log settings.
package adsdk;

public class MediaSettings {
    public String defaultZoneEid;
    public boolean adDeliverTest;
    public Zone zone;
    public Settings settings;

    public static class Settings {
        public String settingsJson;
        public String logClickUrl;
        public int maxStoredLogs;
    }
}
