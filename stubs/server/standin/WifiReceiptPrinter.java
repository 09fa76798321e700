package standin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stands in for a WiFi (network) receipt printer: a TCP listener on 127.0.0.1 (a free port; setting
 * 150 takes address()). It answers the ObmeRio.CheckPrinter handshake (GS I 0x7F and 16 challenge
 * bytes: the 16 bytes inverted) and keeps every other byte it receives.
 */
public class WifiReceiptPrinter implements Closeable {
	private final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();

	public WifiReceiptPrinter() throws IOException {
		new Thread(new Runnable() {
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket socket = server.accept();
						new Thread(new Runnable() {
							public void run() {
								serve(socket);
							}
						}).start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}).start();
	}

	public String address() {
		return "127.0.0.1:" + server.getLocalPort();
	}

	private void serve(Socket socket) {
		try {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			byte[] head = new byte[3];
			int count = 0;
			int b;
			while (count < 3 && (b = in.read()) >= 0) head[count++] = (byte) b;
			if (count == 3 && head[0] == 0x1D && head[1] == 0x49 && head[2] == 0x7F) {
				byte[] answer = new byte[16];
				for (int i = 0; i < 16; i++) answer[i] = (byte) ~in.read();
				out.write(answer);
				out.flush();
				count = 0;
			}
			received.write(head, 0, count);
			while ((b = in.read()) >= 0) received.write(b);
			socket.close();
		} catch (IOException e) {
		}
	}

	/** What the printer has received (without the handshakes), as EUC-KR text. */
	public String text() throws IOException {
		return received.toString("EUC-KR");
	}

	public void close() throws IOException {
		server.close();
	}
}
