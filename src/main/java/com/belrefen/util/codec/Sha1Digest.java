/*
 * Computes a SHA-1 digest. pad appends the 0x80 marker, zeros and the 64-bit bit length.
 * computeHash then loads each 64-byte block's 16 big-endian words, and processBlock expands them
 * to 80 and folds four 20-round stages into workingHash. digest writes the five resulting words as
 * 20 bytes, and digestHex renders them as 40 lowercase hex characters. The working arrays are
 * instance fields, so one instance must not run overlapping digests. Calls made one after another
 * are fine.
 */
package com.belrefen.util.codec;

public final class Sha1Digest {

	/**
	 * Standard SHA-1 initial words. They are never modified, only copied into workingHash at the
	 * start of each digest.
	 */
	private final int[] hashState = { 0x67452301, 0xefcdab89, 0x98badcfe,
			0x10325476, 0xc3d2e1f0 };
	private int[] workingHash = new int[5];
	private int[] messageSchedule = new int[80];

	private int computeHash(byte[] message) {

		// Reloading the initial state here is what lets one instance hash several messages in
		// turn.
		System.arraycopy(hashState, 0, workingHash, 0, hashState.length);

		// padding
		byte[] padded = pad(message);
		// grouping:512 bits per group
		int number_of_512_bit_chunks = padded.length / 64;
		// compute message digest
		for (int chunk = 0; chunk < number_of_512_bit_chunks; chunk++) {
			// 初始化消息字序列
			for (int i = 0; i < 16; i++) {
				// Word i of a chunk is made of bytes chunk*64+4i through +3, read big-endian.
				messageSchedule[i] = readInt(padded, (chunk * 64) + (i * 4));
			}
			processBlock();
		}
		// 输出摘要长度:160比特,即20字节
		return 20;
	}

	/**
	 * padding
	 */
	private byte[] pad(byte[] message) {

		// 把消息长度补齐为64字节的倍数
		int message_bytes_length = message.length;
		int bytes_to_pad_before_length = 0;
		int bytes_to_pad_after_length = 0;
		// The padded length is the next multiple of 64 that leaves room for the 0x80 byte and 8
		// length bytes. Length 3 gets 52 zeros (64 total); 55 gets 0 zeros (64); 56 gets 63 zeros
		// (128); 60 gets 59 zeros (128); 64 gets 55 zeros (128).
		if (message_bytes_length % 64 < 56) {
			bytes_to_pad_before_length = 55 - message_bytes_length % 64;
			bytes_to_pad_after_length = message_bytes_length
					- message_bytes_length % 64 + 64;
		} else if ((message_bytes_length % 64) == 56) {
			bytes_to_pad_before_length = 63;
			bytes_to_pad_after_length = message_bytes_length + 8 + 64;
		} else {
			bytes_to_pad_before_length = 63 - message_bytes_length % 64 + 56;
			bytes_to_pad_after_length = message_bytes_length + 64
					- message_bytes_length % 64 + 64;
		}
		byte padded[] = new byte[bytes_to_pad_after_length];

		// copy the message
		System.arraycopy(message, 0, padded, 0, message.length);
		int padding_start_index = message.length;

		// padding with 0x80,意思是10000000
		padded[padding_start_index++] = (byte) 0x80;
		// followed by 0x00(意思是00000000),padding with 0x00完成
		for (int i = 0; i < bytes_to_pad_before_length; i++) {
			padded[padding_start_index++] = 0x00;
		}
		// append the message length in bits, big-endian
		long msg_length = message_bytes_length * 8L;

		// The bit length is written most significant byte first; the 8L keeps the multiplication
		// in long range.
		padded[padding_start_index++] = (byte) ((msg_length >> 56) & 0xFF);
		padded[padding_start_index++] = (byte) (((msg_length >> 48)) & 0xFF);
		padded[padding_start_index++] = (byte) (((msg_length >> 40)) & 0xFF);
		padded[padding_start_index++] = (byte) (((msg_length >> 32)) & 0xFF);
		padded[padding_start_index++] = (byte) (((msg_length >> 24)) & 0xFF);
		padded[padding_start_index++] = (byte) (((msg_length >> 16)) & 0xFF);
		padded[padding_start_index++] = (byte) ((msg_length >> 8) & 0xFF);
		padded[padding_start_index++] = (byte) (msg_length & 0xFF);

		return padded;
	}

	private int ch(int x, int y, int z) {
		return (x & y) | ((~x) & z);
	}

	private int parity(int x, int y, int z) {
		return x ^ y ^ z;
	}

	private int majority(int x, int y, int z) {
		return (x & y) | (x & z) | (y & z);
	}

	private int rotateLeft(int n, int bits) {
		// Valid for bits 1 to 31; it is only called with 1, 5 and 30.
		return (n << bits) | (n >>> (32 - bits));
	}

	/**
	 * 单组处理,处理结果累加到workingHash中
	 */
	private void processBlock() {
		// 扩展消息字:16到79由之前的字计算得出
		for (int i = 16; i <= 79; i++) {
			// Words 16 to 79 are the XOR of words i-3, i-8, i-14 and i-16, rotated left by one.
			messageSchedule[i] = rotateLeft(
					(messageSchedule[i - 3] ^ messageSchedule[i - 8]
							^ messageSchedule[i - 14] ^ messageSchedule[i - 16]),
					1);
		}
		// 初始化

		int[] temp_workingHash = new int[5];
		for (int i = 0; i < temp_workingHash.length; i++) {
			temp_workingHash[i] = workingHash[i];
		}
		// 运算 共80轮
		for (int i = 0; i <= 19; i++) {
			// Each round sums the first word rotated by 5, the stage function, the fifth word, the
			// schedule word and the stage constant. It then shifts the words down, rotating the
			// second by 30 on the way. ch serves rounds 0–19, parity rounds 20–39 and 60–79, and
			// majority rounds 40–59.
			int temp = rotateLeft(temp_workingHash[0], 5)
					+ ch(temp_workingHash[1], temp_workingHash[2],
							temp_workingHash[3]) + temp_workingHash[4]
					+ messageSchedule[i] + 0x5a827999;
			temp_workingHash[4] = temp_workingHash[3];
			temp_workingHash[3] = temp_workingHash[2];
			temp_workingHash[2] = rotateLeft(temp_workingHash[1], 30);
			temp_workingHash[1] = temp_workingHash[0];
			temp_workingHash[0] = temp;
		}

		for (int i = 20; i <= 39; i++) {
			int temp = rotateLeft(temp_workingHash[0], 5)
					+ parity(temp_workingHash[1], temp_workingHash[2],
							temp_workingHash[3]) + temp_workingHash[4]
					+ messageSchedule[i] + 0x6ed9eba1;
			temp_workingHash[4] = temp_workingHash[3];
			temp_workingHash[3] = temp_workingHash[2];
			temp_workingHash[2] = rotateLeft(temp_workingHash[1], 30);
			temp_workingHash[1] = temp_workingHash[0];
			temp_workingHash[0] = temp;
		}

		for (int i = 40; i <= 59; i++) {
			int temp = rotateLeft(temp_workingHash[0], 5)
					+ majority(temp_workingHash[1], temp_workingHash[2],
							temp_workingHash[3]) + temp_workingHash[4]
					+ messageSchedule[i] + 0x8f1bbcdc;
			temp_workingHash[4] = temp_workingHash[3];
			temp_workingHash[3] = temp_workingHash[2];
			temp_workingHash[2] = rotateLeft(temp_workingHash[1], 30);
			temp_workingHash[1] = temp_workingHash[0];
			temp_workingHash[0] = temp;
		}

		for (int i = 60; i <= 79; i++) {
			int temp = rotateLeft(temp_workingHash[0], 5)
					+ parity(temp_workingHash[1], temp_workingHash[2],
							temp_workingHash[3]) + temp_workingHash[4]
					+ messageSchedule[i] + 0xca62c1d6;
			temp_workingHash[4] = temp_workingHash[3];
			temp_workingHash[3] = temp_workingHash[2];
			temp_workingHash[2] = rotateLeft(temp_workingHash[1], 30);
			temp_workingHash[1] = temp_workingHash[0];
			temp_workingHash[0] = temp;
		}
		// 累加到workingHash
		for (int i = 0; i < temp_workingHash.length; i++) {
			// Int overflow wraps, which gives the addition mod 2^32 that the digest requires.
			workingHash[i] += temp_workingHash[i];
		}
		// 把messageSchedule清0
		for (int i = 0; i < messageSchedule.length; i++) {
			messageSchedule[i] = 0;
		}
	}

	private int readInt(byte[] b, int offset) {
		return ((b[offset] & 0xff) << 24) | ((b[offset + 1] & 0xff) << 16)
				| ((b[offset + 2] & 0xff) << 8) | (b[offset + 3] & 0xff);
	}

	private void writeInt(int i, byte[] b, int offset) {
		b[offset] = (byte) (i >>> 24);
		b[offset + 1] = (byte) (i >>> 16);
		b[offset + 2] = (byte) (i >>> 8);
		b[offset + 3] = (byte) i;
	}

	private static String byteToHex(byte b) {
		char[] hexDigit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		// The & 0x0f masks drop the sign bits that a negative byte carries into the int shift, so
		// (byte)0xAB gives "ab".
		char[] array = { hexDigit[(b >>> 4) & 0x0f], hexDigit[b & 0x0f] };
		return new String(array);
	}

	private static String bytesToHex(byte[] b) {
		String result = "";
		for (int i = 0; i < b.length; i++) {
			result += byteToHex(b[i]);
		}
		return result;
	}

	public byte[] digest(byte[] message) {
		int num_output_bytes = computeHash(message);
		byte[] output = new byte[num_output_bytes];
		// Word i fills output bytes 4i to 4i+3 big-endian, so five words make the 20 bytes that
		// computeHash reports.
		for (int i = 0; i < workingHash.length; i++) {
			writeInt(workingHash[i], output, i * 4);
		}
		return output;
	}

	public String digestHex(byte[] message) {
		return bytesToHex(digest(message));
	}

}
