/*
 * Builds one device check: it fills the caller's command buffer with GS I 0x7F and 16 random
 * challenge bytes, and fills the reply buffer with the answer expected for each byte. command must
 * hold at least 19 bytes and reply at least 16.
 */
package ObmeRio;

import java.util.Random;

/**
 * The check that the device on a USB or WiFi link is one of our printers: the command is
 * GS I 0x7F with a 16-byte challenge, and the printer answers each challenge byte inverted.
 */
public class CheckPrinter {

	public CheckPrinter(byte[] command, byte[] reply) {
		Random random = new Random();
		command[0] = 0x1D;
		command[1] = 0x49;
		command[2] = 0x7F;
		for (int i = 0; i < 16; i++) {
			// printable challenge bytes: their inverse is never 0x16, which the reads turn into 0
			command[3 + i] = (byte) (0x20 + random.nextInt(0x5F));
			// Example: nextInt returns 0x21, the challenge byte is 0x41, and the expected reply
			// byte is ~0x41 = 0xBE.
			reply[i] = (byte) ~command[3 + i];
		}
	}
}
