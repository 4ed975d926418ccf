// Stand-in for the media player's BaseMediaSource (an outside library folded into the app): the
// player id, the dispatchers its periods copy, and the last timeline it published.
package app.media;

import java.util.concurrent.CopyOnWriteArrayList;

import app.analytics.PlayerId;
import app.drm.DrmEventDispatcher;
import app.player.MediaItem;
import app.player.MediaSource;
import app.upstream.Allocator;
import app.upstream.TransferListener;

public abstract class BaseMediaSource {
    public PlayerId playerId;
    public final DrmEventDispatcher drmEventDispatcher = new DrmEventDispatcher(new CopyOnWriteArrayList(), 0, null);
    public final MediaEventDispatcher eventDispatcher = new MediaEventDispatcher(new CopyOnWriteArrayList(), 0, null);
    public MediaSource timeline;

    public abstract MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs);

    public abstract MediaItem getMediaItem();

    public abstract void prepareSourceInternal(TransferListener listener);

    public abstract void releasePeriod(MediaPeriod period);

    public abstract void releaseSourceInternal();

    /**
     * Only stores it; the library also hands it to each caller.
     */
    public final void publishTimeline(MediaSource timeline) {
        this.timeline = timeline;
    }
}
