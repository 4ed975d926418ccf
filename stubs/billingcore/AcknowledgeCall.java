// Stand-in for Play Billing's acknowledge request run on the connection's worker. The store
// stand-in (BillingClient, the 1.x API) has no acknowledgement, so it answers API_NOT_SUPPORTED.
package billingcore;

import java.util.concurrent.Callable;

import relay.ResultRelay;

public final class AcknowledgeCall implements Callable<Object> {
    public final BillingConnection connection;
    public final BillingParamsBuilder params;
    public final ResultRelay relay;
    public final int operation;

    public AcknowledgeCall(BillingConnection connection, BillingParamsBuilder params, ResultRelay relay, int operation) {
        this.connection = connection;
        this.params = params;
        this.relay = relay;
        this.operation = operation;
    }

    @Override
    public Object call() {
        BillingOutcome outcome = BillingOutcomes.API_NOT_SUPPORTED;
        connection.logFailure(BillingEvents.failureEvent(27, operation, outcome));
        relay.onResult(outcome);
        return null;
    }
}
