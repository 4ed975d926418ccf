// Stand-in for an ad SDK's native ad holder: the callback that hears its media view's events.
// No ads load here.
package adview;

import adevents.AdEventCallback;

public class NativeAdHolder {
    public AdEventCallback mediaCallback;
}
