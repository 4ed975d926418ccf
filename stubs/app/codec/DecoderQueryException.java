// Stand-in for the media codec utilities' DecoderQueryException (an outside library folded into
// the app).
package app.codec;

public class DecoderQueryException extends Exception {
    public DecoderQueryException(Throwable cause) {
        super("Failed to query underlying media codecs", cause);
    }
}
