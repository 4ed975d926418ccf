// Stand-in for Firebase encoders' ValueEncoder (an outside library folded into the app): writes an
// object as one value into the given ValueEncoderContext.
package encoders;

import java.io.IOException;

public interface ValueEncoder {
    void encode(Object value, Object context) throws IOException;
}
