package billing;

import net.obdefen.util.billing.BillingManager;

/**
 * Holds the BillingManager whose purchase query is running, for the listener that receives the
 * query's answer.
 */
public final class PurchaseHolder {
    /**
     * Final, so the listener sees the manager given at construction.
     */
    public final BillingManager manager;

    public PurchaseHolder(BillingManager manager) {
        this.manager = manager;
    }
}
