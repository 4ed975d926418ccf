// Stand-in for the media player's track format (obfuscated internals folded into the game), as far
// as a track's name is made from it.
package app.tracks;

public class TrackFormat {
    public String language;
    public String label;
    public int roleFlags;
}
