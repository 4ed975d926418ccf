/*
 * Runnable that delivers one ad's close or click callback to its listener when a handler runs it.
 */
package app.ads;

public final class AdCallbackNotifier implements Runnable  {

    public final FloatTextAnimListener listener;
    public final String adId;
    public final int mode;

    public AdCallbackNotifier(FloatTextAnimListener listener, String adId, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.adId = adId;
    }

    public void run() {
        // Mode 0 reports a close; any other mode, including the 1 posted for clicks, reports a
        // click.
        switch(this.mode) {
            default:
                this.listener.onClickedAd(this.adId);
                break;
            case 0:
                this.listener.onClosedAd(this.adId);
        }

    }
}
