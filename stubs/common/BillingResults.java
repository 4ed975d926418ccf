// Stand-in for Play Billing's table of fixed results (BillingResults): the one its connection
// timeout hands on, SERVICE_TIMEOUT (-3).
package common;

public final class BillingResults {
    public static final ResultCode timeout = new ResultCode(-3, "Timeout communicating with service.");

    private BillingResults() {
    }
}
