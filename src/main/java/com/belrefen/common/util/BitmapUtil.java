/*
 * Reads and writes images. One method saves a bitmap as a full-quality JPEG in the app cache, one
 * decodes a file as it is, and one shrinks an image by powers of two before encoding it as PNG
 * bytes.
 */
package com.belrefen.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixberix.dayicpa.WeikeApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片读写
 */
public final class BitmapUtil {

	/** 保存为缓存目录下的 avatar.jpg，失败返回 null */
	public static File saveToFile(Bitmap bitmap) {
		// The same file name is used on every call, so each save replaces the previous avatar.
		File file = new File(WeikeApplication.instance.getCacheDir(), "avatar.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			return file;
		} catch (Exception e) {
			// On failure the stream may remain open and the method returns null.
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap loadBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** 按不超过 maxW x maxH 缩小后编码为 PNG，读取失败返回 null */
	public static byte[] compressToPngBytes(String path, int maxW, int maxH) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// Reads only the dimensions, without allocating pixels, so the sample size can be chosen
		// first.
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample until both sides fit. For a 1000x800 image with max 300x300: 1 →
		// 500x400 still too big → 4 → 250x200, so the sample is 4.
		while (opts.outWidth / sample > maxW || opts.outHeight / sample > maxH) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null)
			return null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		return bos.toByteArray();
	}
}
