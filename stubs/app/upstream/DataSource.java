// Stand-in for the media player's DataSource (an outside library folded into the app): the transfer
// listeners told about its reads.
package app.upstream;

import java.util.ArrayList;
import java.util.List;

public class DataSource {
    public final List<TransferListener> transferListeners = new ArrayList<>();

    public void addTransferListener(TransferListener listener) {
        transferListeners.add(listener);
    }
}
