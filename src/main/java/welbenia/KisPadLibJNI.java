/*
 * Loads the KisPadLib native library when the class initializes and exposes its GFEncrypt routine.
 */
package welbenia;

/**
 * 이동형 디바이스 <code>JNI</code> 네이티브 연동 라이브러리 클래스
 */

public class KisPadLibJNI {

	// Loads the 'KisPadLib' native library.
	static {
		System.loadLibrary("KisPadLib");
	}

	/**
	 * Package-private, so only welbenia classes create instances.
	 */
	KisPadLibJNI() {}

	/* Native method implemented by the 'KisPadLib' native library. */
	public native int GFEncrypt(byte[] pCipher, int cipher_len, byte[] pPlain, int plain_len, byte[] pKey, int key_bit_len);
	
}
