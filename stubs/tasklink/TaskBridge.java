// Stand-in for a small dispatcher of Play Services / Play Billing callbacks, as the callers name it:
// owner and fallback are what the callback was made with. Kind 7 is the billing wrapper's listener
// of the subscriptions query: it joins the in-app purchases it was given (fallback) with the
// subscriptions and hands them all to the wrapper. Otherwise fallback is the on-device app set ID
// source, which Play Services would give; there are none here, so fetch fails.
package tasklink;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.play_billing.B_2;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import apierror.ServiceApiException;
import app.core2.MultiTypeHolder;
import billing.PurchaseHolder;
import billingcore.BillingOutcome;
import billingcore.PurchasesQueryListener;

public final class TaskBridge implements PurchasesQueryListener {
    public final Object owner;
    public final Object fallback;
    public final int kind;
    public final boolean flag;

    public TaskBridge(Object owner, Object fallback, int kind, boolean flag) {
        this.owner = owner;
        this.fallback = fallback;
        this.kind = kind;
        this.flag = flag;
    }

    public Task fetch() {
        return B_2.m(new ServiceApiException(new Status(17, "API: AppSet.API is not available on this device.", null, null)));
    }

    @Override
    public void onQueryPurchases(BillingOutcome outcome, List purchases) {
        List<Purchase> all = new ArrayList<>((List<Purchase>) fallback);
        if (outcome.responseCode == 0) {
            all.addAll(purchases);
        }
        ((PurchaseHolder) ((MultiTypeHolder) owner).value).manager.onPurchasesUpdated(outcome.responseCode, all);
    }
}
