// Stand-in for the media extractor's ExtractorInput (an outside library folded into the app).
package app.extractor;

import java.io.EOFException;
import java.io.InterruptedIOException;

public interface ExtractorInput {
    // Reads length bytes into target; false only when allowEndOfInput and the input ended before the first byte.
    boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws EOFException, InterruptedIOException;
}
