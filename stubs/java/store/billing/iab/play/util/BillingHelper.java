// Stand-in for the in-app billing helper (store.billing.iab.play.util, an IabHelper-style wrapper of
// Google Play billing), which is not served. It answers unpaid: setup works, nothing is owned and
// every purchase fails, unless a test has set testPurchaseSku to the product it buys.
package store.billing.iab.play.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class BillingHelper {
	/** Set by a test only: the next purchase of this product succeeds (once). */
	public static String testPurchaseSku;

	public interface SetupListener { void onSetupFinished(BillingResult result); }
	public interface InventoryListener { void onInventoryLoaded(BillingResult result, PurchaseInventory inventory); }
	public interface PurchaseListener { void onPurchaseFinished(BillingResult result, PurchaseInfo purchase); }
	public interface ConsumeListener { void onConsumeFinished(PurchaseInfo purchase, BillingResult result); }

	private final Context context;

	public BillingHelper(Context context, String base64PublicKey) {
		this.context = context;
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(SetupListener listener) {
		listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful."));
	}

	public void queryInventoryAsync(InventoryListener listener) {
		listener.onInventoryLoaded(new BillingResult(BillingResult.OK, "Inventory refresh successful."), new PurchaseInventory());
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener, String payload) {
		if (sku == null || !sku.equals(testPurchaseSku)) {
			listener.onPurchaseFinished(new BillingResult(BillingResult.UNAVAILABLE, "Billing unavailable"), null);
			return;
		}
		testPurchaseSku = null;
		long now = System.currentTimeMillis();
		String data = "{\"productId\":\"" + sku + "\",\"purchaseTime\":" + now + "}";
		PurchaseInfo purchase = new PurchaseInfo("inapp", "TEST." + now, context.getPackageName(), sku, now, 0, payload, "token" + now, data, "");
		listener.onPurchaseFinished(new BillingResult(BillingResult.OK, "Success"), purchase);
	}

	public void consumeAsync(PurchaseInfo purchase, ConsumeListener listener) {
		listener.onConsumeFinished(purchase, new BillingResult(BillingResult.OK, "Successful consume of sku " + purchase.getSku()));
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}
