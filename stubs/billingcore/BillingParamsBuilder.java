// Stand-in for Play Billing's params builders (kind 0: acknowledge, the purchase token; kind 1:
// purchases query, the product type): value is the one string each holds.
package billingcore;

public final class BillingParamsBuilder {
    public final int kind;
    public String value;

    public BillingParamsBuilder(int kind) {
        this.kind = kind;
    }
}
