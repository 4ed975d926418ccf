// Stand-in for the billing client's connection of the later Play Billing version (BillingClientImpl
// internals), over the store stand-in (com.android.billingclient.api.BillingClient, the 1.x API):
// ready while that client is, without acknowledgement or subscriptions (the 1.x store has neither);
// a purchases query asks the store stand-in. Log events go to android.util.Log.
package billingcore;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.B0_2;
import com.google.android.gms.internal.play_billing.E0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class BillingConnection {

    private static final String TAG = "BillingClient";

    private final BillingClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    public final boolean acknowledgeSupported = false;
    public final boolean subscriptionsSupported = false;

    public BillingConnection(BillingClient client) {
        this.client = client;
    }

    public boolean isReady() {
        return client.isReady();
    }

    public Handler handler() {
        return mainHandler;
    }

    public void logFailure(B0_2 event) {
        Log.w(TAG, "billing " + event);
    }

    public void logSuccess(E0_2 event) {
        Log.d(TAG, "billing " + event);
    }

    public BillingOutcome timeoutOrDisconnectedResult() {
        return isReady() ? BillingOutcomes.SERVICE_TIMEOUT : BillingOutcomes.SERVICE_DISCONNECTED;
    }

    /** Runs call on the worker; onTimeout runs on handler when it has not finished in time. */
    public Future<?> executeAsync(Callable<?> call, long timeoutMillis, Runnable onTimeout, Handler handler) {
        final Future<?> future = worker.submit(call);
        handler.postDelayed(() -> {
            if (!future.isDone() && !future.isCancelled()) {
                future.cancel(true);
                onTimeout.run();
            }
        }, (long) (timeoutMillis * 0.95));
        return future;
    }

    /**
     * The listener is answered before this method returns, on the caller's thread; Play Billing's
     * queryPurchasesAsync answers later, not within the call.
     */
    public void queryPurchasesAsync(QueryParams params, PurchasesQueryListener listener) {
        if (!isReady()) {
            listener.onQueryPurchases(BillingOutcomes.SERVICE_DISCONNECTED, new ArrayList<Purchase>());
            return;
        }
        Purchase.PurchasesResult result = client.queryPurchases(params.productType);
        List<Purchase> purchases = result.getPurchasesList() != null ? result.getPurchasesList() : new ArrayList<Purchase>();
        listener.onQueryPurchases(new BillingOutcome(result.getResponseCode(), ""), purchases);
    }
}
