/*
 * Turns print requests into raw command bytes and sends nothing itself. buildFormat packs five
 * style flags into one value. buildCommand writes a numbered command into a new 20-byte array and
 * reports, through length[0], how many leading bytes count. Printer passes length[0] as the write
 * length, so the bytes after it are never sent. The value from buildFormat is meant to go back in
 * as p1 of command type 13.
 */
package ObmeRio;

public class CommandBuilder {	

	public int buildFormat(boolean doubleWidth,boolean doubleHeight,boolean emphasized,boolean underline,boolean reverse){
		
		byte[] format=new byte[1];
		format[0]=0;
		
		if(doubleWidth){format[0] = (byte) (format[0] | 32);}
		if(doubleHeight){format[0] = (byte) (format[0] | 16);}
		if(emphasized){format[0] = (byte) (format[0] | 8);}
		if(underline){format[0] = (byte) (format[0] | 128);}
		if(reverse){format[0] = (byte) (format[0] | 1);}
		
		// Example: doubleWidth plus underline gives 32|128 = 160, which the byte cast stores as
		// -96. The int returned is therefore -96, and the (byte)p1 cast in buildCommand restores
		// the same bit pattern.
		return (int)format[0];
	}
	
	// Fills a command for the given type into a 20-byte buffer; its length goes to length[0].
	public byte[] buildCommand(int commandType, int p1,int p2,byte[] length){
		
		// Java zero-fills the array, so unused slots hold 0; any command must fit in 20 bytes.
		byte[] commands=new byte[20];
		
		// This is the default for the many three-byte commands. Cases with two or four bytes
		// overwrite it, and an unknown type gets 0, so nothing is sent.
		int len=3;
		
		switch(commandType){
			case 0: // reset
					commands[0]= 0x1b;
					commands[1]= 0x40;
					len = 2;
					break;
			case 1: // feed
					commands[0]= 0x1b;
					commands[1]= 0x4a;
					commands[2]= (byte)p1;
					break;
			case 2:
					commands[0]= 0x1d;
					commands[1]= 0x4c;
					// Like printMpt, this puts the low byte first.
					commands[2]= (byte)(p1%256);
					// For p1 = 300 this gives 44 and then 1 (44 + 1*256).
					commands[3]= (byte)(p1/256);
					len = 4;
					break;
			case 3:
					commands[0]= 0x1d;
					commands[1]= 0x57;
					commands[2]= (byte)(p1%256);
					commands[3]= (byte)(p1/256);
					len = 4;
					break;
			case 4:
					commands[0]= 0x1d;
					commands[1]= 0x42;
					commands[2]= (byte)p1;
					break;
			case 5:
				    // p2 == 1 picks the two-byte form and ignores p1; any other p2 sends the
				    // three-byte form carrying p1.
				    if(1 == p2){
					    commands[0] = 0x1b;
						commands[1] = 0x32;
						len = 2;
						break;
					}
					commands[0]= 0x1b;
					commands[1]= 0x33;
					commands[2]= (byte)p1;
					break;
			case 6:
					commands[0]= 0x1b;
					commands[1]= 0x61;
					commands[2]= (byte)p1;
					break;
			case 7:
					commands[0]= 0x1b;
					commands[1]= 0x47;
					commands[2]= (byte)p1;
					break;
			case 8: // barcode
					commands[0]= 0x1d;
					commands[1]= 0x6B;
					commands[2]= (byte)p1;
					commands[3]= (byte)p2;//number of characters
					len = 4;
					break;
			case 9:
					commands[0]= 0x1b;
					commands[1]= 0x76;
					len = 2;
					break;
			case 10: // barcode width
					commands[0]= 0x1d;
					commands[1]= 0x77;
					commands[2]= (byte)p1;
					break;
			case 11: // barcode height
					commands[0]= 0x1D;
					commands[1]= 0x68;
					commands[2]= (byte)p1;
					break;
			case 12: // barcode text position
					commands[0]= 0x1D;
					commands[1]= 0x48;
					commands[2]= (byte)p1;
					break;
			case 13: // print format
					commands[0]= 0x1b;
					commands[1]= 0x21;
					commands[2]= (byte)p1;
					break;
			case 14:
					commands[0]= 0x1b;
					commands[1]= 0x57;
					len = 2;
					break;
			case 15:
					commands[0]= 0x1b;
					commands[1]= 0x2a;
					len = 2;
					break;
			case 16:
					commands[0]= 0x1b;
					commands[1]= 0x4c;
					len = 2;
					break;
			case 17:
					commands[0]= 0x1b;
					commands[1]= 0x54;
					commands[2]= (byte)p1;
					break;
		    default:
					len = 0;
					break;
		}
		// A byte is enough here, since every length set above is between 0 and 4.
		length[0]=(byte)len;
		return commands;
	}
	
}
