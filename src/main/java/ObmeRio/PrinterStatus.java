/*
 * State that a Printer and its connection share. The public flags are set directly by whichever
 * side is busy, and the per-model rules are looked up by model name. Except for getPrinterType,
 * every rule here returns the same constant whatever the model is. Threads waiting on the
 * asynchronous USB open must wait on this object's monitor, because releaseEvent and unlockEvent
 * wake every such waiter with notifyAll.
 */
package ObmeRio;

/**
 * What a Printer and its connection share: the link flags and, by printer model, the command
 * set and the status rules.
 */
public class PrinterStatus {

	public boolean connected = false;
	public boolean querying = false;
	/**
	 * Raised by BluetoothConnection.write for the length of one write and flush.
	 */
	public boolean writing = false;
	public boolean usb_error = false;
	public String usb_error_message = "";

	/** "MPT" for the MPT models, "TP" for the others (the QR code is sent differently). */
	public String getPrinterType(String model) {
		// Example: "MPT-II" gives "MPT"; a null model or "TP-B" gives "TP".
		return model != null && model.startsWith("MPT") ? "MPT" : "TP";
	}

	public boolean isDoubleDensity(String model) {
		return false;
	}

	public boolean isPaperOut(String model) {
		return false;
	}

	public boolean isCoverOpen(String model) {
		return false;
	}

	public boolean isOverHeat(String model) {
		return false;
	}

	public boolean isCutterError(String model) {
		return false;
	}

	/** 1: the status is asked with DLE EOT 1; otherwise with ESC v. */
	public int getStatusMode(String model) {
		return 1;
	}

	/** The status byte of a ready printer (the connections turn the DLE EOT reply 0x16 into 0). */
	public int getStatusByte(String model) {
		return 0;
	}

	/** The asynchronous USB open has answered: whoever waits for it may go on. */
	public synchronized void releaseEvent() {
		notifyAll();
	}

	/** The same, once the outcome is recorded. */
	public synchronized void unlockEvent() {
		notifyAll();
	}
}
