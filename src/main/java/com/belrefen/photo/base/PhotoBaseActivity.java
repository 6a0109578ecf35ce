package com.belrefen.photo.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.belrefen.photo.task.ImageSaveTask;
import com.belrefen.photo.util.CacheUtils;
import com.belrefen.util.http.ResultCallback;

/**
 * 选图/拍照基类。Intent 参数：TYPE_SELECT_PHOTO（short，1 从相册选择，否则拍照）、
 * TYPE_SELECT_CROP（是否裁剪）、TAG_IMAGEPATH（保存到缓存 image 目录下的文件名）。
 * 图片保存成功回调 onPhotoConfirm，失败 onPhotoError，用户取消 onPhotoCancel。
 */
public abstract class PhotoBaseActivity extends Activity implements ResultCallback {

	private static final int REQUEST_PICK = 1;
	private static final int REQUEST_CAMERA = 2;
	private static final int REQUEST_CROP = 3;

	private short selectType;
	private boolean crop;
	private String fileName;
	private boolean finished;

	public abstract void onPhotoStart();

	public abstract void onPhotoConfirm();

	public abstract void onPhotoCancel();

	public abstract void onPhotoError();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		selectType = intent.getShortExtra("TYPE_SELECT_PHOTO", (short) 0);
		crop = intent.getBooleanExtra("TYPE_SELECT_CROP", false);
		fileName = intent.getStringExtra("TAG_IMAGEPATH");
		if (savedInstanceState != null) {
			return;
		}
		onPhotoStart();
		if (selectType == 1) {
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			pick.setType("image/*");
			startActivityForResult(pick, REQUEST_PICK);
		} else {
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, CacheUtils.getImageUri(this, fileName));
			startActivityForResult(camera, REQUEST_CAMERA);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			onPhotoCancel();
			return;
		}
		Uri uri = null;
		Bundle extras = data != null ? data.getExtras() : null;
		switch (requestCode) {
		case REQUEST_PICK:
			uri = data != null ? data.getData() : null;
			break;
		case REQUEST_CAMERA:
			uri = CacheUtils.getImageUri(this, fileName);
			break;
		default:
			// 裁剪返回的图片在 extras 的 "data" 中
			break;
		}
		if (crop && requestCode != REQUEST_CROP && uri != null) {
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			cropIntent.setDataAndType(uri, "image/*");
			cropIntent.putExtra("crop", "true");
			cropIntent.putExtra("return-data", true);
			startActivityForResult(cropIntent, REQUEST_CROP);
			return;
		}
		new ImageSaveTask(this, this, uri, extras, fileName, requestCode).start();
	}

	/** 1 保存成功，0 失败；只处理第一次结果 */
	@Override
	public void onResult2(short result) {
		if (finished) {
			return;
		}
		finished = true;
		if (result == 1) {
			onPhotoConfirm();
		} else {
			onPhotoError();
		}
	}
}
