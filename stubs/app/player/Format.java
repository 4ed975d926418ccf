// Stand-in for the media player's Format (an outside library folded into the app): the sample MIME
// type of a track.
package app.player;

public class Format {
    public final String sampleMimeType;

    public Format(String sampleMimeType) {
        this.sampleMimeType = sampleMimeType;
    }
}
