// Stand-in for a piece of an HTML/video ad SDK folded into the code under the name it gives it; ads
// load nothing here.
// The app's listener of a zone's ads.
package adsdk;

public interface AdEventListener {
    void onFinishedAd(int playTime, boolean skipped, String zoneId);
}
