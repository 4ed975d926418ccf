// Stand-in for Play Billing's service connection (BillingClientImpl's connection to the Play Store
// service). No Play Store service runs here: the connection tells its listener the result it is
// given, and the client logs events to the Android log.
package common;

import android.util.Log;

import com.android.billingclient.api.BillingClientStateListener;

public final class BillingConnection {
    public final Client client;
    private final BillingClientStateListener listener;

    public BillingConnection(Client client, BillingClientStateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    public void onResult(ResultCode result) {
        if (listener != null) {
            listener.onBillingSetupFinished(result.responseCode);
        }
    }

    /** The billing client's connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public static final class Client {
        public int state;
        public Object service;

        public void logEvent(String event) {
            Log.d("BillingClient", event);
        }
    }
}
