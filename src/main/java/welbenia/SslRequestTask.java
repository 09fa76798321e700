/*
 * Runnable form of the TLS request: run sends request followed by payload over a TLS 1.2 socket
 * layered on a plain connection, then keeps the first non-empty line of the EUC-KR reply in
 * response. logStatus records how far run got, so an escaping exception leaves a code showing
 * where it stopped. The outcome goes into the static status, which all instances share, so with
 * several tasks on threads it holds whichever wrote last.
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

public class SslRequestTask implements Runnable {
	/**
	 * Codes: 999 while running, 0 on success, 16 when no line arrived, and for escaping exceptions
	 * -23 before writing, 11 while writing, 12 while flushing, 13 afterwards.
	 */
	public  static int            status;		// success '0', failed '1'
	public  byte[]                response;		// 응답 전문

	private String                host;			// 서버 IP
	private int                   port;			// 서버 Port
	private int                   requestLength;// 요청전문 Length
	private byte[]                 request;		// 요청전문 
	private byte[]                 payload;		// RDS 보낼 전문
	private int                   payloadLength;// RDS 보낼 전문 길이

	/**
	 * The response argument is ignored; the result appears in the response field after run.
	 */
	public SslRequestTask(String host, int port, byte[] request, int requestLength, byte[] payload, int payloadLength, byte[] response) {
		this.host = host;
		this.port = port;
		this.request = request;		
		this.requestLength = requestLength;
		this.payload = payload;
		this.payloadLength = payloadLength;
	}

	public void run() {
		/* Declare. */
		status   = 999;
		response = "".getBytes();
		SSLContext sslContext = null;
		BufferedReader fromServer;
		
		int logStatus=-23;
		try {
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, new TrustManager[]{new TrustAllManager()}, new SecureRandom());
			
			SSLSocketFactory sf = sslContext.getSocketFactory();
			Socket sock = new Socket();
			sock.connect(new InetSocketAddress(host, port), 5000);//connection을 확립

			SSLSocket socket = (SSLSocket)sf.createSocket(sock, host, port, true);
			socket.setEnabledProtocols(new String[]{"TLSv1.2"});
			//TLS 1.2 : ECDHE-RSA / RSA, AES-GCM (android version 21 이상에서만 설정)
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				socket.setEnabledCipherSuites(new String[]{"TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256","TLS_RSA_WITH_AES_128_GCM_SHA256"});
			}

			socket.startHandshake();

			BufferedOutputStream toServer = new BufferedOutputStream(socket.getOutputStream());
			BufferedOutputStream rawToServer = new BufferedOutputStream(sock.getOutputStream());
			sock.setSoTimeout(20000);

			logStatus=11;
			for(int i = 0; i < requestLength; i++) {
				toServer.write(request[i]);
			}
			
			//RDS 전문 보내기
			if(payloadLength>0){
				// The payload follows the request on the same TLS stream and goes out in the same
				// flush.
				for(int i = 0; i < payloadLength; i++) {
					toServer.write(payload[i]);
				}
			}

			logStatus=12;
			
			toServer.flush();
			rawToServer.flush();
			logStatus=13;
			
			
			try {
				fromServer = new BufferedReader(new InputStreamReader(socket.getInputStream(), "euc-kr" ));

			} catch (IOException e) {
				status = logStatus;
				return;
			}

			String buf = "";
			int loopCount=0;
			// Reads lines until a non-empty one arrives, skipping blank lines, for at most 201
			// reads with a 100 ms sleep after each; end of stream ends the loop.
			while( (buf == null || buf.length() == 0) && loopCount <= 200) {
				try {
					buf = fromServer.readLine();
				} catch (IOException e) {
					// Codes 14 and 15 are overwritten by the check after the loop, which always
					// ends with 0 or 16.
					status = 14;
					break;
				}
				if(buf == null) {
					break;
				}

				try {
					Thread.sleep(100);
				} catch(InterruptedException e) {
					status = 15;
				}

				loopCount++;
			}

			if(buf == null || buf.length() == 0) {
				response = "".getBytes();
				status = 16;
			} else {
				// readLine drops the line terminator, and getBytes re-encodes the text with the
				// platform default charset.
				response = buf.getBytes();
				status = 0;
			}

			try {
				socket.close();
				sock.close();
			} catch(Exception e) {}

		} catch (Exception e) {
			status = logStatus;
			return;
		}
	}
}
