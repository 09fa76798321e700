/*
 * Keeps a rolling transaction number under key TR in the properties file KIS/SN.ini on external
 * storage, and builds a signed packet with the native encryptor. saveTransactionNo clamps its
 * argument into 1..9998, writes the next number and returns the clamped one. readTransactionNo
 * recreates a missing or empty file through saveTransactionNo(1) before loading it. signPacket
 * reads a key from a file, encrypts the message through KisPadLibJNI and frames the result, while
 * the two padding helpers stand apart.
 */
package welbenia;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class SerialNumberStore {

	
	// 저장된 트랜잭션 번호 읽기
	public static int readTransactionNo() {
		
		String sdcPath     = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		File   f           = new File(sdcPath + "/KIS/SN.ini");
		// A missing or empty file is replaced by saveTransactionNo(1), which stores TR=2, so the
		// read below then returns 2.
		if(f.isFile()){
			if(f.length() == 0){
				f.delete();
				saveTransactionNo(1);
			}
		}else{
			saveTransactionNo(1);
		}
		
		// 시리얼넘버 값 읽어들이기	
		Properties sn           = new Properties();
		FileInputStream fin     = null;
		
		try {
			fin     = new FileInputStream(sdcPath + "/KIS/SN.ini");			
			// If the file cannot be opened or loaded, the method returns 1 and leaves the file as
			// it is.
			sn.load(fin);
			fin.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return 1;
		} catch (IOException e) {
			e.printStackTrace();
			return 1;
		}

		int transactionNo = 1;
		
		try {
			// A missing TR key makes getProperty return null, which parseInt rejects with
			// NumberFormatException, so this case also returns 1.
			transactionNo = Integer.parseInt(sn.getProperty("TR"));
		} catch(NumberFormatException ie) {
			ie.printStackTrace();
			return 1;
		}
		
		// Results stay in 1..9998: a stored 9999 or higher, or zero or below, reads back as 1.
		if(transactionNo >= 9999) {
			transactionNo = 1;
		}

		if(transactionNo <= 0) {
			transactionNo = 1;
		}



		return transactionNo;
	}
	
	public static int saveTransactionNo(int transactionNo) {
		
		String sdcPath     = Environment.getExternalStorageDirectory().getAbsolutePath();
		File   f           = new File(sdcPath + "/KIS");
		// Creates only the KIS directory itself; the result is not checked, and an existing
		// directory is fine.
		f.mkdir();
		
		// Same clamp as the reader, applied before the increment: saving 9998 stores 9999 and
		// returns 9998, while saving 9999 stores 2 and returns 1.
		if(transactionNo >= 9999) {
			transactionNo = 1;
		}

		if(transactionNo <= 0) {
			transactionNo = 1;
		}
		
		// 시리얼넘버 값 저장하기
		Properties sn           = new Properties();
		FileOutputStream fos    = null;
		// The stored value is always one more than the value returned.
		sn.put("TR", Integer.toString(transactionNo+1));

		try {
			fos = new FileOutputStream(sdcPath + "/KIS/SN.ini");
			// A failure inside store is only printed; the stream is still closed and the method
			// returns normally.
			try {
				sn.store(fos, "Transaction No");
			} catch (IOException e) {
				e.printStackTrace();
			}
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Every path returns the clamped number, whether or not the file was written.
			return transactionNo;
		} catch (IOException e) {
			e.printStackTrace();
			return transactionNo;
		}
		
		return transactionNo;
	}
	
	// Package
	public static int signPacket(byte[] packet, int[] packetLength, String message, String action, String filePath, int keylen) {
	
		/* Declare. */
		byte[]  keybuff        = new byte[1024];
		int     ret            = 0;
		
		// privateKey 읽어오기
		if(action != null && action.equals("B") && keylen > 0) {
			FileInputStream fin;
			
			try {
				fin = new FileInputStream(filePath);
			} catch(FileNotFoundException fe) {
				// Return codes: -1 when the key file is missing, too short or unreadable, 3 when
				// the key bytes are all zero, and otherwise the encrypted length.
				return -1;
			}
			
			try {
				int temp = fin.available();
				// available() must report at least 1086 bytes: 62 before the key plus the 1024 key
				// bytes.
				if(temp < 62 + 1024){
					fin.close();
					return -1;
				}
				byte[] tempBuf = new byte[temp];
	
				while(fin.read(tempBuf) != -1){}
				fin.close();
				
				// 키는 파일의 62번째 바이트부터 1024바이트
				System.arraycopy(tempBuf,62,tempBuf,0,1024);
				
				ret=0;
				// ret becomes 9 at the first non-zero key byte; if it stays 0, the whole key
				// region is zero.
				for(int i=0;i<1024;i++){
					if(tempBuf[i]!=0){
						ret=9;
						break;
					}
				}
				if(ret==0){
					return 3;
				}
				System.arraycopy(tempBuf,0,keybuff,0,1024);

				// 사설인증서 전자서명
				byte[] encData  = new byte[2*1024];

				int encLength   = 0;

				KisPadLibJNI jniApp = new KisPadLibJNI();	
				byte[] plainData = new byte[message.getBytes().length];
				plainData = message.getBytes();
				// Passes a 2048-byte output buffer with 0 as its length, the message bytes with a
				// fixed length of 81, and the 1024-byte key with 1024 as key_bit_len; the return
				// value is used as the encrypted length.
				encLength = jniApp.GFEncrypt(encData, 0, plainData, 81, keybuff, 1024);
				
				// Builds an 8-byte header, e.g. an encLength of 128 gives SIGK0128, which is why
				// the encrypted bytes start at offset 8.
				String tmpStr = String.format("SIGK" + "%04d", encLength);

				byte[] headTail = new byte[tmpStr.getBytes().length + 1];
				System.arraycopy(tmpStr.getBytes(), 0, packet, 0, tmpStr.getBytes().length);
				System.arraycopy(encData,           0, packet, 8, encLength);

				// packet must hold at least encLength + 9 bytes: the header, the data and the
				// check byte appended below.
				packetLength[0] 	= 8+encLength;

				// add byte
				byte[] readbytes = new byte[1];
				int i;
				// The check byte XORs packet[13] through packet[packetLength-2], then XORs
				// packet[i] with i left at packetLength-13, then sets bit 0x20; with encLength
				// 128, packetLength is 136, the loop covers indices 13 to 134 and the extra byte
				// is packet[123].
				for(i=1;i<packetLength[0]-13;i++) {
					readbytes[0] = (byte) (readbytes[0] ^ packet[(i-1)+13]);
				}
				readbytes[0] = (byte) (readbytes[0] ^ packet[i]);
				readbytes[0] = (byte) (readbytes[0] | 0x20);
				// The check byte is appended after the data and counted in packetLength, but the
				// return value stays encLength.
				packet[packetLength[0]] = readbytes[0];

				packetLength[0]++;

				return encLength;
			} 
			catch(IOException ie) {
				return -1;
			}
		}

		// Reached when action is not "B" or keylen is not positive; packet and packetLength are
		// left unchanged.
		return 0;
	}
	
	/**
	 * Returns exactly len characters starting at startIdx, padding with spaces past the end, e.g.
	 * ("AB", 1, 3) pads to "AB  " and yields "B  "; a negative startIdx or len returns str
	 * unchanged.
	 */
	public static String substringPadded(String str, int startIdx, int len) {
		if (startIdx < 0 || len < 0) {
			return str;
		}
		return padRight(str, " " , startIdx + len).substring(startIdx, startIdx + len);
	}

	public static String padRight (String src, String padWith, int length) {
		// padWith must be a single character or the result is empty; a src already as long as
		// length or longer comes back as is.
		if (padWith.length() != 1) {
			return "";
		} else if (src.length() > length){
			return src;
		} else {
			String dest = src;
			for (int i = src.length(); i < length; i++) {
				dest += padWith;
			}
			return dest;
		}
	}
}
