// Stand-in for a piece of an HTML/video ad SDK folded into the code under the name it gives it; ads
// load nothing here.
// One delivered creative: its ids, its campaign, its video and the folder its files are cached in.
package adsdk;

import android.net.Uri;

import java.io.File;

public class Creative {
    public int creativeId;
    public int campaignId;
    public int deliveryId;
    public Campaign campaign;
    public String videoUrl;
    public String viewCompletedTrackingUrl;
    public int forceViewSeconds;
    public File cacheDir;

    // The cached copy of a creative file, named by the last path segment of its URL.
    public File getCachedFile(String url) {
        return new File(cacheDir, Uri.parse(url).getLastPathSegment());
    }
}
