package app.purchase;

/**
 * The owner a PurchaseTask reports back to: a holder whose value is the screen that started the
 * purchase (VariantHolder or MultiTypeHolder, as PurchaseTask's mode tells).
 */
public interface PurchaseHolder {
}
