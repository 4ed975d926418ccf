// Stand-in for the media player's SampleQueue (an outside library folded into the app): the DRM
// session and format of the samples it holds.
package app.media;

import app.drm.DrmEventDispatcher;
import app.drm.DrmSession;
import app.player.Format;

public class SampleQueue {
    public final DrmEventDispatcher drmEventDispatcher;
    public DrmSession drmSession;
    public Format downstreamFormat;
    public int length;

    public SampleQueue(DrmEventDispatcher drmEventDispatcher) {
        this.drmEventDispatcher = drmEventDispatcher;
    }

    public void reset() {
        // Only length is cleared here; ExoPlayer's reset also releases the DRM session it holds.
        length = 0;
    }
}
