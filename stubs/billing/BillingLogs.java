// Stand-in for a piece of Play Billing's client internals folded into the code under the name it
// gives it; there is no store here.
// A log entry of the client: why (reason), what (operation) and the result.
package billing;

import com.android.billingclient.api.BillingResult;

public final class BillingLogs {
    public final int reason;
    public final int operation;
    public final BillingResult result;

    private BillingLogs(int reason, int operation, BillingResult result) {
        this.reason = reason;
        this.operation = operation;
        this.result = result;
    }

    public static BillingLogs create(int reason, int operation, BillingResult result) {
        return new BillingLogs(reason, operation, result);
    }
}
