/*
 * Talks to a network printer over a plain TCP socket. connect parses a "host,port" string, opens
 * the socket, and counts as open only if verifyPrinter gets the expected 16-byte reply. Reads and
 * writes go through readBytes and writeBytes, which work with the shared PrinterStatus: they wait
 * up to three seconds while status.querying is set, and they raise status.writing during the
 * transfer. The socket, host, port, identifier and status fields are static, so every instance
 * shares them, while the streams and the opened flag belong to each instance.
 */
package ObmeRio;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class WifiConnection implements Connection {

    private static Socket socket;

    /**
     * Static and reassigned by each constructor call, so all instances read the status passed to
     * the most recent one.
     */
    public static PrinterStatus status;

    private InputStream input;
    private OutputStream output;

    /**
     * Holds the ID from the most recent constructor call and is what getModel returns; connect's
     * parameter of the same name shadows it, so connecting never changes it.
     */
    private static String identifier = "";
    private boolean opened = false;

    private static String host = "";

    private static int port;

    public WifiConnection(Context context, String ID, PrinterStatus status) {

        List<byte[]> cmdlist = new ArrayList<byte[]>();
        this.status = status;
        identifier = ID;
    }

    /**
     * Copies len bytes starting at offset into a fresh array, then writes and flushes it. Returns
     * len on success, or -1 if status is still querying or on any IOException or interruption.
     * Requires offset + len to be at most data.length. When isjoin is true the querying wait and
     * check are both skipped; the public write methods here always pass false.
     */
    private int writeBytes(byte[] data, int offset, int len, boolean isjoin) {
        try {

            if (isjoin == false) {
                // wait max 3 seconds
                for (int i = 0; status.querying == true && i < 3; i++) {
                    Thread.sleep(1000);
                }
            }

            // Still querying after about three seconds, so this gives up rather than writing
            // alongside the status query.
            if (status.querying == true && isjoin == false) {
                Log.d("PRTLIB", "WriteData --> Is Querying Status.");
                return -1;
            }

            // status.writing is cleared on the success path and in each catch, so it does not stay
            // set after a caught I/O error.
            status.writing = true;

            byte[] buffer = new byte[len];

            for (int i = 0; i < len; i++) {
                buffer[i] = data[i + offset];
            }

            output.write(buffer, 0, len);
            output.flush();

            status.writing = false;

            return len;
        } catch (IOException e) {
            status.writing = false;
            Log.d("PRTLIB", "WriteData --> error " + e.getMessage());
        } catch (InterruptedException e1) {
            status.writing = false;
            Log.d("PRTLIB", "WriteData --> time sleep error " + e1.getMessage());
        }

        return -1;
    }

    /**
     * Uses the same three-second querying wait as writeBytes, with no bypass flag. Returns the
     * count from InputStream.read, which is -1 at end of stream, or -1 when busy or on an
     * exception.
     */
    private int readBytes(byte[] buffer, int offset, int len) {
        try {

            // wait max 3 seconds
            for (int i = 0; status.querying == true && i < 3; i++) {
                Thread.sleep(1000);
            }

            if (status.querying != true) {
                status.writing = true;
                int ret = input.read(buffer, offset, len);
                // Only index 0 is checked, whatever offset is; a leading 0x16 byte is replaced by
                // 0 before the caller sees it.
                if (buffer[0] == 0x16) {
                    buffer[0] = 0;
                }

                status.writing = false;

                return ret;
            } else {
                Log.d("PRTLIB", "ReadData --> Is Querying Status.");
                return -1;
            }

        } catch (IOException e) {
            status.writing = false;
            Log.d("PRTLIB", "ReadData --> error " + e.getMessage());
            return -1;
        } catch (InterruptedException e1) {
            Log.d("PRTLIB", "ReadData --> time sleep error " + e1.getMessage());
            status.writing = false;
            return -1;
        }

    }

    /**
     * Handshake: sends the 19-byte txbuffer, waits 100 ms, then reads up to 16 bytes into
     * rxbuffer. txbuffer and buffer are passed to the CheckPrinter constructor first, and buffer
     * is the expected reply. A failed write, a failed read, or any differing byte yields false.
     */
    private boolean verifyPrinter() {
        Log.d("PRTLIB", "CheckPrinter...");
        byte[] buffer = new byte[16];
        byte[] txbuffer = new byte[19];
        byte[] rxbuffer = new byte[16];

        CheckPrinter checkPrinter = new CheckPrinter(txbuffer, buffer);

        if (this.write(txbuffer) > 0) {

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (this.read(rxbuffer, 0, rxbuffer.length) > 0) {

                // All 16 positions are compared even if read returned fewer bytes, so unfilled
                // positions, still zero, must match buffer too.
                for (int i = 0; i < rxbuffer.length; i++) {

                    if (buffer[i] != rxbuffer[i]) {
                        Log.d("PRTLIB", "CheckPrinter：Not Right Printer.");
                        return false;
                    }
                }

                Log.d("PRTLIB", "CheckPrinter：Right Printer.");
                return true;
            }

        }

        Log.d("PRTLIB", "CheckPrinter：Not Right Printer.");
        return false;

    }

    public int write(byte[] buffer) {
        return writeBytes(buffer, 0, buffer.length, false);
    }

    @Override
    public int write(byte[] buffer, int len) {
        return writeBytes(buffer, 0, len, false);
    }

    @Override
    public int read(byte[] buffer, int offset, int len) {
        return readBytes(buffer, offset, len);
    }

    @Override
    public boolean isOpen() {
        return opened;
    }

    @Override
    public boolean connect(String identifier) {

        // The identifier must be "host,port"; for "p1,9100" the host becomes "p1" and the port
        // 9100. A missing comma or a non-numeric port throws out of this method, because only
        // socket exceptions are caught below.
        host = identifier.split(",")[0];
        port = Integer.parseInt(identifier.split(",")[1]);

        opened = false;

        // An empty host or a non-positive port returns false without opening a socket.
        if (host.length() <= 0 || 0 >= port)
            return opened;

        try {
            socket = new Socket(host, port);
            input = socket.getInputStream();
            output = socket.getOutputStream();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // Short pause before the handshake; from here on, opened is decided solely by
        // verifyPrinter's result.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        opened = verifyPrinter();

        Log.d("PRTLIB", "OpenPort --> connect Check Array Is Wrong!");

        return opened;
    }

    public void clear() {
    }

    @Override
    public String getModel() {
        return identifier;
    }

    @Override
    public boolean disconnect() {
        return close();
    }

    @Override
    public boolean close() {

        // Closes input, then output, then the socket, nulling each so a repeated close skips it.
        // An IOException from any of them returns false at once, leaving the ones after it
        // untouched. The 500 ms sleep runs only when all closes succeed.
        try {
            if (input != null) {
                input.close();
                input = null;
            }

            if (output != null) {
                output.close();
                output = null;
            }

            if (socket != null) {
                socket.close();
                socket = null;
            }

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
