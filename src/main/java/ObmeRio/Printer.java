/*
 * Sends printer commands over one Connection, which the constructor picks from a transport name,
 * and builds most byte sequences with CommandBuilder. context, status and model are static, so all
 * Printer instances share them and the latest constructor wins. status is also handed to the
 * connection, which updates it. connect must run before bitmaps are printed, because it copies the
 * model's double-density setting into the field printBitmap reads. Most print methods write their
 * commands in order and stop with false at the first write that returns -1; printBitmap ignores
 * write results.
 */
package ObmeRio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class Printer implements Serializable{
	
	private static Context context;
	
	private static PrinterStatus status;
	private static String model;
	
	public WorkerThread worker=null;
	
	private Connection connection = null;
	private CommandBuilder commands=null;
	
	public String charset="gb2312";	
	
	private boolean doubleDensity=false;
	
	public Printer(Context _context,String connectType,String printerModel){	
		
		new Handler();
		
		commands=new CommandBuilder();
		context=_context;
		model=printerModel;
		status=new PrinterStatus();
		
		// A type other than these three names leaves connection null; connect then returns false
		// and release does nothing.
		if (connectType.equals("Bluetooth")){			
			connection=new BluetoothConnection(context,model,status);
		}
		else if (connectType.equals("USB")){
			connection=new UsbConnection(context,model,status);			
		}
		else if (connectType.equals("WiFi")){

			connection=new WifiConnection(context,model,status);
		}
	}

	/**
	 * Sends alignment, left margin, an optional language setting, cell size, level, a fixed
	 * five-byte command, the text in charset and a closing 0 byte, each as a separate write. The
	 * range checks sit between the writes, so an out-of-range margin returns false after alignment
	 * has already gone out. Encoding failures and other exceptions also end in false.
	 */
	private boolean printMpt(int printAlign, int leftMargin, int language, int cell, int level, String text) {
		int bytes_written = -1;
		try 
		{
			byte[] cmds=new byte[9];

			if (printAlign < 0 || printAlign > 2)
				return false;
			cmds[0]=(byte)0x1b;
			cmds[1]=(byte)0x61;
			cmds[2]=(byte)printAlign;
			bytes_written  = connection.write(cmds, 3);
			if(bytes_written == -1 ) // write failed
				return false;
			
			if (leftMargin < 0 || leftMargin > 48)
				return false;
			cmds[0]=(byte)0x1d;
			cmds[1]=(byte)0x4c;
			// The margin is sent in units of 8, low byte first: 48 becomes 384, sent as 0x80 then
			// 0x01.
			cmds[2]=(byte)(leftMargin*8 & 0xff);
			cmds[3]=(byte)((leftMargin*8 >>8)& 0xff);
			bytes_written  = connection.write(cmds, 4);
			if(bytes_written == -1 ) // write failed
				return false;

			// Only model MPT58 skips the language step.
			if(!getModel().equals("MPT58"))
			{
				cmds[0]= 0x1d;
				cmds[1]= 0x28;
				cmds[2]= 0x6b;
				cmds[3]= 0x4;
				cmds[4]= 0;
				cmds[5]= 0x31;
				cmds[6]= 0x41;
				cmds[7]= (byte)language;
				cmds[8]= 0;
				bytes_written  = connection.write(cmds, 9);
				if(bytes_written == -1 ) // write failed
					return false;
			}
			
			cmds[0]= 0x1d;
			cmds[1]= 0x28;
			cmds[2]= 0x6b;			
			cmds[3]= 0x3;
			cmds[4]= 0;			
			cmds[5]= 0x31;
			cmds[6]= 0x43;		    
			cmds[7]= (byte)cell;
			bytes_written  = connection.write(cmds, 8);
			if(bytes_written == -1 ) // write failed
				return false;
					
			cmds[0]= 0x1d;
			cmds[1]= 0x28;
			cmds[2]= 0x6b;
			cmds[3]= 0x3;
			cmds[4]= 0;
			cmds[5]= 0x31;
			cmds[6]= 0x45;		    
			cmds[7]= (byte)level;
			bytes_written  = connection.write(cmds, 8);
			if(bytes_written == -1 ) // write failed
				return false;

			cmds = new byte[]{0x1d, 0x6b, 0x20, 0x01, 0x01};			
			bytes_written  = connection.write(cmds, cmds.length);
			if(bytes_written == -1 ) // write failed
				return false;
			
			byte[] text_bytes = text.getBytes(charset);
			bytes_written  = connection.write(text_bytes, text_bytes.length);
			if(bytes_written == -1 ) // write failed
				return false;
			// The text is followed by a single 0 byte, sent as its own write.
			cmds = new byte[]{0};
			bytes_written = connection.write(cmds, cmds.length);
			if(bytes_written == -1 ) // write failed
				return false;
		}catch(Exception ex) {
			return false;
		}
		return true;
	}

	/**
	 * Runs the same alignment, margin, cell and level steps as printMpt, but always sends the
	 * language step. The text then goes through a store command with a computed length, followed
	 * by a final command that reuses that header.
	 */
	private boolean printTp(int printAlign, int leftMargin, int language, int cell, int level, String text) {
		int bytes_written = -1;
		try 
		{
			byte[] cmds = new byte[9];

			if (printAlign < 0 || printAlign > 2)
				return false;
			cmds[0]=(byte)0x1b;
			cmds[1]=(byte)0x61;
			cmds[2]=(byte)printAlign;
			bytes_written  = connection.write(cmds, 3);
			if(bytes_written == -1 ) // write failed
				return false;

			if (leftMargin < 0 || leftMargin > 48)
				return false;
			cmds[0]=(byte)0x1d;
			cmds[1]=(byte)0x4c;
			cmds[2]=(byte)(leftMargin*8 & 0xff);
			cmds[3]=(byte)((leftMargin*8 >>8)& 0xff);
			bytes_written  = connection.write(cmds, 4);
			if(bytes_written == -1 ) // write failed
				return false;
			
			cmds[0]= 0x1d;
			cmds[1]= 0x28;
			cmds[2]= 0x6b;
			cmds[3]= 0x4;
			cmds[4]= 0;
			cmds[5]= 0x31;
			cmds[6]= 0x41;
			cmds[7]= (byte)language;
			cmds[8]= 0;
			bytes_written  = connection.write(cmds, 9);
			if(bytes_written == -1 ) // write failed
				return false;
			
			cmds[0]= 0x1d;
			cmds[1]= 0x28;
			cmds[2]= 0x6b;
			cmds[3]= 0x3;
			cmds[4]= 0;
			cmds[5]= 0x31;
			cmds[6]= 0x43;		    
			cmds[7]= (byte)cell;
			bytes_written  = connection.write(cmds, 8);
			if(bytes_written == -1 ) // write failed
				return false;
			
			cmds[0]= 0x1d;
			cmds[1]= 0x28;
			cmds[2]= 0x6b;
			cmds[3]= 0x3;
			cmds[4]= 0;
			cmds[5]= 0x31;
			cmds[6]= 0x45;		    
			cmds[7]= (byte)level;
			bytes_written  = connection.write(cmds, 8);
			if(bytes_written == -1 ) // write failed
				return false;

			cmds[0]= 0x1d;
			cmds[1]= 0x28;
			cmds[2]= 0x6b;
			// The declared length counts the encoded text bytes plus 3, sent as a low byte and
			// then a high byte.
			int store_len = text.getBytes(charset).length + 3;
			// For "ABC" store_len is 3 + 3 = 6, so these bytes are 0x06 then 0x00.
			cmds[3]= (byte)(store_len & 0xff);
			cmds[4]= (byte)((store_len >> 8) & 0xff);
			cmds[5]= 0x31;
			cmds[6]= 0x50;
			cmds[7]= 0x30;
			bytes_written  = connection.write(cmds, 8);
			if(bytes_written == -1 ) // write failed
				return false;

			byte[] text_bytes = text.getBytes(charset);
			bytes_written  = connection.write(text_bytes, text_bytes.length);
			if(bytes_written == -1 ) // write failed
				return false;
			
			// Reuses the header from the store step, changing only the length bytes and the
			// function byte, so the earlier bytes must stay as written above.
			cmds[3] = 3;
			cmds[4] = 0;
			cmds[6] = 0x51;
			bytes_written = connection.write(cmds, cmds.length);
			if(bytes_written == -1 ) // write failed
				return false;
		}catch(Exception ex) {
			return false;
		}
		return true;
	}
	
	/**
	 * Passes straight to the connection and returns its result, without the -1 check the other
	 * methods make.
	 */
	public int write(byte[] data, int length){
		return connection.write(data,length);
	}
	
	/**
	 * status.connected becomes the opposite of the result, so a failed disconnect leaves it true;
	 * the worker reference is dropped either way.
	 */
	public boolean disconnect(){
		
		boolean ok = connection.disconnect();
		status.connected = !ok;
		if (worker!=null)
			worker=null;
		return ok;
	}
	
	public boolean feedLines(int lines){
		
		Log.d("PRTLIB", "FeedLines...");
		int bytes_written=-1;
		byte[] length = new byte[1];
		// Type 1 yields a three-byte command whose last byte is lines cast to a byte, so counts
		// above 255 wrap.
		byte[] command = commands.buildCommand(1, lines, 0, length);
		bytes_written  = connection.write(command, length[0]);
		if(bytes_written == -1 ) // write failed
			return false;
		
		return true;
	}
	
	public boolean printText(int printAlign, int leftMargin, int language, int cell, int level, String text){
		boolean bResult = false;
		model = getModel();
		// Any printer type other than TP or MPT sends nothing and returns false.
		String printerType = status.getPrinterType(model);
		if (printerType.equals("TP"))
			bResult = printTp(printAlign, leftMargin, language, cell, level, text);
		else if (printerType.equals("MPT"))
			bResult = printMpt(printAlign, leftMargin, language, cell, level, text);
		return bResult;
	}
	
	public boolean printBarcode(int barType, int barWidth, int barHeight, int barHRI, String codeData){
		
		Log.d("PRTLIB", "PrintBarcode...");
		int bytes_written=-1;

		// Out-of-range inputs are replaced, not rejected: width outside 1..4 becomes 2, height of
		// 0 or less becomes 36, and HRI outside 0..2 becomes 2.
		if(barWidth<=0 || barWidth>4)
			barWidth=2;
	
		byte[] length = new byte[1];
		byte[] command=commands.buildCommand(10,barWidth , 0, length);
		bytes_written  = connection.write(command, length[0]);
		if(bytes_written == -1 ) // write failed
			return false;
		
		// Debug output of the first three command bytes in hex to standard output; it has no
		// effect on what is sent.
		System.out.println("BTP_barWidth "+command.length);
		for(int i=0;i<3;i++){
			int value = command[i]&0xFF; // convert bytes to unsigned, ensures all values are positive
			System.out.print(Integer.toHexString(value)+" ");
		}
		System.out.println();		
		
		if(barHeight<=0)
			barHeight=36;
		
		length = new byte[1];
		command=commands.buildCommand(11,barHeight , 0, length);
		bytes_written  = connection.write(command, length[0]);
		if(bytes_written == -1 ) // write failed
			return false;
		
		System.out.println("BTP_barHeight "+command.length);
		for(int i=0;i<3;i++){
			int value = command[i]&0xFF; // convert bytes to unsigned, ensures all values are positive
			System.out.print(Integer.toHexString(value)+" ");
		}
		System.out.println();
		
		if(barHRI<0 || barHRI>2) barHRI=2;
		
		length = new byte[1];
		command=commands.buildCommand(12,barHRI , 0, length);
		bytes_written  = connection.write(command, length[0]);
		if(bytes_written == -1 ) // write failed
			return false;
		
		System.out.println("BTP_barHRI "+command.length);
		for(int i=0;i<3;i++){
			int value = command[i]&0xFF; // convert bytes to unsigned, ensures all values are positive
			System.out.print(Integer.toHexString(value)+" ");
		}
		System.out.println();
		
		
		length = new byte[1];
		// p2 becomes the count byte, taken from codeData.length(), which counts characters.
		command=commands.buildCommand(8,  barType, codeData.length(),length);
		bytes_written  = connection.write(command, length[0]);
		if(bytes_written == -1 ) // write failed
			return false;
		
		System.out.println("BTP_barCode "+command.length);
		for(int i=0;i<3;i++){
			int value = command[i]&0xFF; // convert bytes to unsigned, ensures all values are positive
			System.out.print(Integer.toHexString(value)+" ");
		}
		System.out.println();
		
		// Encoded with the platform default charset, not the charset field used by sendString and
		// printText.
		byte[] text=codeData.getBytes();
		bytes_written  = connection.write(text, text.length);
		if(bytes_written == -1 ) // write failed
			return false;	
		
		System.out.println("BTP_barSTR "+text.length);
		for(int i=0;i<text.length;i++){
			int value = text[i]&0xFF; // convert bytes to unsigned, ensures all values are positive
			System.out.print(Integer.toHexString(value)+" ");
		}
		System.out.println();
		
		
		return true;
	}
	
	
	/**
	 * Prints the bitmap in horizontal bands of 8 rows, or 24 in double density, one raster command
	 * per band, and sleeps delay milliseconds after each band. Line spacing is set to 0 first and
	 * restored at the end, so the bands touch. Write results are not checked, and any non-null
	 * bitmap returns true.
	 */
	public boolean printBitmap(Bitmap bitmap, int delay) {
		if (bitmap == null)
			return false;
		
        byte[] cmds = new byte[10];
		int i,k,bv,offset;
		int bytes_written = -1;
		
		int actual_width=0;
        int actual_height=0;
		
		byte[] band=null;
		
	    // set line spacing to 0 while printing the bitmap bands.
		cmds[0] = (byte) 27;
		cmds[1] = (byte) 51;
		cmds[2] = (byte) 0;		
		bytes_written = connection.write(cmds, 3);
		
	    // cycle through the input a full bitmap band at a time.
		int location=0;
		
		// Rows per band. Each column of a band takes max_band/8 bytes, so 1 or 3.
		int max_band = doubleDensity?24:8;
		
		while(location < bitmap.getHeight()){
			actual_width = bitmap.getWidth();
			actual_height = bitmap.getHeight();		
			if(location < actual_height) {
				int height = actual_height-location;
				// For a 20-row bitmap in single density, the bands start at rows 0, 8 and 16, and
				// the last band is 4 rows high; bits for the missing rows stay 0.
				height = (height>max_band)? max_band:height;
				// Five header bytes, the column data and a trailing newline: a 100-pixel-wide
				// bitmap in double density needs 100*3 + 6 = 306 bytes.
				band = new byte[actual_width*(max_band/8)+6]; // actual toPrint data
				for(i=0; i<band.length; i++)
					band[i] = 0;
				band[0] = (byte) 27;
				band[1] = (byte) 42;
				// The mode byte is 1 normally and 33 (1|32) in double density.
				band[2] = doubleDensity?(byte)(1|32):1;
				// Width in pixels, low byte first: 300 gives 44 and then 1.
				band[3] = (byte) (actual_width % 256);
				band[4] = (byte) (actual_width / 256);
				k = 0; // column index.
				i = 5; // offset of first band entry.
		    	int[] pixels = new int[actual_width * height];
		    	int pix;
		    	bitmap.getPixels(pixels, 0, actual_width,0,location,actual_width, height);
		    	for(k=0; k<actual_width; k++){
		    		offset = 0;
		            bv=0;
		            // bv counts 1..8 within the current byte, and the ninth row moves i to the
		            // next byte of the same column. The bit set is 1<<(8-bv), so the band's top
		            // row lands in the most significant bit.
		            while(offset<height){ // fill one band column.
		                bv++;
		                if(bv>8){
		                    i=i+1; // select the next band byte to fill.
		                    bv=1; // restart at the top bit
		                }
		                
		                // pixels holds only this band, starting at row location, so offset counts
		                // rows within the band.
		                pix=pixels[(offset*actual_width)+k];
		                // Pure white and mostly transparent pixels are skipped outright; any other
		                // pixel sets a bit when the mean of its RGB values is below 128.
		                if(pix!=0xFFFFFFFF && Color.alpha(pix)>127) {
		                	// OR in the bit if the pixel is dark
		                	if((Color.red(pix)+Color.green(pix)+Color.blue(pix))/3 < 128)
		                		band[i] |= (byte) (1 << (8-bv));
		                }
		                offset++;
		            } // while each entry of a column.
		    		
		            // Jumps to the next column's fixed slot whatever i reached: with 3 bytes per
		            // column, column k starts at 5+3k.
		            i = 5+((k+1)*(max_band/8)); // select the starting offset of the next column.
		    	}

		    	// This last byte comes after all column data, so the newline does not overwrite
		    	// any pixels.
		    	band[band.length -1] = '\n';
			} else
				break;
	
			if(band==null) break;		
			
		    bytes_written = connection.write(band,band.length);
	    	
		    // Advances by a full band height even after a short final band, which ends the loop.
		    location = location + (doubleDensity?24:8);
		    try {
				// An interrupt is swallowed and printing goes on with the next band.
				Thread.sleep(delay);
			} catch (InterruptedException e) {}
		} 
		
	    // Restore print line spacing.
		cmds[0] = (byte) 27;
		cmds[1] = (byte) 50;		
		bytes_written = connection.write(cmds, 2);
		return true;
	}	
	
	/**
	 * The address goes to the connection unchanged. doubleDensity is looked up here from the
	 * stored model, so printBitmap uses the setting from the most recent connect.
	 */
	public boolean connect(String address){
		
		if(connection==null) return false;
		
		doubleDensity=status.isDoubleDensity(model);
		status.connected=connection.connect(address);
		
		return status.connected;
	}
	
	public boolean cutPaper(boolean fullCut){
		
		int bytes_written=-1;		
		
		// Only the last byte differs: 0 for a full cut, 1 otherwise.
		if(fullCut){
			byte[] command=new byte[]{0x1D,0x56,0x00};
			bytes_written = connection.write(command,command.length);
			if(bytes_written == -1 ) // write failed
				return false;
		}
		else{
			byte[] command=new byte[]{0x1D,0x56,0x01};
			bytes_written = connection.write(command,command.length);
			if(bytes_written == -1 ) // write failed
				return false;
		}	
		
		return true;
	}
	
	public boolean setFormat(boolean doubleWidth,boolean doubleHeight,boolean emphasized,boolean underline,boolean reverse){
		
		Log.d("PRTLIB", "FormatString...");
		
		int bytes_written=-1;
		
		// With no flag set, nothing is sent and true is returned, so this method never sends a
		// command that clears an earlier format.
		if(!doubleWidth && !doubleHeight && !emphasized && !underline && !reverse)
			return true;
		
		byte[] length = new byte[1];
			
		int format = commands.buildFormat(doubleWidth, doubleHeight, emphasized, underline, reverse);
		
		// Type 13 carries the packed flag value as its third byte.
		byte[] command = commands.buildCommand(13, format,0 ,length);		
		
		bytes_written = connection.write(command,length[0]);
			if(bytes_written == -1 ) // write failed
				return false;
		
		return true;
	}
	
	
	public String getModel(){
		return connection.getModel();
	}
	
	/**
	 * Encoding problems come out as the declared exception rather than as false.
	 */
	public boolean sendString(String str_data) throws UnsupportedEncodingException{
		
		Log.d("PRTLIB", "SendString...");
		int bytes_written=-1;
		
		byte[] data=str_data.getBytes(charset);
		bytes_written = connection.write(data,data.length);
		if(bytes_written == -1 ) // write failed
			return false;

		return true;
	}

	/**
	 * Unlike disconnect, this leaves status.connected unchanged.
	 */
	public void release(){
		if(connection==null)
			return;
		connection.close();
	}
	
	public boolean isConnected() {
		return connection.isOpen();
	}
	
	/**
	 * Each status check passes the model the connection currently reports to the shared status
	 * object.
	 */
	public boolean isPaperOut(){
		return status.isPaperOut(getModel());
	}
	
	public boolean isCoverOpen(){
		return status.isCoverOpen(getModel());
	}
	
	public boolean isOverHeat(){
		return status.isOverHeat(getModel());
	}
	
	public boolean isCutterError(){
		return status.isCutterError(getModel());
	}	
	
	public int queryStatus() {		

		model = getModel();
		int result;
		
		// inputs starts at 0 and keeps that value if the read fills nothing, so a silent printer
		// is judged by comparing 0 with the expected byte.
		byte[] inputs = new byte[1];
		byte[] tpQuery = new byte[]{0x1b,0x76};
		byte[] mptQuery = new byte[]{0x10,0x04,0x01};
		
		// Status mode 1 selects the three-byte query and any other mode the two-byte one; either
		// way a single reply byte is read.
		if (status.getStatusMode(model) == 1) {
			connection.write(mptQuery, mptQuery.length);
			connection.read(inputs, 0, inputs.length);
		}
		else {
			connection.write(tpQuery, tpQuery.length);
			connection.read(inputs, 0, inputs.length);
		}
		
		// 3 when the returned status byte is not the expected one, 0 otherwise
		if (inputs[0] != (byte)(status.getStatusByte(model)))
			result = 3;
		else
			result = 0;
		
		return result;
	}
	
	public boolean reset(){
		
		Log.d("PRTLIB", "Reset...");
		
		int bytes_written=-1;
		
		byte[] length = new byte[1];
		// Type 0 is the two-byte reset, so length[0] is 2.
		byte[] command=commands.buildCommand(0,0,0,length);
		
		bytes_written = connection.write(command,length[0]);
	
		if(bytes_written == -1 ) // write failed
			return false;
		
		return true;
	}
}
