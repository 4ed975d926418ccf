// Stand-in for the media player's VideoFrameReleaseHelper (an outside library folded into the app):
// the display's vsync timing.
package app.video;

public class FrameReleaseHelper {
    public long vsyncDurationNs;
    public long vsyncOffsetNs;
}
