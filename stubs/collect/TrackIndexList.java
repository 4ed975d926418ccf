package collect;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Guava's ImmutableList.of as ExoPlayer's track selection calls it with one index.
 */
public final class TrackIndexList {

    public static List of(int index) {
        return Collections.singletonList(Integer.valueOf(index));
    }
}
