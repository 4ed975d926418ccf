// Stand-in for the media extractor's timestamp-to-position mapping (an outside library folded into
// the app).
package app.extractor;

public interface TimestampConverter {
    long clampPosition(long timeUs);
}
