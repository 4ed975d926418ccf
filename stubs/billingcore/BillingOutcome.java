// Stand-in for Play Billing's BillingResult (of the later library version that the callers use):
// a response code and its debug message.
package billingcore;

public final class BillingOutcome {
    public final int responseCode;
    public final String debugMessage;

    public BillingOutcome(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
