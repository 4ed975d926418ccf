// Stand-in for an ad request's state in the ad SDK: its ad unit, the overlays still to create, the
// overlays made, the listener told of errors, and a state number (3: overlays created).
package ads;

import java.util.ArrayList;
import java.util.List;

public final class AdRequestState {
    public final String adUnitId;
    public final int pendingCount;
    public final Listener listener;
    public final List<Object> overlays = new ArrayList<>();
    public int state;

    public AdRequestState(String adUnitId, int pendingCount, Listener listener) {
        this.adUnitId = adUnitId;
        this.pendingCount = pendingCount;
        this.listener = listener;
    }

    public synchronized void setState(int state) {
        this.state = state;
    }

    public interface Listener {
        void onError(int code);
    }
}
