// Stand-in for the media player's MediaItem.LocalConfiguration (an outside library folded into the
// app): where the media is read from.
package app.player;

import android.net.Uri;

public class LocalConfiguration {
    public final Uri uri;

    public LocalConfiguration(Uri uri) {
        this.uri = uri;
    }
}
