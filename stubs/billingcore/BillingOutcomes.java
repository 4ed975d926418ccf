// Stand-in for Play Billing's fixed results (BillingResults), with the library's response codes.
package billingcore;

/**
 * Fixed outcomes shared by every caller; SUBSCRIPTIONS_UNSUPPORTED and API_NOT_SUPPORTED both
 * carry code -2 and differ only in message.
 */
public final class BillingOutcomes {
    public static final BillingOutcome BASE_RESULT = new BillingOutcome(0, "");
    public static final BillingOutcome SUPPORTED = new BillingOutcome(0, "");
    public static final BillingOutcome SERVICE_DISCONNECTED = new BillingOutcome(-1, "Service connection is disconnected.");
    public static final BillingOutcome SERVICE_TIMEOUT = new BillingOutcome(-3, "Timeout communicating with service.");
    public static final BillingOutcome SUBSCRIPTIONS_UNSUPPORTED = new BillingOutcome(-2, "Client does not support subscriptions.");
    public static final BillingOutcome API_NOT_SUPPORTED = new BillingOutcome(-2, "Client does not support acknowledge purchase.");
    public static final BillingOutcome INVALID_TOKEN = new BillingOutcome(5, "Invalid purchase token.");

    private BillingOutcomes() {
    }
}
