// Stand-in for Firebase encoders' ObjectEncoder (an outside library folded into the app): writes an
// object's fields into the given ObjectEncoderContext.
package encoders;

import java.io.IOException;

public interface ObjectEncoder {
    void encode(Object value, Object context) throws IOException;
}
