/*
 * Records sound from the microphone source that FaqSteps.microphone installs, checks the MP3 file
 * the recorder writes to external storage, plays it back through the shared player and confirms
 * it. Before the test the server is started and the source is set. After it the opened pages are
 * destroyed and the server is stopped.
 */
package com.ixberix.dayicpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.belrefen.faq.core.VoiceRecorder;
import com.belrefen.faq.model.AudioInfo;
import com.belrefen.media.player.SystemPlayer;

import standin.server.AppServer;

/** The voice recorder (TransparentActivity key 0): microphone input in, an MP3 file out, played back. */
@RunWith(RobolectricTestRunner.class)
public class FaqVoiceTest {
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		server = AppServer.start();
		FaqSteps.microphone();
	}

	@After
	public void stopServer() {
		FaqSteps.closeAll();
		server.stop();
	}

	@Test
	public void recordsTheMicrophoneIntoAnMp3AndPlaysItBack() throws Exception {
		Activity voice = Host.open(new Intent(RuntimeEnvironment.getApplication(), TransparentActivity.class).putExtra("KEY", (short) 0));
		assertTrue(Host.texts(voice).contains("点击开始录音"));
		// The first click starts recording, and about 1.8 s of the tone is read before the second
		// click stops it; one more second of run time passes before the file is read.
		voice.findViewById(R.id.rl_play_voice).performClick();
		Host.run(1800);
		assertTrue(Host.texts(voice).contains("点击完成录音"));
		voice.findViewById(R.id.rl_play_voice).performClick();
		Host.run(1000);
		// A recording of about 1.8 s shows as 00:01.
		assertTrue(Host.texts(voice).containsAll(java.util.Arrays.asList("00:01", "重录", "完成")));
		// an MPEG audio frame: 11 sync bits, then MPEG-2 (16 kHz) layer III
		File mp3 = new File(Environment.getExternalStorageDirectory(), "belrefenVoice.mp3");
		byte[] bytes = Files.readAllBytes(mp3.toPath());
		assertTrue(bytes.length > 2000);
		// Masking the low bit of the second byte accepts both 0xF2 and 0xF3, so the frame's
		// protection bit may take either value.
		assertEquals(0xfff2, ((bytes[0] & 0xff) << 8 | bytes[1] & 0xfe));

		// The shadow player only knows a source's length once it is registered; 1800 ms matches
		// the recording.
		FaqSteps.mediaInfo(mp3.getAbsolutePath(), 1800);
		voice.findViewById(R.id.rl_play_voice).performClick();
		Host.run(500);
		assertTrue(SystemPlayer.getSharedPlayer().isPlaying());
		voice.findViewById(R.id.tv_click_record_finish).performClick();
		// Confirming hands the recording to the recorder singleton: its path, type 2 and a length
		// of at least one second.
		AudioInfo recorded = VoiceRecorder.getInstance().getQuestionInfo();
		assertEquals(mp3.getAbsolutePath(), recorded.getPath());
		assertEquals(2, recorded.getType());
		assertTrue(recorded.getDuration() >= 1000);
		assertTrue(voice.isFinishing());
	}
}
