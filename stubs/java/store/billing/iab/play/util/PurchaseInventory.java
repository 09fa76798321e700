// Stand-in for the billing helper's inventory (store.billing.iab.play.util); see BillingHelper.
package store.billing.iab.play.util;

public class PurchaseInventory {
	/** Nothing stays owned: a purchase is consumed as soon as it is made. */
	public PurchaseInfo getPurchase(String sku) {
		return null;
	}
}
