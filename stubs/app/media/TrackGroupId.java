package app.media;

/**
 * Stand-in for ExoPlayer's TrackGroup as the track-selection click handler uses it: only the key
 * under which a group's override is kept (compared by identity).
 */
public final class TrackGroupId {
}
