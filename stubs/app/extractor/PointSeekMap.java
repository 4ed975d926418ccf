// Stand-in for the media extractor's FLAC seek-table seek map (an outside library folded into the
// app): the same map as the ads library's copy (H_2), seen as this extractor's SeekMap.
package app.extractor;

import com.google.android.gms.internal.ads.H_2;
import com.google.android.gms.internal.ads.I_2;

public class PointSeekMap extends H_2 implements SeekMap {
    public PointSeekMap(I_2 stream, long firstFrameOffset, int kind) {
        super(stream, firstFrameOffset, kind);
    }
}
