// Stand-in for the billing helper's developer-payload maker (store.billing.iab.play.util); see BillingHelper.
package store.billing.iab.play.util;

import java.security.SecureRandom;

public class PayloadGenerator {
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private final int length;

	public PayloadGenerator(int length) {
		this.length = length;
	}

	public String generate() {
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		return sb.toString();
	}
}
