// Stand-in for the media extractor's FLAC seek table (an outside library folded into the app): the
// sample number and byte offset of each seek point.
package app.extractor;

public class SeekTable {
    public final long[] sampleNumbers;
    public final long[] offsets;

    public SeekTable(long[] sampleNumbers, long[] offsets) {
        this.sampleNumbers = sampleNumbers;
        this.offsets = offsets;
    }
}
