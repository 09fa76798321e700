/*
 * Sends a request over TLS 1.2 and keeps the first chunk of the reply. send opens a plain socket
 * with a 5 s connect timeout, layers a TLS socket over it and writes requestLength bytes of
 * request. It then reads EUC-KR text until something arrives, storing it in response and the
 * outcome in the static status. Because status is static, every instance and every concurrent send
 * share it, so it reflects only the last write.
 */
package welbenia;

import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SslRequestSender {
	/**
	 * Values written: 999 while running, 0 on a non-empty reply, 1 on an empty reply or read
	 * failure, and -23 or 1 when an exception escapes, depending on whether setup had finished.
	 */
	public  static int            status;		// success '0', failed '1'
	public  byte[]                response;		// 응답 전문

	private String                host;			// 서버 IP
	private int                   port;			// 서버 Port
	private int                   requestLength;// 요청전문 Length
	private byte[]      	      request;		// 요청전문 


	/**
	 * payload is accepted but not stored; only the first requestLength bytes of request are sent.
	 */
	public SslRequestSender(String host, int port, byte[] request, int requestLength, byte[] payload) {
		this.host = host;
		this.port = port;
		this.request = request;		
		this.requestLength = requestLength;
	}

	public void send() {
		/* Declare. */
		status   = 999;
		response = "".getBytes();
		SSLContext sslContext = null;
		String sslRcvStr = "";
		
		int logStatus=-23;
		try {
			sslContext = SSLContext.getInstance("TLS");
			// TrustAllManager's checks never throw, so the handshake proceeds for any certificate
			// chain the server presents.
			sslContext.init(null, new TrustManager[]{new TrustAllManager()}, new SecureRandom());
			
			SSLSocketFactory sf = sslContext.getSocketFactory();
			Socket sock = new Socket();
			sock.connect(new InetSocketAddress(host, port), 5000);//connection을 확립

			// The autoClose flag true ties the plain socket's lifetime to the TLS socket.
			SSLSocket socket = (SSLSocket)sf.createSocket(sock, host, port, true);
			socket.setEnabledProtocols(new String[]{"TLSv1.2"});
			//TLS 1.2 : ECDHE-RSA / RSA, AES-GCM (android version 21 이상에서만 설정)
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				socket.setEnabledCipherSuites(new String[]{"TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256","TLS_RSA_WITH_AES_128_GCM_SHA256"});
			}

			socket.startHandshake();

			BufferedOutputStream toServer = new BufferedOutputStream(socket.getOutputStream());
			BufferedOutputStream rawToServer = new BufferedOutputStream(sock.getOutputStream());
			// Read timeout of 20 s on the underlying socket, set after the handshake.
			sock.setSoTimeout(20000);

			logStatus=1;
			for(int i = 0; i < requestLength; i++) {
				toServer.write(request[i]);
			}

			toServer.flush();
			rawToServer.flush();
			
			
			BufferedReader fromServer;
			try {
				fromServer = new BufferedReader(new InputStreamReader(socket.getInputStream(), "euc-kr" ));

			} catch (IOException e) {
				status = logStatus;
				return;
			}

			char buf[] = new char[2048];
			int loopCount=0;
			// Allows up to 201 reads of at most 2048 chars each, with a 100 ms sleep after every
			// read. The loop stops at the first non-empty chunk, at end of stream or on a read
			// error, so only that first chunk becomes the response.
			while( "".equals(sslRcvStr) && loopCount <= 200) {
				try {
					int readCount = fromServer.read(buf,0,2048);
					if (readCount < 0) {
						break;
					}
					sslRcvStr = new String(buf, 0, readCount);
				} catch (IOException e) {
					status = 1;
					break;
				}

				try {
					Thread.sleep(100);
				} catch(InterruptedException e) {
					e.printStackTrace();
				}

				loopCount++;
			}

			if(sslRcvStr == null || sslRcvStr.length() == 0) {
				response = "".getBytes();
				status = 1;
			} else {
				// getBytes re-encodes the text with the platform default charset, not EUC-KR.
				response = sslRcvStr.getBytes();
				status = 0;
			}

			try {
				// Errors while closing are ignored; status is already final at this point.
				socket.close();
				sock.close();
			} catch(Exception e) {}

		} catch (Exception e) {
			status = logStatus;
			return;
		}
	}
}
