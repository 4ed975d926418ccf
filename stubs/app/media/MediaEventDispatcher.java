// Stand-in for the media player's MediaSourceEventListener.EventDispatcher (an outside library
// folded into the app): the listeners, bound to a window and a period.
package app.media;

import java.util.concurrent.CopyOnWriteArrayList;

public class MediaEventDispatcher {
    public final CopyOnWriteArrayList listeners;
    public final int windowIndex;
    public final MediaPeriodId mediaPeriodId;

    public MediaEventDispatcher(CopyOnWriteArrayList listeners, int windowIndex, MediaPeriodId mediaPeriodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }
}
