/*
 * Runnable posted to a SpotAdView's handler that delivers one event to the view's user listener,
 * with kind selecting the method: 0 onLoaded, 1 onShown, 2 onClosed, 3 onError, and anything else
 * onClicked. The listener is read when the runnable executes, not when it was posted. If it was
 * replaced in between, the new listener is called, and if it is now null nothing is called.
 */
package ads;

public final class ListenerNotifier implements Runnable {
    public final int kind;
    /**
     * The dispatcher's owner must be a SpotAdView, or the cast in run throws.
     */
    public final AdEventDispatcher owner;

    public ListenerNotifier(AdEventDispatcher owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                AdAction listener = ((SpotAdView) this.owner.owner).listener;
                if (listener == null) {
                    return;
                }

                listener.onLoaded();
                return;
            }
            case 1: {
                AdAction listener = ((SpotAdView) this.owner.owner).listener;
                if (listener == null) {
                    return;
                }

                listener.onShown();
                return;
            }
            case 2: {
                AdAction listener = ((SpotAdView) this.owner.owner).listener;
                if (listener == null) {
                    return;
                }

                listener.onClosed();
                return;
            }
            case 3: {
                AdAction listener = ((SpotAdView) this.owner.owner).listener;
                if (listener == null) {
                    return;
                }

                listener.onError();
                return;
            }
            default: {
                AdAction listener = ((SpotAdView) this.owner.owner).listener;
                if (listener == null) {
                    return;
                }

                listener.onClicked();
                return;
            }
        }
    }
}
