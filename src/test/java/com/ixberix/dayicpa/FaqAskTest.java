/*
 * Tests the ask tab on the main screen and the ask form it opens, against a local AppServer;
 * FaqSteps prepares a logged-out start with a microphone and closes all screens afterwards. Only
 * an account marked as a buyer on the server gets the form. The buyer test fills the form step by
 * step, meeting the subject and title checks on the way, attaches a photo through the camera
 * intent and a recorded voice, then finds the posted question in the feed and checks its detail.
 */
package com.ixberix.dayicpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.AppServer;

/** Tab 1 (ask home) and the ask form (FaqActivity 4004) it opens for a buyer of the Q&A service. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1400dp")
public class FaqAskTest {
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		server = AppServer.start();
		FaqSteps.loggedOut();
		FaqSteps.microphone();
	}

	@After
	public void stopServer() {
		FaqSteps.closeAll();
		server.stop();
	}

	@Test
	public void askHomeShowsTheNoticeAndOpensTheFormOnlyForABuyer() throws Exception {
		Host.login("13800000001", "123456");
		Activity main = FaqSteps.main();
		assertTrue(Host.texts(main).containsAll(java.util.Arrays.asList("我要问", "直播课预告", "我要提问")));
		// Earlier starts are drained first, so started(main) sees only what the ask tap opened;
		// null means a non-buyer gets no form.
		FaqSteps.drain(main);
		main.findViewById(R.id.rl_my_ask).performClick();
		Host.run(300);
		assertNull(FaqSteps.started(main));
	}

	@Test
	public void buyerAsksWithSubjectPhotoAndVoice() throws Exception {
		// The account is marked before login, so it is a buyer by the time the ask tab is tapped.
		server.markBuyer("13800000001");
		Host.login("13800000001", "123456");
		Activity main = FaqSteps.main();
		Activity form = FaqSteps.tap(main, R.id.rl_my_ask, 300);
		assertTrue(Host.texts(form).contains("本月剩余5次提问机会"));
		form.findViewById(cn.udesk.R.id.gen_btn_topright).performClick();
		// Saving before a subject is chosen is refused first.
		assertEquals("请先选择科目", FaqSteps.toast());

		Activity picker = FaqSteps.tap(form, R.id.ll_choose_subject, 300);
		FaqSteps.tapRow(picker, "会计");
		FaqSteps.back(form);
		assertEquals("会计", ((TextView) form.findViewById(R.id.tv_choose_table)).getText().toString());
		((TextView) form.findViewById(R.id.ed_write_title)).setText("短标题");
		form.findViewById(cn.udesk.R.id.gen_btn_topright).performClick();
		// "短标题" has 3 characters, below the minimum of 5, so saving is refused until the longer
		// title below is set.
		assertEquals("标题需为5到40个字", FaqSteps.toast());
		((TextView) form.findViewById(R.id.ed_write_title)).setText("合并报表中内部交易怎么抵销？");
		((TextView) form.findViewById(R.id.ed_wirte_faq_content)).setText("存货未对外销售的部分");

		form.findViewById(R.id.rl_click_add_img).performClick();
		Host.run(300);
		// Draining before the photo menu lets getNextStartedActivity return the camera intent and
		// nothing older.
		FaqSteps.drain(form);
		FaqSteps.tapText(form, "拍照");
		Intent camera = shadowOf(form).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream o = new FileOutputStream(out.getPath())) {
			// A 64x48 PNG written to the requested output path plays the photo; after the result,
			// the form shows one image.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		Host.run(1000);
		assertEquals(1, ((ViewGroup) form.findViewById(R.id.faq_img_group)).getChildCount());

		FaqSteps.drain(form);
		form.findViewById(R.id.rl_click_add_voice).performClick();
		// The recorder page opened by the add-voice tap is driven by recordVoice; back then
		// resumes the form, which shows the recorded-voice row.
		FaqSteps.recordVoice(Host.follow(form));
		FaqSteps.back(form);
		assertTrue(form.findViewById(R.id.rl_click_record_voice).isShown());

		form.findViewById(cn.udesk.R.id.gen_btn_topright).performClick();
		Host.run(2000);
		assertEquals("提问成功", FaqSteps.toast());
		assertTrue(form.isFinishing());
		// the feed's first row is the new question; its detail shows the photo and the voice the stand-in keeps
		FaqSteps.tap(main, R.id.rl_faq, 2000);
		// The new question's row is found in the feed by its title, and the detail is waited for
		// until its content text appears.
		Activity detail = FaqSteps.waitFor(FaqSteps.tapRow(main, "合并报表中内部交易怎么抵销？"), "存货未对外销售的部分");
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_landlord_faq_img_group)).getChildCount());
		assertTrue(detail.findViewById(R.id.gp_playerctrl).isShown());
	}
}
