package van;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the card VAN server that welbenia.TerminalClient reaches: TLS on 127.0.0.1:9002 (its host
 * literal is blank, which is this machine) with the self-signed key in van.p12. It answers the merchant
 * download for the merchants it holds, approves card (D1) and cash-receipt (H1) requests from their
 * terminals, and cancels (D2, H2) what it approved. Requests are TransactionRequest's record; as
 * TerminalClient's format literals are hidden (blank), the 6-char serial at 6 doesn't go out, and for a
 * signed request 2 chars after 84 neither; the fields read here come before those. The reply is the one
 * line that TransactionRequest.parseResponse cuts.
 */
public class VanServer implements Runnable {
	private static VanServer running;
	private final SSLServerSocket server;
	private final Map<String, String[]> merchants = new HashMap<String, String[]>();
	private final Map<String, String[]> approvals = new HashMap<String, String[]>();
	private int nextApproval = 30000001;
	/** Each request as it came in, and the signature image sent with each signed approval. */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	public final Map<String, byte[]> signatures = Collections.synchronizedMap(new HashMap<String, byte[]>());

	public static synchronized VanServer start() throws Exception {
		if (running == null) running = new VanServer(9002);
		return running;
	}

	private VanServer(int port) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream("stubs/server/van/van.p12"), "vanstand".toCharArray());
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, "vanstand".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(this, "van");
		thread.setDaemon(true);
		thread.start();
	}

	/** The merchant's data as the download gives it; its terminal id may then approve. */
	public synchronized void addMerchant(String businessNo, String serial, String password, String terminalId,
			String name, String address, String owner, String zone, String phone) {
		merchants.put(terminalId, new String[] { businessNo, serial, password, terminalId, businessNo, name, address, owner, zone, phone });
	}

	public void run() {
		while (true) {
			try (SSLSocket socket = (SSLSocket) server.accept()) {
				socket.setSoTimeout(5000);
				InputStream in = socket.getInputStream();
				String record = readTo(in, 3);
				received.add(record);
				String reply = record.charAt(1) == 0x1C ? download(record, in) : transaction(record, in);
				socket.getOutputStream().write(reply.getBytes("EUC-KR"));
				socket.getOutputStream().flush();
			} catch (IOException e) {
				if (server.isClosed()) return;
			}
		}
	}

	private static String readTo(InputStream in, int end) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1; ) {
			bytes.write(b);
			if (b == end) break;
		}
		return bytes.toString("EUC-KR");
	}

	/** STX FS business no FS serial FS password FS area code ... ETX, then the LRC byte. */
	private synchronized String download(String record, InputStream in) throws IOException {
		in.read();
		String[] field = record.split("\u001C");
		for (String[] m : merchants.values()) {
			if (m[0].equals(field[1]) && m[1].equals(field[2]) && m[2].equals(field[3])) {
				String[] tags = { "TRMN=", "BZNO=", "SHNM=", "SHAD=", "OWNM=", "ZONE=", "SHTL=" };
				String reply = "0000";
				for (int i = 0; i < tags.length; i++) reply += tags[i] + m[3 + i] + '\u0003';
				return reply;
			}
		}
		return "0001미등록 가맹점";
	}

	private synchronized String transaction(String record, InputStream in) throws IOException {
		int shift = record.length() < 182 ? 6 : 0;
		String type = record.substring(1, 3);
		String terminal = at(record, shift, 12, 10).trim();
		String card = at(record, shift, 23, 40).trim().split("=")[0];
		String amount = at(record, shift, 65, 9);
		String original = at(record, shift, 86, 8);
		byte[] signature = null;
		if (at(record, shift, 84, 1).equals("B")) {
			String head = new String(readBytes(in, 8), "US-ASCII");
			signature = readBytes(in, Integer.parseInt(head.substring(4)));
			in.read();
		}

		String code = "0000", message = "정상승인", approvalNo = "", issuer = type.startsWith("H") ? "국세청" : issuer(card);
		String[] merchant = merchants.get(terminal);
		String[] approved = approvals.get(original);
		if (merchant == null) {
			code = "6001";
			message = "미등록 단말기";
		} else if (type.endsWith("2") && (approved == null || !approved[0].equals(type.charAt(0) + "1")
				|| !approved[1].equals(amount) || approved[2].equals("취소"))) {
			code = "8001";
			message = "원거래 없음";
		} else {
			approvalNo = String.valueOf(nextApproval++);
			approvals.put(approvalNo, new String[] { type, amount, "" });
			if (type.endsWith("2")) approved[2] = "취소";
			if (signature != null) signatures.put(approvalNo, signature);
		}
		String now = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
		return record.substring(0, 6) + "000000" + code + pad(approvalNo, 8) + now
				+ pad(merchant == null ? "" : "KIS" + merchant[0], 15) + pad(issuer, 20) + pad(message, 40) + '\u0003' + "\n";
	}

	private static String at(String record, int shift, int position, int length) {
		int from = Math.min(position - (position >= 12 ? shift : 0), record.length());
		return pad(record.substring(from), length).substring(0, length);
	}

	private static String pad(String text, int length) {
		StringBuilder padded = new StringBuilder(text);
		while (padded.length() < length) padded.append(' ');
		return padded.toString();
	}

	private static byte[] readBytes(InputStream in, int count) throws IOException {
		byte[] bytes = new byte[count];
		for (int read = 0, n; read < count; read += n) {
			if ((n = in.read(bytes, read, count - read)) < 0) throw new IOException("short request");
		}
		return bytes;
	}

	private static String issuer(String card) {
		return card.startsWith("4") ? "VISA" : card.startsWith("5") ? "MASTER" : card.startsWith("3") ? "AMEX" : "국내카드";
	}
}
