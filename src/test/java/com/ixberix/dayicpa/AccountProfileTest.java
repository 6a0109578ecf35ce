/*
 * Tests the profile page (key 8), the editor pages it opens, the avatar flow through the camera
 * and crop intents, and the checks made by the birthday and nickname editors. Each editor is
 * opened from its profile row through edit, which also asserts the key that row started. After
 * each choice, saved resumes the profile and expects the save toast. Persistence is checked twice:
 * by reopening the profile, and by freshStart plus a new login, so the values must come back from
 * the server rather than from the local UserInfo.
 */
package com.ixberix.dayicpa;

import static com.ixberix.dayicpa.AccountSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.belrefen.account.model.UserInfo;

import standin.server.AppServer;

/** Account jobs: the profile and its editors, the avatar. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {
	/**
	 * Started before and stopped after each test; freshStart runs first, so each test begins
	 * logged out.
	 */
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		freshStart();
		server = AppServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens the editor the profile row leads to, lets the person pick, and brings the profile back. */
	private static Activity edit(ActivityController<AccountActivity> profile, int row, int key) {
		profile.get().findViewById(row).performClick();
		// openedKey empties the started-activity list, so each editor check sees only what this
		// row click started.
		assertEquals(key, openedKey(profile.get()));
		// The editor is built by page from the key alone, not from the intent the profile started.
		return page(key).get();
	}

	/**
	 * Brings the profile back to the front, waits for the save reply, and expects the latest toast
	 * to be the save confirmation; called once after each editor closes.
	 */
	private static void saved(ActivityController<AccountActivity> profile) throws Exception {
		back(profile);
		Host.run(1000);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void profileShowsTheStoredFieldsAndKeepsEachEdit() throws Exception {
		Host.login("13800000001", "123456");
		ActivityController<AccountActivity> profile = page(8);
		Host.run(1000);
		// These are the fields the server holds for this account when the test starts.
		assertTrue(Host.texts(profile.get()).containsAll(Arrays.asList("备考的小陈", "女", "1998-05-20", "上海", "备考", "本科")));

		// Key 10 is the sex editor; tapping the male button chooses it with no separate confirm
		// step.
		edit(profile, R.id.btn_sex, 10).findViewById(R.id.btn_man).performClick();
		saved(profile);
		Activity birthday = edit(profile, R.id.btn_birthday, 11);
		((DatePicker) birthday.findViewById(R.id.datePicker)).updateDate(1990, 6, 15);
		// DatePicker months count from 0, so updateDate(1990, 6, 15) is shown later as 1990-07-15.
		birthday.findViewById(R.id.btn_confirm).performClick();
		saved(profile);
		Activity city = edit(profile, R.id.btn_city, 12);
		// Position 1 is the second row of the city list, the city named in the expected list
		// below.
		shadowOf((ListView) city.findViewById(R.id.lv_city)).performItemClick(1);
		saved(profile);
		edit(profile, R.id.btn_currentState, 13).findViewById(R.id.btn_work).performClick();
		saved(profile);
		edit(profile, R.id.btn_eduLevel, 14).findViewById(R.id.btn_doctor).performClick();
		saved(profile);
		Activity nickname = edit(profile, R.id.btn_nickName, 9);
		type(nickname, R.id.et_nickname, "小陈同学");
		// The nickname editor saves through the top-right title-bar button and finishes once the
		// save has gone through.
		nickname.findViewById(cn.udesk.R.id.gen_btn_topright).performClick();
		Host.run(1000);
		assertTrue(nickname.isFinishing());
		saved(profile);

		// These are the display forms of each edit; below, the same fields read from UserInfo
		// appear as codes.
		java.util.List<String> expected = Arrays.asList("小陈同学", "男", "1990-07-15", "天津", "在职", "博士");
		Activity again = page(8).get();
		Host.run(1000);
		assertTrue(Host.texts(again).containsAll(expected));

		// after logging in again the stand-in answers with the saved fields
		freshStart();
		Host.login("13800000001", "123456");
		UserInfo user = UserInfo.getInstance();
		// Traced against the display list, male reads back as "1", the working state as "1" and
		// the doctorate level as "4".
		assertEquals(Arrays.asList("小陈同学", "1", "1990-07-15", "天津", "1", "4"), Arrays.asList(user.getNickname(), user.getSex(), user.getBirthday(), user.getCity(),
				user.getWorkStatus(), user.getEducation()));
	}

	@Test
	public void avatarFromTheCameraIsCroppedUploadedAndServed() throws Exception {
		Host.login("13800000001", "123456");
		// Storage must be mounted for the take-photo option to start the camera;
		// takingAPhotoNeedsMountedStorage covers the unmounted case.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity profile = page(8).get();
		Host.run(1000);
		profile.findViewById(R.id.rl_changeAvatar).performClick();
		// The avatar row opens a popup window rather than an activity, so its take-photo button is
		// reached through the latest popup.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.take_photo).performClick();

		// the host's camera writes the photo where the app asked
		Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera is started for a result, and its EXTRA_OUTPUT uri names the file the app
		// later reads.
		File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 640x480 JPEG written to that path plays the photo the camera would have saved.
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);

		// the host's crop screen answers the small bitmap the app asked for
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop request must point at the same file; its reply carries a 150x150 bitmap under
		// the "data" extra.
		assertEquals(photo.getPath(), crop.getData().getPath());
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		Host.run(2000);

		String avatar = UserInfo.getInstance().getAvatar();
		// After the upload, the avatar URL must point at the local server's avatar files.
		assertTrue(avatar, avatar.startsWith("http://127.0.0.1:" + AppServer.PORT + "/files/avatar-"));
		// The URL is expected to carry a '?' query; cutting it off leaves the plain file path to
		// fetch and to compare after the next login.
		String served = avatar.substring(0, avatar.indexOf('?'));
		byte[] png = read(served);
		// The first four bytes are the PNG signature, so the served file is PNG, although the
		// camera photo was written as JPEG.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(png, 4));

		freshStart();
		Host.login("13800000001", "123456");
		// A fresh login returns the same file path, followed by a query that may differ.
		assertTrue(UserInfo.getInstance().getAvatar().startsWith(served + "?"));
	}

	@Test
	public void editorsRefuseAFutureBirthdayAndWarnOfAnUnsavedNickname() throws Exception {
		Host.login("13800000001", "123456");
		Activity birthday = page(11).get();
		((DatePicker) birthday.findViewById(R.id.datePicker)).updateDate(2030, 0, 1);
		// The editor checks the date as it changes: a date in 2030 is past today, so the refusal
		// toast appears without a confirm.
		Host.run(100);
		assertEquals("出生日期不能晚于今天", ShadowToast.getTextOfLatestToast());
		birthday.findViewById(R.id.btn_confirm).performClick();
		// Confirming after the refusal stores today's date, so the picker was reset to today;
		// LocalDate.toString gives the yyyy-MM-dd form the profile uses.
		assertEquals(java.time.LocalDate.now().toString(), UserInfo.getInstance().getBirthday());

		Activity nickname = page(9).get();
		android.view.View save = nickname.findViewById(cn.udesk.R.id.gen_btn_topright);
		// Save starts disabled and stays disabled for an empty name; only a non-empty new name
		// enables it.
		assertTrue(!save.isEnabled());
		type(nickname, R.id.et_nickname, "");
		assertTrue(!save.isEnabled());
		type(nickname, R.id.et_nickname, "别的名字");
		assertTrue(save.isEnabled());
		// Leaving by the top-left button with an unsaved name asks first; confirming leaves
		// without saving, so the stored nickname is unchanged.
		nickname.findViewById(cn.udesk.R.id.gen_btn_topleft).performClick();
		Activity dialog = follow(nickname, CustDialogActivity.class).get();
		assertTrue(Host.texts(dialog).contains("昵称尚未保存，确定离开吗？"));
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertTrue(nickname.isFinishing());
		assertEquals("备考的小陈", UserInfo.getInstance().getNickname());
	}

	@Test
	public void takingAPhotoNeedsMountedStorage() throws Exception {
		Host.login("13800000001", "123456");
		// With storage unmounted, the take-photo option shows only the no-storage toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Activity profile = page(8).get();
		Host.run(500);
		profile.findViewById(R.id.rl_changeAvatar).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.take_photo).performClick();
		Host.run(100);
		assertEquals("没有可用的存储卡", ShadowToast.getTextOfLatestToast());
		// Empties every started activity and fails if any of them is a camera capture.
		for (Intent next; (next = shadowOf(profile).getNextStartedActivity()) != null;) {
			assertTrue(!MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction()));
		}
	}

	/**
	 * Reads the whole response body in 4096-byte chunks until read returns no more bytes; used
	 * here to fetch the served avatar.
	 */
	private static byte[] read(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}
}
