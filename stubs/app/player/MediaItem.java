// Stand-in for the media player's MediaItem (an outside library folded into the app).
package app.player;

public class MediaItem {
    public final LocalConfiguration localConfiguration;

    public MediaItem(LocalConfiguration localConfiguration) {
        this.localConfiguration = localConfiguration;
    }
}
