/*
 * A serial Bluetooth link that implements Connection for the printer stack. connect opens an
 * RFCOMM socket to the given address and keeps its two streams. write and read then use those
 * streams and return -1 once the link is gone. Writes raise the shared PrinterStatus.writing flag
 * while they run. close drops the streams before the socket, so isOpen turns false even if closing
 * the socket fails.
 */
package ObmeRio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Serial (RFCOMM, SPP) link to a Bluetooth printer at its address.
 */
public class BluetoothConnection implements Connection {

	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final String model;
	private final PrinterStatus status;
	/**
	 * Set by connect and cleared by close. The non-null output stream is what isOpen reports.
	 */
	private BluetoothSocket socket;
	private InputStream input;
	private OutputStream output;

	public BluetoothConnection(Context context, String model, PrinterStatus status) {
		this.model = model;
		this.status = status;
	}

	@Override
	public boolean connect(String address) {
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			// An ongoing device scan slows an RFCOMM connect, so the scan is stopped first.
			adapter.cancelDiscovery();
			socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
			// Blocks until the printer accepts or the attempt fails. Any exception, including a
			// missing adapter or a bad address, ends in the catch below.
			socket.connect();
			input = socket.getInputStream();
			output = socket.getOutputStream();
			return true;
		} catch (Exception e) {
			Log.d("PRTLIB", "OpenPort --> " + e);
			// Clears whatever the failed attempt half set up, so isOpen is false after a failed
			// connect.
			close();
			return false;
		}
	}

	@Override
	public int write(byte[] data, int length) {
		if (output == null) return -1;
		try {
			// The flag stays up for the write and the flush, and the finally block lowers it on
			// success and on failure alike.
			status.writing = true;
			output.write(data, 0, length);
			output.flush();
			// On success the caller's length is reported back unchanged, as the full count
			// written.
			return length;
		} catch (IOException e) {
			Log.d("PRTLIB", "WriteData --> error " + e.getMessage());
			return -1;
		} finally {
			status.writing = false;
		}
	}

	@Override
	public int read(byte[] buffer, int offset, int length) {
		if (input == null) return -1;
		try {
			int count = input.read(buffer, offset, length);
			// the DLE EOT reply of a ready printer (0x16) reads as 0, as over WiFi
			if (count > 0 && buffer[offset] == 0x16) buffer[offset] = 0;
			return count;
		} catch (IOException e) {
			Log.d("PRTLIB", "ReadData --> error " + e.getMessage());
			return -1;
		}
	}

	@Override
	public boolean disconnect() {
		return close();
	}

	@Override
	public boolean close() {
		// The streams are cleared before the socket is closed, so that write and read return -1
		// from now on even if socket.close throws.
		input = null;
		output = null;
		try {
			if (socket != null) socket.close();
		} catch (IOException e) {
			return false;
		} finally {
			socket = null;
		}
		return true;
	}

	@Override
	public boolean isOpen() {
		return output != null;
	}

	@Override
	public String getModel() {
		return model;
	}
}
