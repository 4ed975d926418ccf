// Stand-in for the media player's metrics listener (an outside library folded into the app): the
// counts and states the listener events write.
package app.analytics;

import app.player.ActivityOwner;

public class PlaybackMetricsCollector {
    public ActivityOwner pendingOwner;
    public int droppedFrames;
    public int playedFrames;
    public int lastDataType;
}
