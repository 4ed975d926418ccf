// Stand-in for a piece of Play Billing's client internals folded into the code under the name it
// gives it; there is no store here.
// The fixed results the client reports.
package billing;

import com.android.billingclient.api.BillingResult;

public final class BillingOutcomes {
    // BillingResponseCode.ERROR
    public static final BillingResult FAILED_RESULT = new BillingResult(6);

    private BillingOutcomes() {
    }
}
