// Stand-in for the media player's MediaSource.Factory (an outside library folded into the app).
package app.media;

public interface SourceFactory {
}
