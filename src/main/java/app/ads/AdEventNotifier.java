/*
 * Runnable that delivers one ad's open or start callback to its listener when a handler runs it.
 */
package app.ads;

public final class AdEventNotifier implements Runnable {

    public final FloatTextAnimListener listener;
    public final String adId;
    public final int mode;

    public AdEventNotifier(FloatTextAnimListener listener, String adId, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.adId = adId;
    }

    public void run() {
        // Mode 0 calls onOpenAd; any other mode falls to the default branch and calls onStartedAd.
        switch(this.mode) {
            default:
                this.listener.onStartedAd(this.adId);
                break;
            case 0:
                this.listener.onOpenAd(this.adId);
        }

    }
}
