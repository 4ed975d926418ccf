// Stand-in for Play Billing's purchase listeners as the folded-in client code calls them: told the
// result of an update or of a failed request.
package purchase;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public interface PurchaseListener {
    void onUpdate(BillingResult result, List purchases);

    void onFailure(BillingResult result, List purchases);
}
