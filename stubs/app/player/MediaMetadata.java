// Stand-in for the media player's MediaMetadata (an outside library folded into the app).
package app.player;

public class MediaMetadata {
}
