// Stand-in for the media player's DrmSessionEventListener.EventDispatcher (an outside library
// folded into the app): the listeners, bound to a window and a period.
package app.drm;

import java.util.concurrent.CopyOnWriteArrayList;

import app.media.MediaPeriodId;

public class DrmEventDispatcher {
    public final CopyOnWriteArrayList listeners;
    public final int windowIndex;
    public final MediaPeriodId mediaPeriodId;

    public DrmEventDispatcher(CopyOnWriteArrayList listeners, int windowIndex, MediaPeriodId mediaPeriodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }
}
