package com.ixberix.dayicpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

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
		TikuTest.foreground();
		// what the device's decoder would find in the stream: a 95 s video, ready 200 ms after prepareAsync
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(95000, 200));
	}

	@After
	public void stopServer() {
		TikuTest.closeAll();
		server.stop();
	}

	/** The player's read of its source: the bytes from the given offset on. */
	static byte[] read(String url, int from) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Asks for everything from the offset on; the server must answer 206 Partial Content,
		// which is checked only after the body has been read.
		c.setRequestProperty("Range", "bytes=" + from + "-");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[4096];
			// Reads until end of stream; read() with a non-empty buffer returns -1 at the end,
			// never 0.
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
		// Answering opens the overlay page, as in practice; it is closed so the play button is
		// tapped on the question page.
		TikuTest.next(questions).finish();
		TikuTest.page(questions).findViewById(R.id.iv_play).performClick();
		Host.run(2500);
		return questions;
	}

	@Test
	public void plainVideoPlaysInlineAndFullScreen() throws Exception {
		Activity questions = playVideoOf(4);
		View page = TikuTest.page(questions);
		String title = "下列计量属性中，以现在出售资产可收到的金额计量的是（ ）。A.重置成本 B.可变现净值 C.现值 D.公允价值";
		assertEquals(title, ((TextView) page.findViewById(R.id.tv_video_name)).getText().toString());
		assertEquals("00:01:35", ((TextView) page.findViewById(R.id.tv_total_time)).getText().toString());
		assertTrue(((TextView) page.findViewById(R.id.tv_curr_time)).getText().toString().compareTo("00:00:00") > 0);
		assertFalse(page.findViewById(R.id.tv_loading).isShown());
		String url = BaseMediaController.getSharedPlayback().playUrl;
		assertEquals("http://127.0.0.1:18787/bokeccVideo?vid=v105", url);
		byte[] video = read(url, 0);
		assertEquals(2140, video.length);
		assertEquals("ftyp", new String(video, 4, 4, "ISO-8859-1"));
		// From offset 1000 the 2140-byte file has 1140 bytes left.
		assertEquals(2140 - 1000, read(url, 1000).length);

		page.findViewById(R.id.btn_screen).performClick();
		Activity full = TikuTest.next(questions);
		Host.run(1500);
		assertEquals(FullScreenMediaActivity.class, full.getClass());
		assertFalse(full.isFinishing());
		assertEquals(title, ((TextView) full.findViewById(R.id.tv_video_name)).getText().toString());
		assertEquals("00:01:35", ((TextView) full.findViewById(R.id.tv_total_time)).getText().toString());
		assertTrue(((TextView) full.findViewById(R.id.tv_curr_time)).getText().toString().compareTo("00:00:00") > 0);
	}

	@Test
	public void encryptedVideoPlaysThroughTheProxyWithTheServersKey() throws Exception {
		Activity questions = playVideoOf(5);
		View page = TikuTest.page(questions);
		assertEquals("00:01:35", ((TextView) page.findViewById(R.id.tv_total_time)).getText().toString());
		String url = BaseMediaController.getSharedPlayback().playUrl;
		// The proxy's port is not fixed; only the host and the path are.
		assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/video\\.mp4"));
		// the proxy's decrypted stream: the boxes of the file the server encrypted, "moov" (AES) holding zeros,
		// "mdat" (XOR) after it
		byte[] video = read(url, 0);
		assertEquals(2140, video.length);
		assertEquals("ftyp", new String(video, 4, 4, "ISO-8859-1"));
		// Box layout: ftyp's size is at 0 and its type at 4, so moov's type at 28 makes ftyp 24
		// bytes. moov's 100 zero bytes sit at 32 to 131, so moov is 108 bytes and mdat's type
		// lands at 136.
		assertEquals("moov", new String(video, 28, 4, "ISO-8859-1"));
		assertTrue(java.util.Arrays.equals(new byte[100], java.util.Arrays.copyOfRange(video, 32, 132)));
		assertEquals("mdat", new String(video, 136, 4, "ISO-8859-1"));
	}
}
