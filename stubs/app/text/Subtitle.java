// Stand-in for the media player's Subtitle (an outside library folded into the app): cues keyed by
// their event times.
package app.text;

import java.util.List;

public interface Subtitle {
    int getEventCount();

    int getNextIndex(long timeUs);

    long getEventTimeUs(int index);

    List getCues(long timeUs);
}
