package com.ixberix.dayicpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.belrefen.media.player.BaseMediaController;

import standin.server.AppServer;

/**
 * Video analysis of a question (chapter 1's fifth and sixth questions), inline and full screen: a plain video
 * the player loads from the server, and an encrypted one it loads through the app's ProxyServer with the key
 * from getSewiseKey. The host's part: the media info the player would find in the stream, and reading the
 * stream as the player would.
 */
@RunWith(RobolectricTestRunner.class)
public class TikuVideoTest {
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		server = AppServer.start();
		// what the device's decoder would find in the stream: a 95 s video, ready 200 ms after prepareAsync
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(95000, 200));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The player's read of its source: the bytes from the given offset on. */
	static byte[] read(String url, int from) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestProperty("Range", "bytes=" + from + "-");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		}
		assertEquals(206, c.getResponseCode());
		return out.toByteArray();
	}

	/** Practises chapter 1 up to the question at index, answers it (D, right), and plays its video analysis. */
	static Activity playVideoOf(int index) throws Exception {
		Host.login("13800000001", "123456");
		Activity questions = TikuTest.practise(TikuTest.chapterOne());
		((android.support.v4.view.ViewPager) questions.findViewById(R.id.tk_question_viewpager)).setCurrentItem(index, false);
		Host.run(300);
		TikuTest.choose(questions, "D");
		Host.run(300);
		TikuTest.next(questions).finish();
		System.out.println("PAGE " + TikuTest.texts(TikuTest.page(questions)));
		TikuTest.page(questions).findViewById(R.id.iv_play).performClick();
		Host.run(2500);
		return questions;
	}

	@Test
	public void plainVideoPlaysInlineAndFullScreen() throws Exception {
		Activity questions = playVideoOf(4);
		View page = TikuTest.page(questions);
		System.out.println("PLAY " + TikuTest.texts(page));
		String url = BaseMediaController.getSharedPlayback().playUrl;
		System.out.println("URL " + url);
		byte[] video = read(url, 0);
		System.out.println("LEN " + video.length + " " + new String(video, 4, 4, "ISO-8859-1"));
		page.findViewById(R.id.btn_screen).performClick();
		Activity full = TikuTest.next(questions);
		Host.run(1500);
		System.out.println("FULL " + full + Host.texts(full));
	}

	@Test
	public void encryptedVideoPlaysThroughTheProxyWithTheServersKey() throws Exception {
		Activity questions = playVideoOf(5);
		View page = TikuTest.page(questions);
		System.out.println("PLAY " + TikuTest.texts(page));
		String url = BaseMediaController.getSharedPlayback().playUrl;
		System.out.println("URL " + url);
		byte[] video = read(url, 0);
		System.out.println("LEN " + video.length + " " + new String(video, 4, 4, "ISO-8859-1") + " " + new String(video, 28, 4, "ISO-8859-1")
				+ " " + new String(video, 136, 4, "ISO-8859-1"));
	}
}
