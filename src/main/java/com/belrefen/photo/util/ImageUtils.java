/*
 * Reads, rotates and writes bitmaps for photo handling. loadBitmap decodes a content Uri at a
 * power-of-two reduced size. readPictureDegree turns a file's EXIF orientation tag into degrees.
 * rotatePicture decodes that file at full size, rotates it and rewrites it in place through
 * saveBitmap. IOExceptions from loading or saving are rethrown unchecked, while EXIF read errors
 * just give 0.
 */
package com.belrefen.photo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片读取、保存与旋转。失败时抛出异常，由调用的线程按失败处理。
 */
public class ImageUtils {

	/**
	 * Bound on each side of a loaded bitmap.
	 */
	private static final int MAX_SIZE = 1280;

	/** 保存为 JPEG */
	public static void saveBitmap(Bitmap bitmap, String path) {
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			// Quality 90 of 100; any existing file at path is overwritten.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** 按不超过 1280 像素的边长缩小读取 */
	public static Bitmap loadBitmap(Context context, Uri uri) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass only reads the dimensions into opts, without allocating pixels. It
			// consumes the stream, so a second stream is opened for the real decode.
			opts.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			int sample = 1;
			// Integer division per side. For 4000x3000 the factor goes 1, then 2 (2000 is still
			// too wide), then 4 (1000x750), so each side is decoded at about a quarter.
			while (opts.outWidth / sample > MAX_SIZE || opts.outHeight / sample > MAX_SIZE) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			return bitmap;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** 读取 EXIF 中的旋转角度 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Normal, undefined, flipped and transposed orientations all come out as 0.
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/** 将文件中的图片旋转 degree 度后写回 */
	public static void rotatePicture(String path, int degree) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// Written back to the same path as JPEG. Bitmap.compress stores no EXIF orientation, so
		// readPictureDegree on the result gives 0.
		saveBitmap(rotated, path);
	}
}
