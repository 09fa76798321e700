/*
 * Encrypts and decrypts strings with AES under a key derived from a seed string, carrying the
 * ciphertext as uppercase hex text. encrypt hashes the seed into a 16-byte key, encrypts the
 * text's bytes and hex-encodes the result. decrypt reverses each step, so both sides need the same
 * seed and the same default charset.
 */
package kr.solnelio.salsesmanagerPro;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

	public static String decrypt(String seed, String encrypted)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		final byte[] keyBytes = deriveKey(seed.getBytes());
		byte[] enc = hexToBytes(encrypted);
		byte[] result = decryptBytes(keyBytes, enc);
		return new String(result);
	}


	private static final String HEX_CHARS = "0123456789ABCDEF";

	/**
	 * A right shift of a negative byte keeps its sign bits, so both nibbles are masked; for b = -1
	 * (0xFF), (b >> 4) & 0x0F is 15, giving "FF".
	 */
	private static void appendHexByte(StringBuffer result, byte b) {
		result.append(HEX_CHARS.charAt((b >> 4) & 0x0F));
		result.append(HEX_CHARS.charAt(b & 0x0F));
	}

	/**
	 * Reads two characters per byte, so an odd trailing character is ignored; "FF" parses to 255
	 * and byteValue turns it into -1. Non-hex text throws NumberFormatException.
	 */
	public static byte[] hexToBytes(String str) {
		int len = str.length() / 2;
		byte[] buffer = new byte[len];
		for (int i = 0; i < len; i++) {
			buffer[i] = Integer.valueOf(str.substring(i * 2, i * 2 + 2), 16)
					.byteValue();
		}
		return buffer;
	}

	// 128-bit AES key from the SHA-256 digest of the given bytes, the same on every run
	private static byte[] deriveKey(byte[] pwdBytes) throws NoSuchAlgorithmException {

		byte[] digest = MessageDigest.getInstance("SHA-256").digest(pwdBytes);

		// Keeps the first 16 of the 32 digest bytes, which fixes the key at 128 bits.
		return Arrays.copyOf(digest, 16);
	}

	private static byte[] decryptBytes(byte[] raw, byte[] encrypted) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		SecretKeySpec sKeySpec = new SecretKeySpec(raw, "AES");
		// "AES" alone selects the provider's default mode and padding, and encryptBytes uses the
		// same transformation so that round trips match.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, sKeySpec);
		byte[] decrypted = cipher.doFinal(encrypted);

		return decrypted;

	}


	public static String encrypt(String seed, String cleartext)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		final byte[] keyBytes = deriveKey(seed.getBytes());

		byte[] result = encryptBytes(keyBytes, cleartext.getBytes());

		return bytesToHex(result);
	}

	
	public static String bytesToHex(byte[] buf) {

		// A null array gives an empty string instead of an exception.
		if (buf == null) {
			return "";
		} else {
			StringBuffer result = new StringBuffer(buf.length * 2);
			for (int i = 0; i < buf.length; i++) {

				appendHexByte(result, buf[i]);

			}
			return result.toString();
		}
	}

	private static byte[] encryptBytes(byte[] raw, byte[] clear) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec sKeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, sKeySpec);
		byte[] encrypted = cipher.doFinal(clear);

		return encrypted;
	}

}
