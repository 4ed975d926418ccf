// Stand-in for the billing wrapper's acknowledge listener (a small dispatcher as the callers name
// it): the result of an acknowledgement is only logged.
package relay;

import android.util.Log;

import billingcore.BillingOutcome;

public final class ResultRelay {
    public final int kind;

    public ResultRelay(int kind) {
        this.kind = kind;
    }

    public void onResult(BillingOutcome outcome) {
        dispatch(outcome);
    }

    public static void dispatch(BillingOutcome outcome) {
        Log.d("BillingManager", "onAcknowledgePurchaseResponse: " + outcome.responseCode + " " + outcome.debugMessage);
    }
}
