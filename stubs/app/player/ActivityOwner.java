// Stand-in for the media player's pending playback-session holder of its metrics listener (an
// outside library folded into the app).
package app.player;

public class ActivityOwner {
}
