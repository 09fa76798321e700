/*
 * Trust manager whose client and server checks do nothing and never throw, and which lists no
 * accepted issuers; both TLS senders install it.
 */
package welbenia;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {
	public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }	
	public void checkClientTrusted(X509Certificate[] certs, String authType) { }
	public void checkServerTrusted(X509Certificate[] certs, String authType) { }
}
