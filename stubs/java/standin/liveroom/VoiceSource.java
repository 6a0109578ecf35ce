/*
 * Part of the live-class server stand-in (see LiveRoomServer): the teacher's voice of a meeting. It generates a sound
 * (a tone that rises and falls, 8 kHz mono) and encodes it with JSpeex (org.xiph.speex.SpeexEncoder, Debian's
 * libjspeex-java) into Speex narrowband frames of 20 ms, the form the voice application streams.
 */
package standin.liveroom;

import java.util.ArrayList;
import java.util.List;

import org.xiph.speex.SpeexEncoder;

final class VoiceSource {
	static final int RATE = 8000;
	/** Samples in one narrowband frame (20 ms). */
	static final int FRAME = 160;

	/** Encodes the given number of seconds of sound, one Speex frame per 20 ms. */
	static List<byte[]> frames(double seconds) {
		SpeexEncoder encoder = new SpeexEncoder();
		// mode 0 = narrowband, quality 6
		encoder.init(0, 6, RATE, 1);
		List<byte[]> frames = new ArrayList<byte[]>();
		short[] pcm = new short[FRAME];
		int total = (int) (seconds * RATE);
		for (int start = 0; start + FRAME <= total; start += FRAME) {
			for (int i = 0; i < FRAME; i++) {
				double t = (double) (start + i) / RATE;
				double pitch = 220 + 110 * Math.sin(2 * Math.PI * t / 2);
				pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * pitch * t));
			}
			encoder.processData(pcm, 0, FRAME);
			byte[] frame = new byte[encoder.getProcessedDataByteSize()];
			encoder.getProcessedData(frame, 0);
			frames.add(frame);
		}
		return frames;
	}
}
