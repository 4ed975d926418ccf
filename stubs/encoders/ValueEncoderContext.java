// Stand-in for Firebase encoders' ValueEncoderContext (an outside library folded into the app): where a
// ValueEncoder writes its single value.
package encoders;

import java.io.IOException;

public interface ValueEncoderContext {
    ValueEncoderContext add(String value) throws IOException;

    ValueEncoderContext add(boolean value) throws IOException;
}
