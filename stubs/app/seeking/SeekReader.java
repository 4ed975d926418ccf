// Stand-in for the media extractor's OggSeeker (an outside library folded into the app).
package app.seeking;

import app.extractor.ExtractorInput;
import app.extractor.SeekMap;

public interface SeekReader {
    void seekTo(long position);

    long readNextOffset(ExtractorInput input);

    SeekMap createSeekPointMap();
}
