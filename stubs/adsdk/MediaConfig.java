// Stand-in for a piece of an HTML/video ad SDK folded into the code under the name it gives it; ads
// load nothing here.
// Where clicks are tracked and which hosts an ad page may send requests to.
package adsdk;

public class MediaConfig {
    public String clickTrackingUrl;
    public String[] allowedRequestHosts;
}
