/*
 * Base for screens that let the user replace their avatar. A popup offers camera, album or cancel,
 * the chosen image goes through the system crop activity, and the cropped bitmap is saved to a
 * file and uploaded. Request code 0 comes back from the album, 1 from the camera and 2 from the
 * crop, and onActivityResult routes each one to the next step. AvatarPopupListener starts the
 * first two activities and cropImage starts the third.
 */
package com.belrefen.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.belrefen.account.model.UserInfo;
import com.belrefen.account.request.AvatarUploadRequest;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.util.BitmapUtil;
import com.belrefen.util.http.ResultCallback;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.R;

import java.io.File;

public abstract class AvatarPickerBase extends TitleFragment implements
		ResultCallback {

	/** Bitmap生成的文件 */
	private File avatarFile;

	protected LinearLayout avatarLayout;
	protected AvatarUploadRequest uploadTask;
	protected PopupWindow popupWindow;

	/**
	 * Built when the fragment is constructed; it reaches back through this to popupWindow and
	 * startActivityForResult.
	 */
	View.OnClickListener clickListener = new AvatarPopupListener(this);

	@Override
	public void initData() {
		super.initData();
		initPopup();
	}

	/**
	 * 初始化头像选择弹窗
	 */
	private void initPopup() {
		// Built only once, even if initData runs again.
		if (popupWindow == null) {
			View pop = LayoutInflater.from(getActivity()).inflate(
					R.layout.pop_alter_avatar, null);
			avatarLayout = (LinearLayout) pop.findViewById(R.id.ll_avatar);
			pop.findViewById(R.id.take_photo).setOnClickListener(clickListener);
			pop.findViewById(R.id.from_album).setOnClickListener(clickListener);
			pop.findViewById(R.id.cancel).setOnClickListener(clickListener);

			popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable is set together with outside-touchable so that touches outside
			// the popup dismiss it; older platform versions ignore outside touches when there is
			// no background.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 当选择从本地照片获取时
			case 0:
				// The album returns the picked image's Uri as the intent data.
				cropImage(data.getData());

				break;
			// 当选择从拍照获取时
			case 1:
				if (AppUtils.isExternalStorageMounted()) {
					// The camera wrote its photo to headerImageUri, so that same Uri is cropped
					// here and the result intent is not read.
					cropImage(AppUtils.headerImageUri());
				} else {
					Toast.makeText(getActivity(), cn.udesk.R.string.sd_not_exist, Toast.LENGTH_LONG)
							.show();
				}
				break;
			// 裁剪完成
			case 2:
				if (data != null) {
					saveAvatarFromIntent(data);
				}

				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上传头像
	 * 
	 * @param data
	 * @return void
	 */
	private void saveAvatarFromIntent(Intent data) {

		if (data != null) {
			// The crop activity puts the bitmap in the data extra because cropImage asked for
			// return-data.
			Bitmap bitmap = data.getParcelableExtra("data");
			avatarFile = BitmapUtil.saveToFile(bitmap);
			String path = UserInfo.getInstance().toFileUri(
					avatarFile.getAbsolutePath());
			UserInfo.getInstance().setAvatar(path);
			// Request id 17 marks this as an avatar upload; the local file Uri is set first so the
			// new avatar can show before the upload ends.
			uploadTask = new AvatarUploadRequest(this,
					(short) 17, avatarFile.getAbsolutePath(), activity);
			uploadTask.start();
			CustDialogActivity.showWaitingByRes(getActivity(), cn.udesk.R.string.uploging);
		}
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 * @return void
	 */
	public void cropImage(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// Asks for a square 150 by 150 crop, returned inline in the result intent rather than as a
		// file.
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}

	@Override
	public void onCleanup() {
		super.onCleanup();
		// Detaches this fragment from any pending upload and forgets the request.
		if (uploadTask != null) {
			uploadTask.detachListener();
			uploadTask = null;
		}
	}
}
