// Stand-in for the media extractor's SeekMap (an outside library folded into the app).
package app.extractor;

public interface SeekMap {
}
