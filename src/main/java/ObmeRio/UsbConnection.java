/*
 * Carries printer bytes over USB bulk transfers in two stages. connect only finds a device with a
 * printer-class interface and asks for permission. The broadcast receiver registered in the
 * constructor later opens the device, picks endpoints, claims the interface and runs checkPrinter.
 * Until the receiver has done this, connection and the endpoints stay null, so transfers throw and
 * the caught exception turns them into -1. The static status object is shared with Printer:
 * writeData and readData wait on its querying flag and set its writing flag, and the receiver
 * fills in its connected and error fields.
 */
package ObmeRio;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class UsbConnection implements Connection{
	
	static {
		new ArrayList<String>();
		new ArrayList<String>();
	}
	
	UsbManager usbManager=null;
	UsbDevice usbDevice=null;
	UsbDeviceConnection connection =null;
	
	private PendingIntent permissionIntent=null;
	private Context context=null;
	
    static String model="";
    /**
     * Static, so each new instance's constructor replaces it for all instances.
     */
    public static PrinterStatus status=null;
    
	boolean connected=false;
	
	UsbEndpoint outEndpoint=null;
	UsbEndpoint inEndpoint=null;
	
	public UsbConnection(Context _context,String printerModel,PrinterStatus _status)
	{
		status=_status;
		
		context=_context;
		// The same action string is used here, in the filter and in onReceive, so the permission
		// result comes back to receiver.
		permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.android.example.SampleTest"), 0);
		
		IntentFilter filter = new IntentFilter("com.android.example.SampleTest");
        context.registerReceiver(receiver, filter);
	}

	/**
	 * Unless this is a status query, waits up to 3 seconds for a running query to finish, then
	 * gives up with -1. Returns the bulkTransfer result, so a short or failed transfer is reported
	 * as such.
	 */
	private int writeData(byte[] data, int pos, int len, boolean isQueryStatus) {

		try {
			if (!isQueryStatus) {
				int count = 0;
				while (status.querying && count < 3) {
					Thread.sleep(1000);
					count++;
				}
			}
			if (status.querying && !isQueryStatus) {
				Log.d("PRTLIB", "WriteData --> Is Querying Status.");
				return -1;
			}
			status.writing = true;
			// bulkTransfer sends from the start of the array, so the slice data[pos..pos+len) is
			// copied first; a len past the end of data throws, and the catch returns -1.
			byte[] new_data = new byte[len];
			for (int i=0;i < len;i++) {
				new_data[i] = data[pos+i];
			}
			int written = connection.bulkTransfer(outEndpoint, new_data, new_data.length, 3000);
			status.writing = false;
			return written < 0 ? -1 : written;
		} catch (Exception ex) {
			status.writing = false;
			Log.d("PRTLIB", "WriteData --> error " + ex.getMessage());
			return -1;
		}
	}

	/**
	 * Reads up to data.length bytes into the start of data, after the same wait on status.querying
	 * as writeData. Unlike writeData, it returns a negative bulkTransfer result as it is.
	 */
	private int readData(byte[] data) {

		try {
			int count = 0;
			while (status.querying && count < 3) {
				Thread.sleep(1000);
				count++;
			}
			if (!status.querying) {
				status.writing = true;
				int bytes_read = connection.bulkTransfer(inEndpoint, data, data.length, 3000);
				status.writing = false;
				return bytes_read;
			} else {
				Log.d("PRTLIB", "ReadData --> Is Querying Status.");
				return -1;
			}
		} catch (Exception ex) {
			status.writing = false;
			Log.d("PRTLIB", "ReadData --> error " + ex.getMessage());
			return -1;
		}
	}
	
	/**
	 * Handshake run from the receiver after the interface is claimed. It sends the 19-byte check
	 * command, waits 100 ms, reads up to 16 bytes, and accepts the printer only if all 16 match
	 * checkSignal.
	 */
	final boolean checkPrinter()
	{
		boolean isRightPrinter = false;
        Log.d("PRTLIB", "CheckPrinter...");
        int returnLengths=-1;
        byte[] checkSignal=new byte[16];
        byte[] command=new byte[19];
        byte[] readBytes=new byte[16];
        
        // fills the check command and the expected reply
        new CheckPrinter(command,checkSignal);
        returnLengths=write(command);
        
		if(returnLengths>0){
 		    try	{
 			    Thread.sleep(100);
 			    } catch (InterruptedException e){e.printStackTrace();}
 		     returnLengths=read(readBytes, 0, readBytes.length);
 		    if(returnLengths>0){
 			    int i=0;
 			    // readBytes starts zeroed, so after a short reply the unfilled slots are compared
 			    // as 0.
 			    while(i<16){
 				    if(checkSignal[i]!=readBytes[i]) break;
 				    i++;
 				    }
 			if(i>=16){
 				Log.d("PRTLIB", "CheckPrinter：Right Printer.");
 				isRightPrinter=true; 				
 				}
 			} 		    
 		}        
 		if(!isRightPrinter)Log.d("PRTLIB", "CheckPrinter：Not Right Printer.");
 		
 		return isRightPrinter;
	}
	
	public int write(byte[] data) {		
		// Both write overloads pass false, so every write from this class waits out a running
		// query.
		return writeData(data, 0, data.length, false);
	}
	@Override
	public int write(byte[] data, int length) {		
		return writeData(data, 0, length, false);
	}
	
	@Override
	public int read(byte[] buf, int offset, int length) {		
		// offset and length are ignored; the read fills buf from index 0 up to its full length.
		return readData(buf);
	}
	
	@Override
	public boolean isOpen() {		
		// Turns true once connect has found a printer-class device, even before permission is
		// granted or the device is opened.
		return connected;
	}
	@Override
	public boolean connect(String address) {
		
		// address is not used; the first device with a printer-class interface is chosen, and if
		// none matches, usbDevice is left at the last device listed.
		usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
		Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
		while(deviceIterator.hasNext()){
			usbDevice = deviceIterator.next();
			
			int interfaceCount = usbDevice.getInterfaceCount();
			for (int i=0; i<interfaceCount; i++)
			{
				UsbInterface iface = usbDevice.getInterface(i);
				if (iface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER)
				{
					// The permission result arrives later in receiver, so true here means the
					// request was made, not that the device is open.
					usbManager.requestPermission(usbDevice, permissionIntent);
					connected=true;
					return connected;
				}
			}

		}
		connected=false;
		return connected;
	}
	@Override
	public boolean close() {	
		// Releases nothing; disconnect is the method that closes the device.
		return true;
	}
	
	@Override
	public String getModel() {
		return model;
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
	        if ("com.android.example.SampleTest".equals(action)) {
	            // Locks on the receiver object itself.
	            synchronized (this) {
	                 if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
	                		 && usbManager != null && usbDevice != null
	                		 && usbManager.hasPermission(usbDevice)) {
	                     Log.d("PRTLIB","USB ACCESS GRANTED.");
	                    if (usbDevice != null){
	                       //  set up device communication
	                     	 connection = usbManager.openDevice(usbDevice);
	                     	 if (connection == null) {
	                     		 status.releaseEvent();
	                     		 status.connected=false;
	                     		 status.usb_error=true;
	                     		 status.usb_error_message="Can't open a device.";
	                     		 status.unlockEvent();
	                     		 return;
	                     	 }

	                     	 int interfaceCount = usbDevice.getInterfaceCount();
	                     	 for (int i=0; i<interfaceCount; i++)
	                     	 {
	                     		UsbInterface iface = usbDevice.getInterface(i);
	                     		if (iface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER)
	                     		{
		                     		 for (int j=0; j<iface.getEndpointCount(); j++)
		                     		 {
		                     			UsbEndpoint endPoint = iface.getEndpoint(j);
		                     			// Every endpoint that is not OUT becomes inEndpoint, so
		                     			// when there are several, the last one listed wins.
		                     			if ((endPoint.getDirection() == UsbConstants.USB_DIR_OUT))
		                     				outEndpoint = endPoint;
		                     			else
		                     				inEndpoint = endPoint;
		                     		 }
		                     		 // releaseEvent comes after the claim and before checkPrinter.
		                     		 // Each outcome then ends with unlockEvent, as on the
		                     		 // failed-open path above.
		                     		 boolean open_ok = connection.claimInterface(iface, true);
		                     		 status.releaseEvent();
		                     		 if (open_ok && checkPrinter()) {
		                     			 status.connected=true;
		                     			 status.usb_error=false;
		                     			 status.usb_error_message="OK";
		                     			 status.unlockEvent(); 
		                     		 } else {
		                     			 status.connected=false;
		                     			 status.usb_error=true;
		                     			 status.usb_error_message="Can't open a device.";
		                     			 status.unlockEvent(); 
		                     			 connection.close();
		                     		 }
	                     		 }
	                     	 }
	                     }
	                } 
	                 else {
	                    Log.d("PRTLIB","USB ACCESS DENIED.");
	                }
	            }
	        }
	    }
	};

	@Override
	public boolean disconnect() {
		try {
			if (usbDevice != null)
			{
				if (connection != null)
					connection.close();
				connection = null;
				usbDevice = null;
				connected = false;
			}
		    // Android throws IllegalArgumentException for a receiver that is not registered, so a
		    // second disconnect returns false.
		    context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			return false;
		}	
		return true;
	}
}
