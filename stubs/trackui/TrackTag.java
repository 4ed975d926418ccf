package trackui;

import tracks.TrackGroupInfo;

/**
 * Stand-in for ExoPlayer's TrackSelectionView.TrackInfo, the tag of one track row: its group and
 * the track's index in that group.
 */
public final class TrackTag {
    public final TrackGroupInfo group;
    public final int index;

    public TrackTag(TrackGroupInfo group, int index) {
        this.group = group;
        this.index = index;
    }
}
