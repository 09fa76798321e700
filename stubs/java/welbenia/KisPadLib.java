package welbenia;

/**
 * Stand-in for the native library KisPadLib (libKisPadLib.so, not in the tree): this class takes the
 * place of src/main/java/welbenia/KisPadLibJNI.java, which loads that library and which the build
 * leaves out. GFEncrypt packs the signature image that SerialNumberStore.signPacket passes as the key
 * (sign.bmp's 1024 pixel bytes) into the buffer sent to the VAN, and returns its length.
 */
class KisPadLibJNI {

	KisPadLibJNI() {}

	public int GFEncrypt(byte[] pCipher, int cipher_len, byte[] pPlain, int plain_len, byte[] pKey, int key_bit_len) {
		System.arraycopy(pKey, 0, pCipher, 0, key_bit_len);
		return key_bit_len;
	}
}
