/*
 * Shows a decoded image file scaled to fit the view with its aspect ratio kept, centred on a dark
 * grey background, and draws a red dot at a position given as fractions of the shown image area.
 * loadImage decodes the file and sets srcRect to the bitmap bounds. setPosition stores the marker
 * fractions and requests a redraw. onDraw recomputes dstRect from srcRect and the current view
 * size on every pass and places the dot inside it. onMeasure either passes the given specs through
 * in fullscreen mode or takes the width from the spec and asks TitleBarViews.getBannerHeight for
 * the height.
 */
package com.belrefen.zhibo.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.belrefen.common.base.TitleBarViews;

import java.io.File;
import java.io.FileInputStream;

/**
 * ppt图加载控件
 */
public final class PPTView extends View {

	private Point point = new Point();
	private Paint paint;
	private Rect srcRect = new Rect();
	private Rect dstRect = new Rect();
	private float ratioX;
	private float ratioY;
	private Bitmap bitmap;
	private boolean fullscreen;
	private boolean invalidated;

	public PPTView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.paint = new Paint();
		this.paint.setFilterBitmap(true);
		this.paint.setAntiAlias(true);
		this.paint.setDither(true);
		this.paint.setColor(0xffff0000);
		fullscreen = false;
		invalidated = false;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		final int width = getWidth();
		final int height = getHeight();
		if (null != bitmap && !bitmap.isRecycled()) {
			canvas.drawColor(0xff333333);
			// The smaller of the two scale factors is used, so the image fills one axis and is
			// centred on the other. For a 1000x500 view and an 800x600 image, rateX is 1.25 and
			// rateY is about 0.833, so the height wins: right becomes 666 and bottom 500, left
			// becomes (1000-666)>>1 = 167, and the drawn rect is 167..833 by 0..500.
			final float rateX = (float) width / srcRect.width();
			final float rateY = (float) height / srcRect.height();
			if (rateX < rateY) {
				dstRect.right = width;
				dstRect.bottom = (int) (rateX * srcRect.height());
			} else {
				dstRect.right = (int) (rateY * srcRect.width());
				dstRect.bottom = height;
			}
			dstRect.left = (width - dstRect.right) >> 1;
			dstRect.top = (height - dstRect.bottom) >> 1;
			dstRect.right += dstRect.left;
			dstRect.bottom += dstRect.top;
			canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
		} else {
			// Without a bitmap, dstRect spans the whole view, so the marker is placed against the
			// full view area.
			dstRect.setEmpty();
			dstRect.right = width;
			dstRect.bottom = height;
			canvas.drawColor(0xffffffff);
		}
		if (ratioX > 0 && ratioY > 0) {
			// The marker is drawn only when both ratios are positive, so a zero ratio on either
			// axis hides it.
			canvas.drawCircle(dstRect.left + (int) (ratioX * dstRect.width()), dstRect.top + (int) (ratioY * dstRect.height()), 8, paint);
		}
		// Cleared on every draw, so the next setPosition posts another redraw.
		invalidated = false;
	}

	/**
	 * 全屏时直接使用给定尺寸，否则按宽度计算显示高度
	 */
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (fullscreen) {
			setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		} else {
			// The width is the lower 16 bits of the width spec.
			point.x = widthMeasureSpec & 0xffff;
			point.y = 0;
			// point.y is reset to 0 before the call, so the height comes only from getBannerHeight
			// given this width.
			point.y = TitleBarViews.getBannerHeight(point);
			setMeasuredDimension(point.x, point.y);
			// A redraw is posted only when a positive height came back.
			if (point.y > 0) {
				postInvalidate();
			}
		}
	}

	/**
	 * 加载图片
	 */
	public final void loadImage(String path) {
		// When the path is null, the file is missing or decoding throws, temp stays null and the
		// previous bitmap is dropped, so onDraw shows the white empty state.
		Bitmap temp = null;
		if (path != null) {
			try {
				File file = new File(path);
				if (file.exists()) {
					FileInputStream fileIn = new FileInputStream(file);
					temp = BitmapFactory.decodeStream(fileIn);
					fileIn.close();
				}
			} catch (Exception e) {
			}
		}
		bitmap = temp;
		srcRect.setEmpty();
		if (null != bitmap) {
			srcRect.left = 0;
			srcRect.top = 0;
			srcRect.right = bitmap.getWidth();
			srcRect.bottom = bitmap.getHeight();
		} else {
			srcRect.right = getWidth();
			srcRect.bottom = getHeight();
		}
		// postInvalidate is used so that this method can be called from a thread other than the UI
		// thread.
		postInvalidate();
	}

	/**
	 * 更新定位点位置（按显示区域的比例）
	 */
	public final void setPosition(float ratioX, float ratioY) {
		this.ratioX = ratioX;
		this.ratioY = ratioY;
		// Position updates are coalesced, so only one redraw is posted until onDraw runs and
		// clears the flag.
		if (!invalidated) {
			invalidated = true;
			postInvalidate();
		}
	}

	/**
	 * 设置全屏显示
	 */
	public final void setFullscreen(boolean fullscreen) {
		// Only onMeasure reads this flag, and setting it does not request a new layout, so it
		// takes effect at the next measure pass.
		this.fullscreen = fullscreen;
	}
}
