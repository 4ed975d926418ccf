// Stand-in for the media player's MediaPeriod (an outside library folded into the app).
package app.media;

public interface MediaPeriod {
}
