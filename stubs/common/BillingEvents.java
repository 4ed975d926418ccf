// Stand-in for Play Billing's logging-event builder: an event is its reason, its operation and the
// result, written as one line.
package common;

public final class BillingEvents {

    private BillingEvents() {
    }

    public static String create(int reason, int operation, ResultCode result) {
        return "reason=" + reason + " operation=" + operation + " responseCode=" + result.responseCode
                + " message=" + result.debugMessage;
    }
}
