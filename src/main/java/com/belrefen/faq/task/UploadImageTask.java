package com.belrefen.faq.task;

import android.os.AsyncTask;

import com.belrefen.camera.ImageItem;
import com.belrefen.common.util.BitmapUtil;
import com.belrefen.util.codec.FileUtil;
import com.belrefen.util.http.ResultCallback;

/**
 * 处理拍照得到的图片: 缩小到1024x1024以内后写回原文件, 完成后以0x0FB6回调. The file itself is sent
 * later with the question by SubmitTask.
 */
public class UploadImageTask extends AsyncTask<Void, Void, Void> {

	private ImageItem item;
	private ResultCallback callback;

	public UploadImageTask(ImageItem item, ResultCallback callback) {
		this.item = item;
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(Void... params) {
		byte[] bytes = BitmapUtil.compressToPngBytes(item.path, 1024, 1024);
		if (bytes != null) {
			FileUtil.writeFile(item.path, bytes);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (callback != null) {
			callback.onResult2((short) 0x0FB6);
		}
	}
}
