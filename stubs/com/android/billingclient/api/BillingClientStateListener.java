// Stand-in for Play Billing's BillingClientStateListener: told when the store stand-in's
// connection is set up.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
