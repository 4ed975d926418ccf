// Stand-in for the minified Runnable Xx as the billing code calls it: run after a billing request's
// timeout (kind 6: an acknowledgement, operation 3), it logs the timeout and hands the result to the request's listener.
package com.google.android.gms.internal.ads;

import billingcore.BillingConnection;
import billingcore.BillingEvents;
import billingcore.BillingOutcome;
import billingcore.BillingOutcomes;
import relay.ResultRelay;

public final class Xx implements Runnable {
    public final BillingConnection connection;
    public final int kind;
    public final ResultRelay relay;
    // maio's HTML ad screen whose close button ClickHandler 22 handles (that kind is not written here)
    public Object c;

    public Xx(BillingConnection connection, int kind, ResultRelay relay) {
        this.connection = connection;
        this.kind = kind;
        this.relay = relay;
    }

    @Override
    public void run() {
        BillingOutcome outcome = BillingOutcomes.SERVICE_TIMEOUT;
        connection.logFailure(BillingEvents.failureEvent(24, 3, outcome));
        relay.onResult(outcome);
    }
}
