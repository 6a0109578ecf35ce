/*
 * Background task that saves a captured or picked photo into the cache image folder under
 * fileName. It rotates the saved file by the angle read back from it. The callback then gets 1
 * through onResult2 on success and 0 on failure.
 */
package com.belrefen.photo.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.belrefen.photo.util.CacheUtils;
import com.belrefen.photo.util.ImageUtils;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.WorkerThread;

/**
 * 拍照后，处理图片异步处理
 */
public class ImageSaveTask extends WorkerThread {

	private Bundle bundle;
	private String fileName;
	private Context context;
	private Uri uri;
	private ResultCallback callback;
	private int resultCode;
	
	public ImageSaveTask(ResultCallback callback, Context context, Uri uri,
			Bundle bundle, String fileName, int resultCode) {
		this.bundle = bundle;
		this.fileName = fileName;
		this.context = context;
		this.uri = uri;
		this.callback = callback;
		this.resultCode = resultCode;
		this.delayStart = true;
	}

	@Override
	protected void doWork() {
		String path = CacheUtils.getImagePath(context, fileName);
		// With no Uri the bitmap comes from the bundle's "data" extra. Otherwise it is loaded from
		// the Uri.
		if( null == uri ){
			ImageUtils.saveBitmap((Bitmap)bundle.get("data"), path);
		}else{
			ImageUtils.saveBitmap(ImageUtils.loadBitmap(context, uri), path);
		}
		// The angle is read from the file just written, and the file is left as is when the angle
		// is 0.
		int degree = ImageUtils.readPictureDegree(path);
		if( 0 != degree ){
			ImageUtils.rotatePicture(path, degree);
		}
	}

	@Override
	protected void onSuccess() {
		callback.onResult2((short) 1);
	}

	@Override
	protected void onFailure() {
		callback.onResult2((short) 0);
	}

	/**
	 * Stored and handed back; the task itself never reads it.
	 */
	public int getResultCode() {
		return resultCode;
	}
	
}
