// Stand-in for a piece of Play Billing's client internals folded into the code under the name it
// gives it; there is no store here.
// The billing client: its purchase updates and the log entries it wrote.
package billing;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class BillingConnection {
    public final BroadcastManager broadcastManager = new BroadcastManager();
    public final List<BillingLogs> loggedEvents = new ArrayList<>();

    public void logEvent(BillingLogs entry) {
        loggedEvents.add(entry);
        Log.d("BillingClient", "reason " + entry.reason + ", operation " + entry.operation + ", code " + entry.result.b);
    }
}
