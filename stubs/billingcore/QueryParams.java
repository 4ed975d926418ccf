// Stand-in for Play Billing's QueryPurchasesParams: the product type to query.
package billingcore;

public final class QueryParams {
    public final String productType;

    public QueryParams(BillingParamsBuilder builder) {
        this.productType = builder.value;
    }
}
