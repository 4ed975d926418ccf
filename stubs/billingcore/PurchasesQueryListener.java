// Stand-in for Play Billing's PurchasesResponseListener.
package billingcore;

import java.util.List;

public interface PurchasesQueryListener {
    void onQueryPurchases(BillingOutcome outcome, List purchases);
}
