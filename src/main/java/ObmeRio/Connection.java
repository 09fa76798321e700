/*
 * The transport contract that Bluetooth, USB and WiFi links share, so a Printer can drive any of
 * them the same way.
 */
package ObmeRio;

/**
 * The link a Printer talks through (Bluetooth, USB or WiFi). write and read return the byte
 * count, or -1 when the link fails.
 */
public interface Connection {

	int write(byte[] data, int length);

	int read(byte[] buffer, int offset, int length);

	boolean connect(String address);

	boolean disconnect();

	boolean close();

	boolean isOpen();

	String getModel();
}
