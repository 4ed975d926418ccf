package tracks;

import app.media.TrackGroupId;

/**
 * Stand-in for ExoPlayer's Tracks.Group as the track-selection click handler reads it: the group
 * and whether it may play several of its tracks adaptively.
 */
public final class TrackGroupInfo {
    public final TrackGroupId id;
    public final boolean adaptive;

    public TrackGroupInfo(TrackGroupId id, boolean adaptive) {
        this.id = id;
        this.adaptive = adaptive;
    }
}
