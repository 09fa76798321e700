// Stand-in for the billing helper's result (store.billing.iab.play.util); see BillingHelper.
package store.billing.iab.play.util;

public class BillingResult {
	public static final int OK = 0;
	public static final int UNAVAILABLE = 3;
	private final int response;
	private final String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message + " (response: " + response + ")";
	}

	public boolean isSuccess() { return response == OK; }
	public boolean isFailure() { return !isSuccess(); }
	public String getMessage() { return message; }
	public String toString() { return "IabResult: " + message; }
}
