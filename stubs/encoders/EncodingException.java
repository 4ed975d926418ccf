// Stand-in for Firebase encoders' EncodingException (an outside library folded into the app): a value
// the encoder can't write.
package encoders;

public final class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }

    public EncodingException(String message, Exception cause) {
        super(message, cause);
    }
}
