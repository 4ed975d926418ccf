// Stand-in for the media player's CueGroup (an outside library folded into the app): the subtitle
// cues shown at one time.
package app.text;

import java.util.List;

public class CueGroup {
    public final List cues;

    public CueGroup(List cues) {
        this.cues = cues;
    }
}
