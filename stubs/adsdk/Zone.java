// Stand-in for a piece of an HTML/video ad SDK folded into the code under the name it gives it; ads
// load nothing here.
// An ad zone and how its video plays.
package adsdk;

public class Zone {
    public String zoneId;
    public String zoneKey;
    public String eid;
    public String zoneJson;
    public boolean defaultMute;
    public boolean allowSkip;
    public int skippableAfterSec;
}
