// Stand-in for a piece of an HTML/video ad SDK folded into the code under the name it gives it; ads
// load nothing here.
// Tells a listener on the main thread; kind 1: the ad finished.
package adsdk;

public final class ListenerNotifier implements Runnable {
    public final AdEventListener listener;
    public final int playTime;
    public final boolean skipped;
    public final int kind;
    public final String zoneId;

    public ListenerNotifier(AdEventListener listener, int playTime, boolean skipped, int kind, String zoneId) {
        this.listener = listener;
        this.playTime = playTime;
        this.skipped = skipped;
        this.kind = kind;
        this.zoneId = zoneId;
    }

    @Override
    public void run() {
        if (kind == 1) {
            listener.onFinishedAd(playTime, skipped, zoneId);
        }
    }
}
