// Stand-in for the billing helper's purchase record (store.billing.iab.play.util); see BillingHelper.
package store.billing.iab.play.util;

public class PurchaseInfo {
	private final String itemType, orderId, packageName, sku, developerPayload, token, purchaseData, signature;
	private final long purchaseTime;
	private final int purchaseState;

	public PurchaseInfo(String itemType, String orderId, String packageName, String sku, long purchaseTime,
			int purchaseState, String developerPayload, String token, String purchaseData, String signature) {
		this.itemType = itemType;
		this.orderId = orderId;
		this.packageName = packageName;
		this.sku = sku;
		this.purchaseTime = purchaseTime;
		this.purchaseState = purchaseState;
		this.developerPayload = developerPayload;
		this.token = token;
		this.purchaseData = purchaseData;
		this.signature = signature;
	}

	public String getItemType() { return itemType; }
	public String getOrderId() { return orderId; }
	public String getPackageName() { return packageName; }
	public String getSku() { return sku; }
	public long getPurchaseTime() { return purchaseTime; }
	public int getPurchaseState() { return purchaseState; }
	public String getDeveloperPayload() { return developerPayload; }
	public String getToken() { return token; }
	public String getPurchaseData() { return purchaseData; }
	public String getSignature() { return signature; }
	public String toString() { return "PurchaseInfo(type:" + itemType + "):" + purchaseData; }
}
