/*
 * The setters store a value and invalidate, and onDraw turns the values into an arc. The texture
 * is drawn once into a bitmap the size of the view and used as the stroke's shader; setTexture and
 * onSizeChanged both drop that bitmap so the next draw rebuilds it at the current size.
 */
package com.belrefen.util.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度(录音音量): 按 now/max 画出从顶部开始的圆弧, 圆弧用纹理图片填充.
 */
public class TexturedCircleView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int max = 100;
	private int now;
	/** 圆环宽度(dp) */
	private int strokeSize = 3;
	/**
	 * Drawable id for the texture; with 0, no texture bitmap is built.
	 */
	private int textureId;
	private Bitmap texture;

	public TexturedCircleView(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
	}

	public TexturedCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setNow(int now) {
		this.now = now;
		invalidate();
	}

	public void setStrokeSize(int size) {
		strokeSize = size;
		invalidate();
	}

	public void setTexture(int drawableId) {
		textureId = drawableId;
		texture = null;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		texture = null;
	}

	private void prepareTexture(int w, int h) {
		// Rebuilds only when no bitmap exists, an id is set and the view has a size.
		if (texture != null || textureId == 0 || w <= 0 || h <= 0) {
			return;
		}
		Drawable d = getResources().getDrawable(textureId);
		texture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// The drawable is stretched over the whole view, so the shader maps it pixel for pixel
		// onto the ring.
		d.setBounds(0, 0, w, h);
		d.draw(new Canvas(texture));
		paint.setShader(new BitmapShader(texture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A non-positive max or now draws nothing, which also avoids a division by zero below.
		if (max <= 0 || now <= 0) {
			return;
		}
		int w = getWidth();
		int h = getHeight();
		prepareTexture(w, h);
		float stroke = strokeSize * getResources().getDisplayMetrics().density;
		paint.setStrokeWidth(stroke);
		float half = stroke / 2;
		float size = Math.min(w, h);
		// The square is inset by half the stroke so the stroke, centred on the oval line, stays
		// inside it; for example, 200 by 120 with a 6px stroke gives an oval from (43, 3) to (157,
		// 117), and the ring spans x 40 to 160.
		float left = (w - size) / 2 + half;
		float top = (h - size) / 2 + half;
		oval.set(left, top, left + size - stroke, top + size - stroke);
		// -90 degrees is twelve o'clock and a positive sweep goes clockwise; now 30 of max 120
		// gives 90 degrees, and any now above max is capped at a full circle.
		float sweep = 360f * Math.min(now, max) / max;
		canvas.drawArc(oval, -90, sweep, false, paint);
	}
}
