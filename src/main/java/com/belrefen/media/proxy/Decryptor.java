/*
 * Decrypts a media stream that arrives chunk by chunk with absolute offsets. As read here, a
 * header whose size comes from its first 4 big-endian bytes passes through unchanged, followed by
 * a 4-byte length field. The next section is AES-CBC encrypted up to its last 16-byte boundary and
 * its tail is raw. Every later byte is XORed with the complement of that section's ciphertext,
 * repeating. The first call must start at offset 0 and hold both header fields, and the section
 * must arrive before the XOR data, because its ciphertext is the key.
 */
package com.belrefen.media.proxy;

import java.io.ByteArrayOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Decryptor {

	/**
	 * 文件头之后数据的起始位置
	 */
	private long dataStart;

	/**
	 * 异或数据的起始位置
	 */
	private long xorStart;

	/**
	 * 异或的数据长度
	 */
	private int xorKeyLength;

	/**
	 *xor数据
	 */
	private byte[] xorKey;

	/**
	 * 文件头长度，取自前四个字节
	 */
	private long headerSize;

	/**
	 * 对齐长度
	 */
	private long alignedEnd;

	/**
	 * 此时解密到哪个位置
	 */
	private int decryptedLength;

	/**
	 * 解密后的数据
	 */
	private byte[] decryptedBuf;

	private byte[] aesKey;
	private byte[] aesIv;
	private int lastChunkLength;

	public Decryptor(String key, String iv) {

		aesKey = hexToBytes(key);
		aesIv = hexToBytes(iv);
	}

	public final byte[] decrypt(byte[] buf, int len, long offset) {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int i = 0;

		if (offset < 4) {
			headerSize = readBigEndianInt(buf, 0);
			dataStart = 4 + headerSize;
			out.write(buf, 0, (int) headerSize);
			i += headerSize;
		}
		if ((offset + i) < dataStart) {
			// The length field counts itself. For example, a field of 104 gives 100 bytes, so
			// xorStart is dataStart+100 and alignedEnd is rounded down to dataStart+96, leaving 4
			// raw bytes.
			xorKeyLength = readBigEndianInt(buf, i) - 4;
			xorStart = dataStart + xorKeyLength;
			alignedEnd = dataStart + ((xorKeyLength >> 4) << 4);
			if (xorKey == null) {
				xorKey = new byte[xorKeyLength];
				decryptedBuf = new byte[xorKeyLength];
				decryptedLength = 0;
			}
			out.write(buf, i, 4);
			i += 4;
		}
		long pos = offset + i;
		if (pos < alignedEnd && i < len) {
			int dataLength = (int) (offset + len);
			if (dataLength >= alignedEnd) {
				dataLength = (int) (alignedEnd - pos);
			} else {
				dataLength = (int) (dataLength - pos);
			}
			long readPos = pos - dataStart;
			byte[] decryptedData;
			// Bytes already decrypted are served from decryptedBuf. Otherwise the ciphertext is
			// stored in xorKey, which serves as both the XOR key and the CBC chaining source.
			if (readPos + dataLength <= decryptedLength) {
				decryptedData = new byte[decryptedLength];
				System.arraycopy(decryptedBuf, (int) readPos, decryptedData, 0, dataLength);
				lastChunkLength = dataLength;
			} else {
				System.arraycopy(buf, i, xorKey, (int) readPos, dataLength);
				decryptedData = decryptBlock(readPos, dataLength);
			}
			i += dataLength;
			if (lastChunkLength > 0) {
				out.write(decryptedData, 0, lastChunkLength);
			}
		}
		pos = offset + i;
		if (pos < xorStart && i < len) {
			int dataLength = (int) (xorStart - pos);
			System.arraycopy(buf, i, xorKey, (int) (pos - dataStart), dataLength);
			out.write(buf, i, dataLength);
			i += dataLength;
		}
		pos = offset + i;
		if (pos >= xorStart && i < len) {
			int xorIndex = (int) ((pos - xorStart) % xorKeyLength);
			while (i < len) {
				// The result is a sign-extended int, but out.write keeps only its low 8 bits.
				int res = buf[i] ^ ~xorKey[xorIndex];
				xorIndex++;
				if (xorIndex >= xorKeyLength) {
					xorIndex = 0;
				}
				out.write(res);
				i++;
			}
		}
		byte[] result = out.toByteArray();
		return result;
	}

	private final byte[] decryptBlock(long pos, int len) {

		lastChunkLength = 0;
		// Decrypts whole 16-byte blocks starting at the block that holds pos. For example, pos 20
		// and len 50 give alignedPos 16 and alignedLen 48, with the IV taken from ciphertext bytes
		// 0..15 as CBC chaining requires; the first block uses the supplied IV instead.
		int alignOffset = (int) (pos & 0x0000000f);
		long alignedPos = pos - alignOffset;
		int alignedLen = ((alignOffset + len) >> 4) << 4;
		byte[] iv = new byte[16];
		if (alignedPos < 16) {
			System.arraycopy(aesIv, 0, iv, 0, 16);
		} else {
			System.arraycopy(xorKey, (int) (alignedPos - 16), iv, 0, 16);
		}
		byte[] result;
		try {
			result = new byte[alignedLen + 16];
			SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey, "AES");
			IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
			lastChunkLength = cipher.doFinal(xorKey, (int) alignedPos, alignedLen, result);
			System.arraycopy(result, 0, decryptedBuf, (int) alignedPos, lastChunkLength);
			decryptedLength += lastChunkLength;
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	/**
	 * Each pair of hex digits becomes one byte, so "1f" gives 31; a string of odd length throws on
	 * its last character.
	 */
	private final static byte[] hexToBytes(String data) {

		int length = data.length();
		byte[] result = new byte[length / 2];
		for (int i = 0; i < length; i += 2) {
			result[i >> 1] = (byte) (hex2dec(data.charAt(i)) << 4 | hex2dec(data.charAt(i + 1)));
		}
		return result;
	}

	private final static int hex2dec(char ch) {
		if (ch <= 'f' && ch >= 'a') {
			return (ch & 0x000f) + 0x09;
		} else if (ch <= 'F' && ch >= 'A') {
			return (ch & 0x000f) + 0x09;
		}
		return ch & 0x000f;
	}

	private final int readBigEndianInt(byte[] buf, long offset) {

		int ch1 = (buf[(int) offset + 0] & 0xFF);
		int ch2 = (buf[(int) offset + 1] & 0xFF);
		int ch3 = (buf[(int) offset + 2] & 0xFF);
		int ch4 = (buf[(int) offset + 3] & 0xFF);
		// For example, bytes 00 00 01 10 give 272.
		return (((ch1 << 8 | ch2) << 8 | ch3) << 8) | ch4;
	}
}
