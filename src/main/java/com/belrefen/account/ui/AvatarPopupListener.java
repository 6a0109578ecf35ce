/*
 * Handles the three buttons of the avatar popup. Each button closes the popup; camera or album
 * then starts an activity for the host with request code 1 or 0, which
 * AvatarPickerBase.onActivityResult sends on to cropping.
 */
package com.belrefen.account.ui;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.belrefen.common.util.AppUtils;
import com.ixberix.dayicpa.R;

/**
 * 头像选择弹窗的监听器
 */
class AvatarPopupListener implements View.OnClickListener {

	private final AvatarPickerBase host;

	AvatarPopupListener(AvatarPickerBase host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.take_photo) {// 拍照
			host.popupWindow.dismiss();
			if (AppUtils.isExternalStorageMounted()) {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The photo goes to headerImageUri, the same Uri the host crops when request code
				// 1 returns.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						AppUtils.headerImageUri());
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				host.startActivityForResult(intent,
						1);
			} else {
				// Without mounted external storage the camera is not started and only the message
				// shows.
				Toast.makeText(v.getContext(),
						host.getString(cn.udesk.R.string.sd_not_exist),
						Toast.LENGTH_LONG).show();
			}
		} else if (v.getId() == R.id.from_album) {// 相册

			host.popupWindow.dismiss();

			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			host.startActivityForResult(intent, 0);

		} else if (v.getId() == R.id.cancel) {// 取消
			host.popupWindow.dismiss();
		}
	}
}
