// Stand-in for the event transport's ClientMetrics (an outside library folded into the app): the
// dropped-event counts of each log source.
package app.transport;

import java.util.List;
import java.util.Map;

public class ClientMetrics {
    /** Version of the metrics record. */
    public static final int CODE = 1;

    public final Map<String, List<long[]>> droppedByLogSource;

    public ClientMetrics(Map<String, List<long[]>> droppedByLogSource) {
        this.droppedByLogSource = droppedByLogSource;
    }
}
