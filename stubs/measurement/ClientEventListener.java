// Stand-in for the measurement library's listener of events logged by the client side.
package measurement;

import android.os.Bundle;

public interface ClientEventListener {
    void onEvent(String name, String origin, Bundle params);
}
