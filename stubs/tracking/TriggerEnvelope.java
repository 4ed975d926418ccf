// Stand-in for a piece of the measurement library (Firebase Analytics internals) folded into the
// code under the name it gives it; no measurement service runs here.
// Holds the measurement runtime for the Install Referrer connection.
package tracking;

public final class TriggerEnvelope {
    public final ShopScreen shop;

    public TriggerEnvelope(ShopScreen shop) {
        this.shop = shop;
    }
}
