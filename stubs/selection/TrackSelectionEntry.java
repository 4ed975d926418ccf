package selection;

import java.util.List;

import app.media.TrackGroupId;

/**
 * Stand-in for ExoPlayer's TrackSelectionOverride: the track indices chosen in one group.
 */
public final class TrackSelectionEntry {
    public final TrackGroupId group;
    public final List indices;

    public TrackSelectionEntry(TrackGroupId group, List indices) {
        this.group = group;
        this.indices = indices;
    }
}
