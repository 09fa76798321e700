/*
 * Pads strings to a fixed width with a single padding character, on the left or on the right. Both
 * methods return a string that is already longer than the target unchanged. They return an empty
 * string when the padding is not exactly one character.
 */
package kr.solnelio.salsesmanagerPro;

/**
 * Basic Utility collection class for String manipulation. 
 */

public class StringPadUtil {
	static {
		String[] msr_info = { "1. MSR Type I", "2. MSR Type II", "3. MSR Type III" };
		String[] prn_info = { "1. Printer Type I", "2. Printer Type II", "3. Printer Type III" };
		
		String[] grup_i = { "1. 과세(부가세10%)", "2. 면세" };
		String[] uses = { "1. 사용", "2. 비사용" };
		String[] sconsmprice = { "1. 소비자 소득공제", "2. 사업자 지출증빙" };
		String[] sgambuntax = { "1. 대금지불", "2. 사은품 지급" };
		String[] srecytp = { "1. 현금결제 후 적립", "2. 신용결제 후 적립", "3. 현금 적립" };
	}
	
	/**
	 * Returns a String of length length by adding argument padd on its left. 
	 *
	 * @param item - A String. 
	 * @param padd - padding. 
	 * @param length - target length. 
	 *
	 * @return - Returns String of length argument length. 
	 */
	public static String padLeft(String item, String padd, int length) {
		String sret = "";
		
		// Only one-character padding is accepted, because the loop adds padd once per missing
		// position.
		if(padd.length() != 1) {
			return "";
		} else {
			// A null item throws NullPointerException here, whereas padRight treats null as empty.
			if (item.length() > length) return item;
			// Example: item "7", padd "0" and length 3 run two passes and return "007". An item
			// already of the target length runs no passes.
			for (int i = item.length(); i < length; i++) {
				sret += padd;
			}
			return sret + item;
		}
	}
	
	/**
	 * Returns a String of length length by adding argument padd on its right.
	 *
	 * @param item - A String.
	 * @param padd - padding.
	 * @param length - target length.
	 *
	 * @return - Returns a string of length length by adding padd on its
	 * right.
	 */
	public static String padRight(String item, String padd, int length) {
		String sret = "";
		
		if(padd.length() != 1) {
			return "";
		} else {
			try {
				// Null becomes empty, so padRight(null, " ", 3) returns three spaces.
				if (item == null) item = "";
				else if (item.length() > length) 
					return item;
					
				sret = item;
				for (int i = sret.length(); i < length; i++) {
					sret += padd;
				}
				return sret;

			} catch (Exception ex) {
				return "";
			}
		}
	}


}
