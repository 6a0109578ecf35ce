/*
 * Pairs a bytes-per-sample count (code) with the AudioFormat encoding constant (bits) that
 * AudioRecord is given.
 */
package com.belrefen.utils.audio;

public enum PcmFormat {

	PCM_8BIT(1, 3), PCM_16BIT(2, 2);

	private int code;
	private int bits;

	PcmFormat(int code, int bits) {
		this.code = code;
		this.bits = bits;
	}

	public int getCode() {
		return code;
	}

	public int getBits() {
		return bits;
	}

}
