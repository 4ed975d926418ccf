/*
 * Translates ad lifecycle callbacks into work for the object it was built with, choosing behaviour
 * by kind. Kind 0 treats the owner as a NativeAd and forwards only onLoaded to its loader, while
 * kind 1 treats it as a SpotAdView. For a SpotAdView, the error, close and failure paths first
 * clear the loading flag, then post a ListenerNotifier or FailureNotifier to the view's handler,
 * so the user listener runs on the handler's thread rather than the caller's. Kinds other than 0
 * and 1 ignore every callback except onLoaded, which they route to the SpotAdView path.
 */
package ads;

public final class AdEventDispatcher extends AdAction {
    /**
     * Cast to NativeAd or SpotAdView depending on kind, so an owner of the wrong type throws
     * ClassCastException on the first callback that casts it.
     */
    public final Object owner;
    public final int kind;

    private void notifyError() {
        SpotAdView ad = (SpotAdView) this.owner;
        ad.loading.set(false);
        if (ad.listener != null) {
            // The number given to ListenerNotifier picks the listener method it calls: 0 loaded, 1
            // shown, 2 closed, 3 error, and anything else clicked.
            ad.handler.post( new ListenerNotifier(this, 3) );
        }
    }

    private void notifyClosed() {
        SpotAdView ad = (SpotAdView) this.owner;
        ad.loading.set(false);
        if (ad.listener != null) {
            ad.handler.post( new ListenerNotifier(this, 2) );
        }
    }

    private void notifyLoaded() {
        NativeAdListener loader = ((NativeAd) this.owner).loader;
        if (loader != null) {
            loader.onLoaded();
        }
    }

    private void notifyShown() {
        SpotAdView ad = (SpotAdView) this.owner;
        if (ad.listener != null) {
            ad.handler.post( new ListenerNotifier(this, 1) );
        }
    }

    private void notifyListenerLoaded() {
        SpotAdView ad = (SpotAdView) this.owner;
        if (ad.listener != null) {
            ad.handler.post( new ListenerNotifier(this, 0) );
        }
    }

    public AdEventDispatcher(Object owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onLoaded() {
        switch (kind) {
            case 0: {
                notifyLoaded();
                return;
            }
            default: {
                notifyListenerLoaded();
                return;
            }
        }
    }

    @Override
    public void onError() {
        switch (kind) {
            case 1: {
                notifyError();
                return;
            }
        }
    }

    @Override
    public void onShown() {
        switch (kind) {
            case 1: {
                notifyShown();
                return;
            }
        }
    }

    @Override
    public void onClosed() {
        switch (kind) {
            case 1: {
                notifyClosed();
                return;
            }
        }
    }

    @Override
    public void onClicked() {
        switch (kind) {
            case 1: {
                SpotAdView ad = (SpotAdView) this.owner;
                if (ad.listener != null) {
                    ad.handler.post( new ListenerNotifier(this, 4) );
                }
                return;
            }
        }
    }

    @Override
    public void onFailed(int code) {
        switch (kind) {
            case 1: {
                ((SpotAdView) this.owner).loading.set(false);
                // Code 2 also moves the view to state 6, which makes setState stamp startTime.
                if (code == 2) {
                    ((SpotAdView) this.owner).setState(6);
                }
                // In test mode a first FailureNotifier with 0 as its last argument is posted
                // unless the view is in state 3 or 4, independent of the report to the listener
                // below.
                if (AdSettings.instance.testMode && ((SpotAdView) this.owner).state != 3 && ((SpotAdView) this.owner).state != 4) {
                    ((SpotAdView) this.owner).handler.post(new FailureNotifier(this, code, 0));
                }
                // The listener is only told once no item is loading or ready.
                boolean noUsableItem = true;
                for (Object obj : ((SpotAdView) this.owner).items) {
                    AdOverlay item = (AdOverlay) obj;
                    if (item.state == 3 || item.state == 2) {
                        noUsableItem = false;
                    }
                }
                // Example: items in states 1 and 8 leave the flag true, so the listener gets the
                // failure, while a single item in state 2 suppresses it.
                if (noUsableItem) {
                    SpotAdView ad = (SpotAdView) this.owner;
                    if (ad.listener != null) {
                        ad.handler.post(new FailureNotifier(this, code, 1));
                    }
                }
                return;
            }
        }
    }
}
