// Stand-in for Play Billing's BillingClient (the 1.x API that BillingManager uses). There is no
// store here, and it answers unpaid: the connection succeeds, a query returns no purchases, a
// purchase flow ends cancelled by the user. Only a test's own call to recordPurchase puts a
// purchase in the store; nothing in the app calls it. Answers come on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static final String TAG = "BillingClient";

    // A test's own purchases (in-app products), by purchase token.
    private static final Map<String, Purchase> recordedPurchases = new LinkedHashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored, and build never rejects a null listener; Play Billing's 1.x
        // builder throws IllegalArgumentException when either is missing.
        return new Builder();
    }

    /** For a test only: records an owned, unconsumed in-app purchase of the product id. */
    public static synchronized Purchase recordPurchase(String sku) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.test-" + (recordedPurchases.size() + 1));
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            Purchase purchase = new Purchase(json.toString(), "");
            recordedPurchases.put(purchase.getPurchaseToken(), purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        List<Purchase> purchases = new ArrayList<>();
        // Only in-app products are held, so SUBS always answers OK with an empty list, unlike Play
        // Billing, which lists the user's subscriptions.
        if (SkuType.INAPP.equals(skuType)) {
            synchronized (BillingClient.class) {
                purchases.addAll(recordedPurchases.values());
            }
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, purchases);
    }

    /** The store's purchase screen does not exist here: the flow ends as if the user cancelled it. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        Log.i(TAG, "launchBillingFlow: no store here, " + params.getSku() + " (" + params.getSkuType() + ") is not bought");
        mainHandler.post(() -> listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null));
        return BillingResponse.OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        final int responseCode;
        if (!ready) {
            responseCode = BillingResponse.SERVICE_DISCONNECTED;
        } else {
            synchronized (BillingClient.class) {
                responseCode = recordedPurchases.remove(purchaseToken) != null
                        ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
            }
        }
        mainHandler.post(() -> consumeListener.onConsumeResponse(responseCode, purchaseToken));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
