/*
 * Blurs a bitmap with a box filter, in one horizontal pass over rows and then one vertical pass
 * over columns through a temporary pixel buffer. Each pixel becomes the per-channel average, alpha
 * included, of the pixels within radius along that direction.
 */
package com.belrefen.common.util;

import android.graphics.Bitmap;

/**
 * 快速模糊（水平、竖直两遍盒式模糊）
 */
public final class BlurUtils {

	/**
	 * @param reuse 为 true 且位图可写时直接在原图上模糊，否则在副本上
	 */
	public static Bitmap fastBlur(Bitmap source, float radius, boolean reuse) {
		// If the copy fails it returns null, and the check below then returns that null.
		Bitmap bitmap = reuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
		int r = Math.round(radius);
		// A radius under 0.5 rounds to 0 and the bitmap comes back unblurred.
		if (r < 1 || bitmap == null)
			return bitmap;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		blurPass(pix, tmp, w, h, r, 1, w);
		// The second pass swaps roles: columns of length h, step w within a column, step 1 between
		// columns, writing back into pix.
		blurPass(tmp, pix, h, w, r, w, 1);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** 沿一个方向做盒式模糊：len 为每行长度，step 为行内步长，lineStep 为行间步长 */
	private static void blurPass(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges, so fewer pixels are averaged there: with r=2
				// at i=0 only k=0..2 count and n=3.
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int c = in[base + k * step];
					a += c >>> 24;
					red += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				out[base + i * step] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}
}
