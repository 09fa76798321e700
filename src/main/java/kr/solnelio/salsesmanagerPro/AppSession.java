/*
 * Holds one RFCOMM link to the receipt printer. connect moves the state from none to connecting
 * and starts a thread. That thread opens the socket, publishes it as connected, and then keeps
 * reading the link so that card swipes reach the woosim_msr screen. write, reset and stop share
 * this object's lock with the thread's publishing step. Any write failure or read end calls stop,
 * which puts the state back to none so that the next connect can start again.
 */
package kr.solnelio.salsesmanagerPro;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The Bluetooth print service: one serial (RFCOMM/SPP) link to the receipt printer, opened in the
 * background so that callers can poll its state.
 */
public class AppSession {
	public static final int STATE_NONE = 0;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private BluetoothSocket socket;
	private OutputStream out;
	private int state = STATE_NONE;

	public synchronized int getState() {
		return state;
	}

	/** Opens the link to the device at this address; returns at once. */
	public synchronized void connect(final String address) {
		// A second call while a link exists or is still opening does nothing, so only one connect
		// thread runs at a time.
		if (state != STATE_NONE) return;
		state = STATE_CONNECTING;
		new Thread(new Runnable() {
			public void run() {
				try {
					BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
					BluetoothSocket s = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
					s.connect();
					// The socket and stream are published under the lock, so write never sees the
					// connected state without an output stream.
					synchronized (AppSession.this) {
						socket = s;
						out = s.getOutputStream();
						state = STATE_CONNECTED;
					}
					// the printer's card reader: while woosim_msr waits for a card (msrMode "1"), what comes in is the swiped track
					try {
						byte[] msr = new byte[128];
						for (int n; (n = s.getInputStream().read(msr)) > 0; ) {
							// Only digits and '=' are kept. For example, the read "%;1234=5678?"
							// becomes "1234=5678", and the card number field gets "1234".
							final String track = new String(msr, 0, n).replaceAll("[^0-9=]", "");
							// The texts are set through post, so they change on the screen's own
							// thread. Reads that arrive while no card is awaited are dropped.
							if (ApiDemos.msrMode.equals("1") && woosim_msr.cardNoEdit != null) woosim_msr.cardNoEdit.post(new Runnable() {
								public void run() { woosim_msr.swipeEdit.setText(track); woosim_msr.cardNoEdit.setText(track.split("=")[0]); woosim_msr.swipeMode = 1; }
							});
						}
					} catch (IOException e) {
						Log.d("AppSession", "link lost: " + e);
					}
					synchronized (AppSession.this) {
						// Stops only if this thread's socket is still the current one. If the link
						// was already stopped and replaced, the newer link is left alone.
						if (socket == s) stop();
					}
				} catch (Exception e) {
					Log.d("AppSession", "connect failed: " + e);
					stop();
				}
			}
		}).start();
	}

	public synchronized void write(byte[] data) {
		if (out == null) return;
		try {
			out.write(data);
			out.flush();
		} catch (IOException e) {
			Log.d("AppSession", "write failed: " + e);
			// A failed write drops the link and returns the state to none; the data is not resent.
			stop();
		}
	}

	/** Starts a new send; the link stays open. */
	public synchronized void reset() {
		if (out == null) return;
		try {
			out.flush();
		} catch (IOException e) {
			stop();
		}
	}

	/** Ends a print job: whatever is queued goes out now. */
	public void finish() {
		// Gets its locking from reset, which is synchronized.
		reset();
	}

	public synchronized void stop() {
		try {
			// A close error is ignored, because the fields below are cleared whatever happens.
			if (socket != null) socket.close();
		} catch (IOException e) {
		}
		socket = null;
		out = null;
		state = STATE_NONE;
	}
}
