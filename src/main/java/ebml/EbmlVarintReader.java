/*
 * Reads EBML variable-length integers, where the position of the highest set bit in the first byte
 * gives the total byte count (1 to 8), and the bytes are big-endian. readVarint reads the first
 * byte, gets the length from getVarintLength, reads the remaining bytes into the 8-byte buffer and
 * decodes them with decodeVarint. state stays 1 until the tail read returns, so a call that threw
 * there resumes without rereading the first byte.
 */
package ebml;

import datasource.InputException;
import datasource.LoaderException;
import datasource.ParserException;
import datasource.ReadException;
import datasource.SourceException;
import datasource.StreamException;

import app.extractor.ExtractorInput;

import java.io.EOFException;
import java.io.InterruptedIOException;

public final class EbmlVarintReader {
    /**
     * Index k is the marker bit of a (k+1)-byte varint; e.g. first byte 0x81 matches 128 at index
     * 0, so the length is 1.
     */
    public static final long[] lengthMasks = {128, 64, 32, 16, 8, 4, 2, 1};
    public final byte[] buffer = new byte[8];
    public int length;
    public int state;

    public static long decodeVarint(int varintLength, boolean removeLengthMask, byte[] buffer) {
        int i = 0;
        long j = buffer[0] & 255;
        if (removeLengthMask) {
            // e.g. bytes 0x40 0x02: length 2, 0x40 & ~64 = 0, then (0 << 8) | 2 = 2.
            j &= ~lengthMasks[varintLength - 1];
        }
        while (true) {
            i++;
            if (i >= varintLength) {
                return j;
            }
            j = (j << 8) | (buffer[i] & 255);
        }
    }

    public static int getVarintLength(int firstByteValue) {
        int i = 0;
        while (i < 8) {
            int i2 = i + 1;
            if ((lengthMasks[i] & firstByteValue) != 0) {
                return i2;
            }
            i = i2;
        }
        return -1;
    }

    /**
     * Reads one varint. Returns -1 when the input ended before the first byte,
     * and -2 when the varint is longer than maxLength.
     */
    public final long readVarint(ExtractorInput input, boolean allowEndOfInput, boolean removeLengthMask, int maxLength) throws ParserException, ReadException, SourceException, InputException, StreamException, LoaderException, EOFException, InterruptedIOException {
        byte[] buffer = this.buffer;
        if (this.state == 0) {
            if (!input.readFully(buffer, 0, 1, allowEndOfInput)) {
                return -1;
            }
            int varintLength = getVarintLength(buffer[0] & 255);
            this.length = varintLength;
            if (varintLength != -1) {
                this.state = 1;
            } else {
                throw new IllegalStateException("No valid varint length mask found");
            }
        }
        int i = this.length;
        // The first byte is already consumed when -2 is returned.
        if (i > maxLength) {
            this.state = 0;
            return -2;
        }
        if (i != 1) {
            input.readFully(buffer, 1, i - 1, false);
        }
        this.state = 0;
        return decodeVarint(this.length, removeLengthMask, buffer);
    }
}
