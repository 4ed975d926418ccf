// Stand-in for the media player's SinglePeriodTimeline (an outside library folded into the app): one
// period of a known or unknown duration.
package app.media;

import app.player.MediaItem;
import app.player.MediaSource;

public class SinglePeriodTimeline extends MediaSource {
    public final long durationUs;
    public final boolean isPlaceholder;
    public final boolean isLive;
    public final MediaItem mediaItem;

    public SinglePeriodTimeline(long durationUs, boolean isPlaceholder, boolean isLive, MediaItem mediaItem) {
        this.durationUs = durationUs;
        this.isPlaceholder = isPlaceholder;
        this.isLive = isLive;
        this.mediaItem = mediaItem;
    }
}
