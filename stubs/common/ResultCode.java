// Stand-in for Play Billing's BillingResult as its folded-in code builds them: a response code with
// a debug message.
package common;

public final class ResultCode {
    public final int responseCode;
    public final String debugMessage;

    public ResultCode(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
