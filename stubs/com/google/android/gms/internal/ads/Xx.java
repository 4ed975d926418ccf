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
    // kind 29: the HTML ad's bridge (htmlad.LinkHandler) and the click URL it requests
    public Object target;
    public Object payload;

    public Xx(BillingConnection connection, int kind, ResultRelay relay) {
        this.connection = connection;
        this.kind = kind;
        this.relay = relay;
    }

    // The boolean only selects this overload.
    public Xx(Object target, Object payload, int kind, boolean marker) {
        this.connection = null;
        this.relay = null;
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (kind == 29) {
            // the click URL is requested, not opened
            try {
                new ads.StatusCodeTask((String) payload, 2).call();
            } catch (Exception e) {
            }
            return;
        }
        BillingOutcome outcome = BillingOutcomes.SERVICE_TIMEOUT;
        connection.logFailure(BillingEvents.failureEvent(24, 3, outcome));
        relay.onResult(outcome);
    }
}
