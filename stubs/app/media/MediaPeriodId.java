// Stand-in for the media player's MediaPeriodId (an outside library folded into the app): the
// period's uid in its timeline.
package app.media;

public class MediaPeriodId {
    public final Object periodUid;

    public MediaPeriodId(Object periodUid) {
        this.periodUid = periodUid;
    }
}
