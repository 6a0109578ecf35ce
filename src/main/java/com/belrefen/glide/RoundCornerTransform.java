/*
 * Glide transformation that makes a rounded-corner copy of a bitmap at the requested size. It
 * paints a white rounded mask on a new ARGB_8888 bitmap and squares the corners left out of a
 * bitmask. It then draws a centre-cropped region of the source through the mask with SRC_IN. getId
 * returns toString, which includes the radius and the mask.
 */
package com.belrefen.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.belrefen.util.DisplayUtil;

public class RoundCornerTransform extends BitmapTransformation {

	/**
	 * Radius in pixels, converted from dp in the constructor.
	 */
	private int cornerRadius;
	private int corners;

	public RoundCornerTransform(Context context, int cornerRadius) {
		// A mask of 15 is 1 + 2 + 4 + 8, which rounds all four corners.
		this( context, cornerRadius, 15 );
	}

	public RoundCornerTransform(Context context, int cornerRadius, int corners) {
		super( context );
		this.cornerRadius = DisplayUtil.dp2px( context, cornerRadius );
		this.corners = corners;
	}

	@Override
	public String getId() {
		return toString();
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		Bitmap bitmap = Bitmap.createBitmap( outWidth, outHeight, Config.ARGB_8888 );

		Canvas canvas = new Canvas( bitmap );
		Paint paint = new Paint();
		paint.setAntiAlias( true );
		paint.setColor( Color.WHITE );
		paint.setFilterBitmap( true );
		paint.setDither( true );

		RectF rectf = new RectF( 0, 0, outWidth, outHeight );
		canvas.drawRoundRect( rectf, cornerRadius, cornerRadius, paint );
		// Corners not selected in the mask are squared again: 1 top left, 2 top right,
		// 4 bottom left, 8 bottom right.
		if ((corners & 1) == 0) {
			canvas.drawRect( 0, 0, cornerRadius, cornerRadius, paint );
		}
		if ((corners & 2) == 0) {
			canvas.drawRect( outWidth - cornerRadius, 0, outWidth, cornerRadius, paint );
		}
		if ((corners & 4) == 0) {
			canvas.drawRect( 0, outHeight - cornerRadius, cornerRadius, outHeight, paint );
		}
		if ((corners & 8) == 0) {
			canvas.drawRect( outWidth - cornerRadius, outHeight - cornerRadius, outWidth, outHeight, paint );
		}

		int width = toTransform.getWidth();
		int height = toTransform.getHeight();
		Rect rect = new Rect();
		// Cross-multiplying compares aspect ratios without integer division: a source narrower
		// than the output is cropped in height, and otherwise in width.
		if ((width * outHeight) < (outWidth * height)) {
			// outWidth / width > outHeight / height
			int cropH = outHeight * width / outWidth;
			rect.set( 0, 0, width, 0 );
			rect.top = (height - cropH) / 2;
			rect.bottom = rect.top + cropH;
		} else {
			// For example, a 400×200 source drawn into 100×100 gives cropW = 100 × 200 / 100 =
			// 200, with left 100 and right 300.
			int cropW = outWidth * height / outHeight;
			rect.set( 0, 0, 0, height );
			rect.left = (width - cropW) / 2;
			rect.right = rect.left + cropW;
		}

		// SRC_IN keeps source pixels only where the mask is already painted, so the mask has to be
		// drawn before the bitmap.
		paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_IN ) );
		canvas.drawBitmap( toTransform, rect, rectf, paint );
		return bitmap;
	}

	@Override
	public String toString() {
		return "com.belrefen.lib.glide.GlideRoundCornerTransform [cornerRadius="
				+ cornerRadius + ", corners=" + corners + "]";
	}

}
