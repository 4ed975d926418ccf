// Stand-in for Play Billing's BillingResult, as far as the callers read it: the response code (b).
package com.android.billingclient.api;

public final class BillingResult {

    public final int b;

    public BillingResult(int responseCode) {
        this.b = responseCode;
    }
}
