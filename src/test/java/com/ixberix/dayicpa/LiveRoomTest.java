/*
 * Exercises the live room against two servers started per test: an AppServer for app data and a
 * LiveRoomServer for the live-class side. The LiveRoomServer records what each client sends (join
 * query, connect address, chat lines, uploaded pictures, audio frames) and can push presenter
 * actions such as page turns, pointer moves, teacher chat and shared slides. enter() logs in,
 * opens live 9101 through openRoom and polls until the room server counts a client, so most tests
 * begin joined and connected. Assertions compare the room server's meeting record with what the
 * app renders: chatLines lays out the message list to read its rows, pixel draws a view into a
 * bitmap, and the AudioDevice shadow counts the samples written to AudioTrack. Native graphics
 * mode makes those drawn pixels carry real colours.
 */
package com.ixberix.dayicpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.view.ViewPager;

import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.belrefen.zhibo.model.LiveInfo;
import com.belrefen.zhibo.player.PPTView;

import standin.liveroom.LiveRoomServer;
import standin.liveroom.Pictures;
import standin.server.AppServer;

/** The live room (ZhiboActivity 4070) against the app's server stand-in and the live-class server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveRoomTest {
	private AppServer server;
	private LiveRoomServer room;

	@Before
	public void startServers() throws Exception {
		// the system's part: this app's process runs in the foreground
		android.app.ActivityManager.RunningAppProcessInfo process = new android.app.ActivityManager.RunningAppProcessInfo(
				RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
		process.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		// The shadow ActivityManager then reports just this one process, so code that asks for
		// running processes finds the app in the foreground.
		shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE))
				.setProcesses(java.util.Collections.singletonList(process));
		server = AppServer.start();
		// The room server is stopped before the app server in teardown, the reverse of this start
		// order.
		room = LiveRoomServer.start();
	}

	@After
	public void stopServers() {
		room.stop();
		server.stop();
	}

	/** Opens the room the way a live's detail does: the live becomes the current one, then ZhiboActivity 4070. */
	static Activity openRoom(Activity from, String liveId) throws Exception {
		// Reads the roomLives array from the JSON file and makes the entry whose liveId matches
		// the current live in LiveChatHelper, where the room looks for it when it opens; if no
		// entry matches, the current live is left unchanged.
		JSONArray lives = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/room.json")), StandardCharsets.UTF_8))
				.getJSONArray("roomLives");
		for (int i = 0; i < lives.length(); i++) {
			if (lives.getJSONObject(i).getString("liveId").equals(liveId)) {
				LiveChatHelper.getInstance().setCurrentLive(new LiveInfo(lives.getJSONObject(i)));
			}
		}
		ZhiboActivity.start(from, (short) 4070);
		// start only records the intent on the calling activity's shadow, so the room is actually
		// created by opening that recorded intent.
		return Host.open(shadowOf(from).getNextStartedActivity());
	}

	/** A logged-in student in the room of live 9101, joined and connected. */
	private Activity enter() throws Exception {
		Activity page = openRoom(Host.login("13800000001", "123456"), "9101");
		// Polls in 250 ms steps for at most 10000 ms, that is 40 rounds, until the room server
		// counts a client for live 9101; the extra 1.5 seconds afterwards lets the room settle
		// before a test begins.
		for (int t = 0; t < 10000 && room.clients("9101") == 0; t += 250) {
			Host.run(250);
		}
		Host.run(1500);
		return page;
	}

	private static List<String> chatLines(Activity page) {
		ListView list = (ListView) page.findViewById(R.id.lv_msg);
		// The list is measured and laid out at a fixed 1080 by 4000 pixels so that it creates
		// child views for its rows; only rows that fit in that height become children and can be
		// read.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		List<String> out = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_name_time);
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_chat_content);
			// Each row reads as its name-and-time header, then " / ", then the trimmed message
			// text.
			out.add(name.getText() + " / " + text.getText().toString().trim());
		}
		return out;
	}

	private static String sha1(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Digests the GB2312 bytes of the string and writes each byte as two lowercase hex digits;
		// masking with 0xff makes negative bytes print as values from 80 to ff.
		for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes("GB2312"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	@Test
	public void joinsWithItsChecksumConnectsAndLeavesAfterConfirming() throws Exception {
		Activity page = enter();
		LiveRoomServer.Meeting m = room.meeting("9101");
		String signed = "meetingID=9101&fullName=null&password=ap9101";
		// The expected checksum is the SHA-1 of "join", then the query without its checksum, then
		// a trailing string, and it is appended as the last parameter; fullName is sent as the
		// text null.
		assertEquals(signed + "&checksum=" + sha1("join" + signed + "c1a55-9101"), m.joinQuery);
		// The client connects to the rtmp address the room server gives for this meeting, and
		// exactly one client is counted.
		assertEquals("rtmp://127.0.0.1:19350/room/9101", m.connectUrl);
		assertEquals(1, room.clients("9101"));
		assertTrue(Host.texts(page).contains("税法直播：增值税精讲"));

		// The top-left button does not close the room directly; it opens a confirmation dialog,
		// and only confirming there finishes the room.
		page.findViewById(cn.udesk.R.id.gen_btn_topleft).performClick();
		Activity dialog = Host.follow(page);
		assertTrue(Host.texts(dialog).contains("确定要离开直播间吗？"));
		dialog.findViewById(R.id.btn_confirm).performClick();
		Host.run(500);
		assertTrue(page.isFinishing());
	}

	@Test
	public void aJoinRefusedShowsNotStartedAndCloses() throws Exception {
		// Live 9102's join is refused: the room shows the not-started toast, finishes, and never
		// becomes a client.
		Activity page = openRoom(Host.login("13800000001", "123456"), "9102");
		Host.run(2000);
		assertEquals("直播还未开始", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
		assertEquals(0, room.clients("9102"));
	}

	@Test
	public void theSlideShowsAndFollowsThePresentersPageAndPointer() throws Exception {
		Activity page = enter();
		PPTView ppt = (PPTView) page.findViewById(R.id.pptarea);
		int w = ppt.getWidth(), h = ppt.getHeight();
		float rate = Math.min(w / 320f, h / 240f);
		// The 320 by 240 slide is scaled by the smaller of the two ratios and centred, and (x, y)
		// is the point a quarter across and three quarters down it. For a 720 by 1000 view, rate
		// is min(2.25, 4.17) = 2.25, the slide is 720 by 540, x = 0 + 180 = 180 and y = 230 + 405
		// = 635.
		int x = (int) ((w - 320 * rate) / 2 + 0.25f * 320 * rate), y = (int) ((h - 240 * rate) / 2 + 0.75f * 240 * rate);
		assertEquals(Pictures.colour(1), pixel(ppt, w / 2, h / 2));

		room.gotoPage("9101", 2);
		Host.run(1000);
		assertEquals(Pictures.colour(2), pixel(ppt, w / 2, h / 2));
		// Before any pointer move, the slide's point at (x, y) shows page 2's own colour.
		assertEquals(Pictures.colour(2), pixel(ppt, x, y));

		room.movePointer("9101", 0.25f, 0.75f);
		Host.run(500);
		// Moving the pointer to the same fractions, 0.25 and 0.75, used to compute (x, y) draws it
		// in red exactly there.
		assertEquals(0xFF0000, pixel(ppt, x, y));

		// the pointer at the slide's left edge hides it; its next move is still redrawn
		room.movePointer("9101", 0f, 0.75f);
		Host.run(500);
		// Drawing once after the move to the edge clears the pending redraw, so the invalidation
		// flag checked below can only come from the next move.
		pixel(ppt, x, y);
		shadowOf(ppt).clearWasInvalidated();
		room.movePointer("9101", 0.25f, 0.75f);
		Host.run(500);
		assertTrue(shadowOf(ppt).wasInvalidated());
	}

	private static int pixel(View view, int x, int y) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Alpha is masked off so colours compare by RGB alone; for example, opaque red 0xFFFF0000
		// becomes 0xFF0000.
		return bitmap.getPixel(x, y) & 0xFFFFFF;
	}

	@Test
	public void historyArrivesAndASentLineReachesEveryClientWithNameAndTime() throws Exception {
		Activity page = enter();
		// a second client in the same meeting
		Activity other = openRoom(page, "9101");
		for (int t = 0; t < 10000 && room.clients("9101") < 2; t += 250) {
			Host.run(250);
		}
		Host.run(1000);
		// The history holds three lines, and the first of them is the greeting.
		assertEquals(3, chatLines(page).size());
		assertTrue(chatLines(page).get(0).endsWith(" / 同学们好，课程马上开始"));

		((EditText) page.findViewById(R.id.et_chart)).setText("进项税什么时候认证？");
		page.findViewById(R.id.btn_send).performClick();
		Host.run(1000);
		List<Map<String, Object>> chat = room.meeting("9101").chat;
		Map<String, Object> sent = chat.get(chat.size() - 1);
		assertEquals("备考的小陈", sent.get("fromUsername"));
		assertEquals("w1_9101", sent.get("fromUserID"));
		assertEquals("VIEWER", sent.get("fromUserRole"));
		// The expected time comes from formatting the message's fromTime milliseconds as HH:mm:ss
		// in the default time zone, the same form the row header shows.
		String time = new java.text.SimpleDateFormat("HH:mm:ss").format(Long.parseLong((String) sent.get("fromTime")));
		List<String> lines = chatLines(page);
		assertEquals("备考的小陈 " + time + " / 进项税什么时候认证？", lines.get(lines.size() - 1));
		// The second client's list matches the sender's line for line, so the sent message reached
		// every client.
		assertEquals(lines, chatLines(other));
		assertEquals("", ((EditText) page.findViewById(R.id.et_chart)).getText().toString());
	}

	@Test
	public void filtersQuestionsEmotionsAndEmptyText() throws Exception {
		Activity page = enter();
		View send = page.findViewById(R.id.btn_send);
		// Send stays disabled while the input is empty.
		assertFalse(send.isEnabled());

		page.findViewById(R.id.img_chat).performClick();
		((EditText) page.findViewById(R.id.et_chart)).setText("能举个例子吗");
		send.performClick();
		Host.run(800);
		// Question mode is switched on just before the first line and off right after it, so that
		// line alone goes as QUESTION_CHAT and appears with the question prefix.
		page.findViewById(R.id.img_chat).performClick();
		page.findViewById(R.id.image_face).performClick();
		ViewPager faces = (ViewPager) page.findViewById(R.id.face_viewpager);
		GridView grid = (GridView) faces.getChildAt(0);
		grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 1080, 800);
		// Both the grid and its faces come from a layout pass at a fixed size; the digits in the
		// second cell's label are the face's number, which must appear in the sent message's
		// sprite tag.
		String emotion = ((TextView) grid.getChildAt(1).findViewById(R.id.face_text)).getText().toString().replaceAll("\\D", "");
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// text typed after the face: the delete key takes that one character, not the face's length
		EditText input = (EditText) page.findViewById(R.id.et_chart);
		String withFace = input.getText().toString();
		input.getText().insert(input.getSelectionEnd(), "好");
		// The grid's last cell is its delete key.
		int del = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getChildAt(del), del, del);
		assertEquals(withFace, input.getText().toString());
		send.performClick();
		Host.run(800);
		room.teacherSays("9101", "下课前再答疑", "PRIVATE_CHAT");
		Host.run(800);

		List<Map<String, Object>> chat = room.meeting("9101").chat;
		assertEquals("QUESTION_CHAT", chat.get(3).get("chatType"));
		assertTrue(((String) chat.get(4).get("message")).contains("<sprite src=\"emotion_" + emotion + "\" index=\"2\"/>"));
		List<String> all = chatLines(page);
		// Six lines in all: three from history, the question, the face line, and the teacher's
		// private line.
		assertEquals(6, all.size());
		assertTrue(all.get(3).endsWith(" / 【提问】能举个例子吗"));
		CharSequence face = ((TextView) ((ListView) page.findViewById(R.id.lv_msg)).getChildAt(4).findViewById(R.id.tv_chat_content)).getText();
		// The face arrives in the list rendered as exactly one ImageSpan rather than as tag text.
		assertEquals(1, ((Spanned) face).getSpans(0, face.length(), ImageSpan.class).length);

		page.findViewById(R.id.btn_teacher_only).performClick();
		Host.run(300);
		List<String> teacher = chatLines(page);
		// With the teacher-only filter, two lines remain, and the second is the private teacher
		// line just sent.
		assertEquals(2, teacher.size());
		assertTrue(teacher.get(1).endsWith(" / 下课前再答疑"));
		page.findViewById(R.id.btn_question_only).performClick();
		Host.run(300);
		assertEquals(2, chatLines(page).size());
		page.findViewById(R.id.btn_all_msg).performClick();
		Host.run(300);
		// Switching back to all messages restores all six lines, so the filters hide rows without
		// dropping them.
		assertEquals(6, chatLines(page).size());
	}

	@Test
	public void aPictureFromTheCameraIsUploadedAndShownInTheChat() throws Exception {
		Activity page = enter();
		takePhoto(page);

		LiveRoomServer.Meeting m = room.meeting("9101");
		// The first upload to meeting 9101 is stored under that meeting's path as 1.jpg.
		assertTrue(m.pictures.containsKey("/upload/9101/1.jpg"));
		Map<String, Object> line = m.chat.get(m.chat.size() - 1);
		// The chat line carries the picture's upload address in a marked text element, which the
		// list turns back into an image.
		assertTrue(((String) line.get("message")).contains("[belrefen_upload]127.0.0.1:18790/upload/9101/1.jpg</text>"));
		ImageView shown = lastPicture(page);
		assertEquals(View.VISIBLE, shown.getVisibility());
		assertNotNull(shown.getDrawable());

		// with the live-class server gone, the upload fails and the user is told
		room.stop();
		takePhoto(page);
		assertEquals("图片发送失败", ShadowToast.getTextOfLatestToast());
	}

	private static void takePhoto(Activity page) throws Exception {
		page.findViewById(R.id.imgPlus).performClick();
		page.findViewById(R.id.img_open_camera).performClick();
		// the camera's part: it writes the photo where the app asked and answers OK
		Intent capture = shadowOf(page).getNextStartedActivity();
		// The app picks where the photo is saved through MediaStore.EXTRA_OUTPUT, so the fake
		// camera writes a 64 by 48 JPEG to exactly that path before it answers.
		String file = ((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(200, 40, 40));
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(page).receiveResult(capture, Activity.RESULT_OK, null);
		// 2.5 seconds allows time for the upload and the chat message that follows it.
		Host.run(2500);
	}

	private static ImageView lastPicture(Activity page) throws InterruptedException {
		// chatLines is called only for its layout pass, so that the newest row exists as a child;
		// the wait after it lets that row's image load.
		chatLines(page);
		Host.run(1500);
		ListView list = (ListView) page.findViewById(R.id.lv_msg);
		return (ImageView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.img_pic);
	}

	/** The host's audio device: Robolectric's AudioTrack takes 16-bit samples here and keeps what it was given. */
	@Implements(android.media.AudioTrack.class)
	public static class AudioDevice extends ShadowAudioTrack {
		/**
		 * The counters are static because Robolectric creates the shadow instances itself; a test
		 * resets samples before it starts playing.
		 */
		static final AtomicLong samples = new AtomicLong();
		static final AtomicLong loudest = new AtomicLong();

		@Implementation
		protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
			samples.addAndGet(size);
			for (int i = offset; i < offset + size; i++) {
				loudest.set(Math.max(loudest.get(), Math.abs(data[i])));
			}
			return size;
		}
	}

	@Test
	@Config(shadows = AudioDevice.class)
	public void theTeachersVoiceIsDecodedAndPlayed() throws Exception {
		AudioDevice.samples.set(0);
		enter();
		Host.run(2000);
		assertTrue(room.meeting("9101").framesSent > 50);
		// More than 50 frames were sent, and more than 50 × 160 = 8000 samples were played; a peak
		// above 1000 shows the decoded audio is not silence.
		assertTrue("samples played: " + AudioDevice.samples.get(), AudioDevice.samples.get() > 50 * 160);
		assertTrue("loudest sample: " + AudioDevice.loudest.get(), AudioDevice.loudest.get() > 1000);
	}

	@Test
	public void aPictureInTheChatOpensFullSizeAndBackClosesIt() throws Exception {
		Activity page = enter();
		room.teacherSharesSlide("9101");
		Host.run(800);
		ImageView picture = lastPicture(page);
		picture.performClick();
		Activity viewer = Host.follow(page);
		// Tapping the picture opens the viewer with key 4071.
		assertEquals(4071, viewer.getIntent().getShortExtra("KEY", (short) 0));
		Host.run(2000);
		ImageView full = null;
		for (View v : all(viewer.getWindow().getDecorView())) {
			// The last ImageView in the window that holds a BitmapDrawable is taken as the
			// full-size picture.
			if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
				full = (ImageView) v;
			}
		}
		assertNotNull(full);
		Drawable d = full.getDrawable();
		// A width of 320 matches the slide's full size rather than the chat row's copy.
		assertEquals(320, ((BitmapDrawable) d).getBitmap().getWidth());
		viewer.onBackPressed();
		Host.run(1000);
		assertTrue(viewer.isFinishing());
	}

	private static List<View> all(View root) {
		// Collects the root and all of its descendants, depth first, with each parent listed
		// before its children.
		List<View> out = new java.util.ArrayList<View>();
		out.add(root);
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				out.addAll(all(((android.view.ViewGroup) root).getChildAt(i)));
			}
		}
		return out;
	}
}
