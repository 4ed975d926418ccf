/*
 * Holds a subtitle timeline as two parallel lists, cueTimes and the cue list that starts at each
 * time, and answers the Subtitle lookups by binary search over the times. Callers fill it through
 * addCueTime and addCue in matching order, with times ascending, because both lookups assume a
 * sorted time list and read cueLists at the same index. build passes the two lists to a new PE.
 */
package app.subtitle;

import app.text.Subtitle;
import app.util.Checks;

import com.google.android.gms.internal.ads.PE;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CueTimeline implements Subtitle {
    public final List cueLists;
    public final List cueTimes;

    public CueTimeline(int cueListCapacity, int cueTimeCapacity) {
        // A capacity of 0 selects the shared immutable empty list, so any later add on that list
        // throws UnsupportedOperationException; pass a non-zero capacity for a list that will be
        // filled.
        this.cueLists = cueListCapacity == 0 ? Collections.emptyList() : new ArrayList(cueListCapacity);
        this.cueTimes = cueTimeCapacity == 0 ? Collections.emptyList() : new ArrayList(cueTimeCapacity);
    }

    @Override // app.text.Subtitle
    public int getEventCount() {
        return this.cueTimes.size();
    }

    /**
     * Times must arrive in ascending order, since getNextIndex and getCues binary-search this
     * list.
     */
    public void addCueTime(long cueTime) {
        this.cueTimes.add(cueTime);
    }

    public void addCue(List cue) {
        this.cueLists.add(cue);
    }

    public PE build() {
        return new PE(this.cueLists, this.cueTimes);
    }

    @Override // app.text.Subtitle
    public int getNextIndex(long timeUs) {
        Long time = timeUs;
        int index = Collections.binarySearch(this.cueTimes, time);
        if (index < 0) {
            // Not found: ~index is the insertion point, the first entry later than timeUs.
            index = ~index;
        } else {
            // Skip past every entry equal to the time
            int size = this.cueTimes.size();
            while (++index < size && ((Comparable) this.cueTimes.get(index)).compareTo(time) == 0) {
            }
        }
        // Example: times [0, 10, 10, 20] and timeUs 10 end on index 3 (time 20); timeUs 25 gives
        // insertion point 4, past the end, so -1.
        return index < this.cueTimes.size() ? index : -1;
    }

    @Override // app.text.Subtitle
    public long getEventTimeUs(int index) {
        Checks.checkArgument(index >= 0);
        Checks.checkArgument(index < this.cueTimes.size());
        return ((Long) this.cueTimes.get(index)).longValue();
    }

    @Override // app.text.Subtitle
    public List getCues(long timeUs) {
        Long time = timeUs;
        int index = Collections.binarySearch(this.cueTimes, time);
        if (index >= 0) {
            // Move back to the first entry equal to the time
            while (index > 0 && ((Comparable) this.cueTimes.get(index - 1)).compareTo(time) == 0) {
                index--;
            }
        } else {
            // Not found: -(index + 2) is the insertion point minus one, the last entry before
            // timeUs; with times [0, 10, 20] and timeUs 15 the search returns -3, giving 1.
            index = -(index + 2);
        }
        // -1 means timeUs is before the first time or the list is empty, so no cues apply.
        return index == -1 ? Collections.emptyList() : (List) this.cueLists.get(index);
    }

    /**
     * Stores the given lists as they are, so the caller's later changes show through here.
     */
    public CueTimeline(ArrayList cueLists, ArrayList cueTimes) {
        this.cueLists = cueLists;
        this.cueTimes = cueTimes;
    }
}
