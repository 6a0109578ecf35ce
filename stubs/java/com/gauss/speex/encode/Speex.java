/* Stand-in for the com.gauss.speex JNI wrapper of libspeex (narrowband decoder), which no registry serves.
 * The decoding is handed on to JSpeex, the pure-Java Speex decoder (org.xiph.speex.SpeexDecoder, Debian's
 * libjspeex-java, /usr/share/java/jspeex.jar): one Speex narrowband frame in, 8 kHz mono PCM16 samples out. */
package com.gauss.speex.encode;

import java.io.StreamCorruptedException;

import org.xiph.speex.SpeexDecoder;

public class Speex {

	/** Speex mode 0: narrowband, 8000 Hz */
	private static final int NARROWBAND = 0;

	private SpeexDecoder decoder;

	/**
	 * Opens the decoder (narrowband, 8000 Hz, mono, perceptual enhancement on).
	 */
	public void init() {
		decoder = new SpeexDecoder();
		decoder.init(NARROWBAND, 8000, 1, true);
	}

	/**
	 * Decodes one encoded frame of {@code size} bytes from {@code encoded} into {@code lin}.
	 *
	 * @return the number of samples written, 0 when the data can't be decoded
	 */
	public int decode(byte[] encoded, short[] lin, int size) {
		if (decoder == null) {
			return 0;
		}
		try {
			decoder.processData(encoded, 0, size);
			return decoder.getProcessedData(lin, 0);
		} catch (StreamCorruptedException e) {
			return 0;
		} catch (RuntimeException e) {
			// A corrupt frame can run the bit reader past the end of the data; like the native
			// decoder, no exception reaches the caller.
			return 0;
		}
	}
}
