// Stand-in for the overlay the ad SDK makes per ad request while loading (another piece than the
// game tree's ads.AdOverlay): it only records the request it is attached to; no ad loads here.
package loading;

import ads.AdRequestState;

public final class AdOverlay {
    public final AdRequestState request;
    public final int mode;
    public final AdRequestState.Listener listener;
    public final boolean persistent;
    public AdRequestState attached;

    public AdOverlay(AdRequestState request, int mode, AdRequestState.Listener listener, boolean persistent) {
        this.request = request;
        this.mode = mode;
        this.listener = listener;
        this.persistent = persistent;
    }

    public void attach(AdRequestState request) {
        this.attached = request;
    }
}
