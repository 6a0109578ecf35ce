/*
 * Checks the live detail page against the server: the fields and state button of each live,
 * booking, entering the room, replay, sharing, buying VIP with coins, and a web live's apply page.
 * Before each test the server starts and LivePages.foreground runs. After it the opened pages
 * close, the share answer is reset to null so none carries into the next test, and the server
 * stops. Where the app hands work to the host, such as a WebView load or a player's download, the
 * test fetches the address itself with fetch and feeds the result back.
 */
package com.ixberix.dayicpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;

import cn.sharesdk.framework.Platform;
import standin.server.AppServer;

/** Live detail: fields and button per state, booking, replay, share, buy VIP with coins, apply page. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailTest {
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		server = AppServer.start();
		LivePages.foreground();
	}

	@After
	public void stopServer() {
		LivePages.closeAll();
		Platform.answerWith(null);
		server.stop();
	}

	/**
	 * Text of the state button, which the tests compare for each live state.
	 */
	static String button(Activity detail) {
		return ((android.widget.TextView) detail.findViewById(R.id.rb_zb_stutas)).getText().toString();
	}

	/** What a WebView or player would fetch at the address: status and body. */
	static String[] fetch(String address, String range) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
		// A null range asks for the whole body; a value such as bytes=0-99 asks for part of it.
		if (range != null) {
			c.setRequestProperty("Range", range);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[4096];
			// Reads until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		}
		// Returns three strings: the code and content type, the body decoded as UTF-8, and the
		// byte count. For example, bytes=0-99 on the replay gives 206 video/mp4 and 100.
		return new String[] { c.getResponseCode() + " " + c.getContentType(), new String(out.toByteArray(), StandardCharsets.UTF_8),
				String.valueOf(out.size()) };
	}

	@Test
	public void detailShowsTheLiveAndBookingIsKeptByTheServer() throws Exception {
		Host.login("13800000001", "123456");
		// Logged in as the student, the detail is opened by its title.
		Activity page = LivePages.detail("会计直播：长期股权投资");
		List<String> texts = Host.texts(page);
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("会计直播：长期股权投资", "注册会计师-会计",
				"主讲老师：张老师", "12人已预约", "免费", "成本法与权益法的转换。", "预约")));
		// Booking shows in the toast, in the button and in the count, which moves from 12 to 13.
		page.findViewById(R.id.rb_zb_stutas).performClick();
		Host.run(1500);
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已预约", button(page));
		assertTrue(Host.texts(page).contains("13人已预约"));

		// After the pages close and the detail is opened again, the booked state and count must
		// still show, so they come from the server.
		LivePages.closeAll();
		page = LivePages.detail("会计直播：长期股权投资");
		assertEquals("已预约", button(page));
		assertTrue(Host.texts(page).contains("13人已预约"));
	}

	@Test
	public void pushOfALiveOpensItsDetailFilledByTheServer() throws Exception {
		Host.login("13800000001", "123456");
		// the click intent MessageNotifier builds for a push of custom type 4
		String body = "{\"body\":{\"title\":\"直播提醒\",\"custom\":\"4\"},\"extra\":{\"liveId\":\"9103\",\"ProjectId\":\"8\"}}";
		// The push body arrives in the umengMessage extra, and main starts the detail from it.
		Activity main = LivePages.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("umengMessage", body));
		Host.run(1000);
		Activity page = LivePages.follow(main);
		assertEquals(ZhiboActivity.class, page.getClass());
		// Lets the detail page load before its texts are read.
		Host.run(1500);
		assertTrue(Host.texts(page).toString(), Host.texts(page).containsAll(java.util.Arrays.asList("会计直播：长期股权投资",
				"主讲老师：张老师", "12人已预约", "预约")));
	}

	@Test
	public void buttonFollowsTheStateAndOnAirOpensTheRoom() throws Exception {
		Host.login("13800000001", "123456");
		// One live for each state: replay, ended, not yet started and on air.
		assertEquals("观看回放", button(LivePages.detail("审计直播：审计抽样")));
		assertTrue(Host.texts(LivePages.detail("审计直播：审计抽样")).contains("47人已观看"));
		assertEquals("已结束", button(LivePages.detail("财管直播：资本成本")));
		// The button text is the failure message; only its end is compared, since the text before
		// 后开始 is a countdown.
		assertTrue(button(LivePages.detail("战略直播：SWOT 分析")), button(LivePages.detail("战略直播：SWOT 分析")).endsWith("后开始"));
		Activity onAir = LivePages.detail("税法直播：增值税精讲");
		assertTrue(Host.texts(onAir).contains("18人正在学习"));
		assertEquals("进入直播", button(onAir));
		onAir.findViewById(R.id.rb_zb_stutas).performClick();
		// Entering the room starts ZhiboActivity with KEY 4070 and sets the helper's current live
		// to this one.
		Intent room = shadowOf(onAir).getNextStartedActivity();
		assertEquals(ZhiboActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(4070, room.getShortExtra("KEY", (short) 0));
		assertEquals("9101", com.belrefen.zhibo.adapter.LiveChatHelper.getInstance().getCurrentLive().liveId);
		assertEquals("http://127.0.0.1:18790/api/join?", com.belrefen.zhibo.adapter.LiveChatHelper.getInstance().getCurrentLive().liveConfirm);
	}

	@Test
	public void seriesPartOnAirOpensTheRoom() throws Exception {
		Host.login("13800000001", "123456");
		Activity page = LivePages.detail("会计系列直播：合并报表");
		// btn_list loads the series parts into lv_live_list; index 2 is the one on air.
		page.findViewById(R.id.btn_list).performClick();
		Host.run(1500);
		android.widget.ListView parts = (android.widget.ListView) page.findViewById(R.id.lv_live_list);
		assertEquals(4, parts.getAdapter().getCount());
		int onAir = 2;
		assertEquals("第二讲：内部交易抵销", ((com.belrefen.zhibo.model.LiveInfo) parts.getAdapter().getItem(onAir)).title);
		// Clicks a row built by the adapter itself, with position and id both 2, as the list would
		// for a tap.
		parts.performItemClick(parts.getAdapter().getView(onAir, null, parts), onAir, onAir);
		Intent room = shadowOf(page).getNextStartedActivity();
		assertEquals(4070, room.getShortExtra("KEY", (short) 0));
		assertEquals("9108", com.belrefen.zhibo.adapter.LiveChatHelper.getInstance().getCurrentLive().liveId);
	}

	@Test
	public void loggedOutTapOpensLoginAndShareGoesThroughShareSdk() throws Exception {
		// nobody logged in, as after 退出登录
		UserInfo.getInstance().clearUser(RuntimeEnvironment.getApplication());
		Activity page = LivePages.detail("会计直播：长期股权投资");
		page.findViewById(R.id.rb_zb_stutas).performClick();
		// With no user, the button starts the login page instead of booking.
		assertEquals(AccountActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		page.findViewById(R.id.iv_zb_detail_share).performClick();
		Activity share = LivePages.follow(page);
		assertEquals(SharePopupActivity.class, share.getClass());
		// Set before the share tap so the share call completes; the toast then reports success.
		Platform.answerWith(new HashMap<String, Object>());
		share.findViewById(R.id.tv_qq_friend).performClick();
		Host.run(200);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void replayPlaysTheVideoTheServerServes() throws Exception {
		Host.login("13800000001", "123456");
		Activity page = LivePages.detail("审计直播：审计抽样");
		page.findViewById(R.id.rb_zb_stutas).performClick();
		Host.run(500);
		Intent player = shadowOf(page).getNextStartedActivity();
		assertEquals(FullScreenMediaActivity.class.getName(), player.getComponent().getClassName());
		// Address of the replay video, the same one the player page must end up playing.
		String video = ApiUrls.bokeccVideoUrl("replay9104");
		// the player's part: the file the address serves, a range of it, and its media info
		String[] part = fetch(video, "bytes=0-99");
		assertEquals("206 video/mp4", part[0]);
		// A Range of bytes 0 to 99 is answered with partial content of exactly 100 bytes.
		assertEquals("100", part[2]);
		// 60000 ms of media info, which the controls show as 00:01:00.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Opens the player page that the detail started.
		Activity full = LivePages.open(player);
		Host.run(1500);
		assertEquals(video, com.belrefen.media.player.BaseMediaController.getSharedPlayback().playUrl);
		// the player's controls (hidden in full screen) name the live and show the video's length
		assertTrue(LivePages.allTexts(full.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("审计直播：审计抽样", "00:01:00")));
	}

	@Test
	public void buyVipWithCoinsThenTheLiveOpensTheRoom() throws Exception {
		Host.login("13800000001", "123456");
		Activity page = LivePages.detail("会计直播：收入确认");
		// A paid live: its button starts the VIP purchase page rather than the room.
		assertTrue(Host.texts(page).contains("付费"));
		page.findViewById(R.id.rb_zb_stutas).performClick();
		Activity vip = LivePages.follow(page);
		assertTrue(Host.texts(vip).contains("购买VIP"));
		WebView web = (WebView) vip.findViewById(R.id.web_buy_vip);
		// The shadow WebView only records the URL; the page itself is fetched below.
		assertEquals(ApiUrls.liveOpenVipUrl, shadowOf(web).getLastLoadedUrl());
		// the WebView's part: load the page and hand its link to the page's client
		String html = fetch(ApiUrls.liveOpenVipUrl, null)[1];
		// (?s) lets . match line breaks, and the greedy .* before href keeps the last
		// buy_vip_course link in the page; with no such link the whole page would come back
		// unchanged.
		String link = html.replaceAll("(?s).*href=\"([^\"]*buy_vip_course[^\"]*)\".*", "$1");
		// Hands the link to the page's client, as a tap in the page would.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		Host.run(1500);
		Activity done = LivePages.follow(vip);
		assertTrue(Host.texts(done).toString(), Host.texts(done).contains("购买成功"));
		// The coins left after paying.
		assertEquals("5", UserInfo.getInstance().getCredits());

		// back on the detail, it asks again and the live is now bought: the button enters the room
		LivePages.resume(page);
		// Lets the detail ask the server again after it resumes.
		Host.run(1500);
		page.findViewById(R.id.rb_zb_stutas).performClick();
		assertEquals(4070, shadowOf(page).getNextStartedActivity().getShortExtra("KEY", (short) 0));
	}

	@Test
	public void tooFewCoinsOffersRecharge() throws Exception {
		// This account has too few coins, so the same purchase ends in a recharge dialog.
		Host.login("13800000002", "123456");
		Activity page = LivePages.detail("会计直播：收入确认");
		page.findViewById(R.id.rb_zb_stutas).performClick();
		Activity vip = LivePages.follow(page);
		WebView web = (WebView) vip.findViewById(R.id.web_buy_vip);
		String html = fetch(ApiUrls.liveOpenVipUrl, null)[1];
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				html.replaceAll("(?s).*href=\"([^\"]*buy_vip_course[^\"]*)\".*", "$1"));
		Host.run(1500);
		Activity dialog = LivePages.follow(vip);
		assertTrue(Host.texts(dialog).toString(), Host.texts(dialog).containsAll(java.util.Arrays.asList("金币不足，请先充值", "去充值")));
		// Confirming starts OptionActivity with KEY 6, and the intent is read from the VIP page,
		// not from the dialog.
		dialog.findViewById(R.id.btn_confirm).performClick();
		Intent recharge = shadowOf(vip).getNextStartedActivity();
		assertEquals(OptionActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals(6, recharge.getShortExtra("KEY", (short) 0));
	}

	@Test
	public void webLiveOpensItsApplyPageServedHere() throws Exception {
		Host.login("13800000001", "123456");
		Activity page = LivePages.detail("经济法公开课：合同编");
		// A web live also shows 进入直播, but the tap opens WebViewActivity with an apply URL instead
		// of the room.
		assertEquals("进入直播", button(page));
		page.findViewById(R.id.rb_zb_stutas).performClick();
		Activity web = LivePages.follow(page);
		assertEquals(WebViewActivity.class, web.getClass());
		String url = web.getIntent().getStringExtra("url");
		// The URL carries live 9105 and the logged-in student's id.
		assertTrue(url, url.startsWith("http://127.0.0.1:18787/index/applaying/id/9105/studentID/"
				+ UserInfo.getInstance().getStudentId() + "/"));
		// the WebView's part: load the page
		String html = fetch(url, null)[1];
		// The served page names the live and reports the sign-up.
		assertTrue(html, html.contains("经济法公开课：合同编") && html.contains("报名成功"));
	}
}
