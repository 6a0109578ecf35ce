/*
 * Writes ten audio packets, five video packets and one onMetaData notify through FlvRecorder into
 * a temporary file, then reads the file back with FlvFileMediaStream. The assertions check the tag
 * counts, absolute timestamps, first bytes, sizes, payload bytes and script values that come back.
 */
package com.quanoria.uv.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quanoria.io.ByteArray;
import com.quanoria.uv.protocol.message.NotifyEvent;
import com.quanoria.uv.stream.recorder.FlvRecorder;
import com.quanoria.uv.stream.support.FlvFileMediaStream;
import com.quanoria.uv.stream.support.MediaDataByteArray;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Writes audio, video and script data with FlvRecorder and reads them back with FlvFileMediaStream.
 */
public class FlvRoundTripTest {

	/**
	 * The first byte is what tag() is expected to return. The later bytes follow the index and
	 * wrap, so for size 300 byte 256 is 0. This lets a read-back body be compared with a freshly
	 * built packet.
	 */
	private static MediaData packet(final int rtime, final int tag, final int size) {
		final ByteArray ba = new ByteArray(size);
		ba.array[0] = (byte) tag;
		for (int i = 1; i < size; i++) {
			ba.array[i] = (byte) i;
		}
		return new MediaDataByteArray(rtime, 0, ba);
	}

	@Test
	public void recordedTagsReadBack() throws Exception {
		final File file = File.createTempFile("rec", ".flv");
		file.deleteOnExit();

		// no executor: every packet is handled on this thread
		final FlvRecorder recorder = new FlvRecorder(file.getPath(), false, 0);
		for (int i = 0; i < 10; i++) {
			// Audio gets rtime 0 first and then 20 each time, while the read-back check expects
			// timestamps 0, 20, …, 180. The recorder is therefore expected to add each rtime onto
			// the previous one.
			recorder.onAudioData(packet(i == 0 ? 0 : 20, 0xB2, 21)); // Speex 16 kHz mono
			// Writes the metadata between the fifth audio packet and the third video packet, so
			// script data sits among media tags.
			if (i == 4) {
				final Map<String, Object> meta = new LinkedHashMap<String, Object>();
				meta.put("duration", 0.2);
				meta.put("title", "lesson");
				recorder.onNotify(new NotifyEvent("onMetaData", meta, null));
			}
			// Video goes out only on even i, giving five packets: a key frame 0x12 at rtime 0,
			// then 0x22 frames each 40 later, which read back as 0, 40, …, 160.
			if (i % 2 == 0) {
				recorder.onVideoData(packet(i == 0 ? 0 : 40, i == 0 ? 0x12 : 0x22, 300)); // H.263 key / inter
			}
		}
		recorder.release();

		final List<MediaData> audio = new ArrayList<MediaData>();
		final List<MediaData> video = new ArrayList<MediaData>();
		final List<Object> notify = new ArrayList<Object>();
		final FlvFileMediaStream stream = new FlvFileMediaStream(file);
		final IMediaStream.IListener listener = new IMediaStream.ListenerAdapter() {
			@Override
			public void onAudioData(final MediaData data) {
				audio.add(data);
			}

			@Override
			public void onVideoData(final MediaData data) {
				video.add(data);
			}

			@Override
			public void onNotify(final Object data) {
				notify.add(data);
			}
		};
		// Calls retrieve until it reports false, collecting whatever the listener is handed.
		while (stream.retrieve(listener)) {
			// read every tag
		}
		stream.release();
		// A released stream must keep answering false.
		assertFalse(stream.retrieve(listener));

		assertEquals(10, audio.size());
		assertEquals(5, video.size());
		assertEquals(1, notify.size());

		for (int i = 0; i < audio.size(); i++) {
			assertEquals(20L * i, audio.get(i).timestamp);
			assertEquals(0xB2, audio.get(i).tag());
			assertEquals(21, audio.get(i).size());
		}
		for (int i = 0; i < video.size(); i++) {
			assertEquals(40L * i, video.get(i).timestamp);
			assertEquals(300, video.get(i).size());
		}
		assertEquals(0x12, video.get(0).tag());
		// Reads the whole body of the second video packet and compares all 300 bytes, including
		// the wrapped ones, with a freshly built packet.
		final byte[] body = new byte[300];
		assertEquals(300, video.get(1).read().read(body));
		assertArrayEquals(((MediaDataByteArray) packet(0, 0x22, 300)).payload.array, body);

		final NotifyEvent meta = (NotifyEvent) notify.get(0);
		assertEquals("onMetaData", meta.method);
		// Expects the map to be read back in insertion order.
		assertTrue(meta.header instanceof LinkedHashMap);
		assertEquals("lesson", ((Map<?, ?>) meta.header).get("title"));
		// Reads duration through Number, so the test holds whatever numeric type the reader
		// yields.
		assertEquals(0.2, ((Number) ((Map<?, ?>) meta.header).get("duration")).doubleValue(), 1e-9);
	}
}
