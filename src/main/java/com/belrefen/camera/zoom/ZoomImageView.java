/*
 * The image is drawn through three matrices. baseMatrix fits the drawable into the padded view,
 * suppMatrix holds the user's zoom and pan, and drawMatrix is base followed by supp, which is
 * handed to the ImageView. TouchGestureHelper delivers drags and scale steps. Each change to supp
 * is corrected by checkBounds and then applied. A new drawable or a new frame size resets both
 * matrices, which drops any zoom.
 */
package com.belrefen.camera.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片。未放大时不拦截横向滑动，交给外层 ViewPager 翻页。
 */
public class ZoomImageView extends ImageView implements TouchGestureHelper.GestureListener {

	private static final float MAX_SCALE = 4f;

	private final TouchGestureHelper gestureHelper;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type is needed for setImageMatrix to take effect.
		super.setScaleType(ScaleType.MATRIX);
		gestureHelper = TouchGestureHelper.create(context, this);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 父类构造函数中调用时矩阵字段尚未初始化
		if (baseMatrix != null) {
			resetMatrix();
		}
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		if (changed) {
			// Only a real frame change resets the matrices, so a relayout at the same size keeps
			// the zoom.
			resetMatrix();
		}
		return changed;
	}

	/** 按 FIT_CENTER 放置图片并清除缩放 */
	private void resetMatrix() {
		Drawable d = getDrawable();
		int vw = getWidth() - getPaddingLeft() - getPaddingRight();
		int vh = getHeight() - getPaddingTop() - getPaddingBottom();
		baseMatrix.reset();
		suppMatrix.reset();
		// With no drawable, no laid-out size or no intrinsic size, baseMatrix stays identity and
		// the image is drawn unscaled at the top left.
		if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, vw, vh);
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		// The scale is read only from the X entry, because every postScale here passes the same
		// factor for both axes.
		return values[Matrix.MSCALE_X];
	}

	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}

	/** 限制平移，使图片不离开视图 */
	private void checkBounds() {
		Drawable d = getDrawable();
		if (d == null)
			return;
		// drawMatrix is rebuilt here because supp has just changed. Callers still call applyMatrix
		// after the correction.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		int vw = getWidth(), vh = getHeight();
		float dx = 0, dy = 0;
		// Per axis, an image narrower than the view is centred; a wider one has any gap at an edge
		// closed. Example: view 1000, image 600 wide at left 50, so dx = 200 - 50 = 150. For a
		// 2000-wide image at left 100, dx = -100.
		if (rect.width() <= vw) {
			dx = (vw - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < vw) {
			dx = vw - rect.right;
		}
		if (rect.height() <= vh) {
			dy = (vh - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < vh) {
			dy = vh - rect.bottom;
		}
		suppMatrix.postTranslate(dx, dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureHelper.onTouchEvent(event);
		// 放大或缩放中时阻止父视图（ViewPager）拦截
		if (getParent() != null) {
			// The 1.01 margin keeps float error after zooming back to 1 from blocking ViewPager
			// paging.
			getParent().requestDisallowInterceptTouchEvent(gestureHelper.isScaling() || getScale() > 1.01f);
		}
		// Always true, so this view keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		// Drags pan only while zoomed in and not pinching.
		if (gestureHelper.isScaling() || getScale() <= 1.01f)
			return;
		suppMatrix.postTranslate(dx, dy);
		checkBounds();
		applyMatrix();
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		// Zooming in is allowed below MAX_SCALE and zooming out above 1. The target is clamped to
		// [1, 4]. Example: scale 3.5 with factor 1.5 gives target 4, so the applied factor is 4 /
		// 3.5 ≈ 1.143.
		if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > 1f || scaleFactor > 1f)) {
			float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
			float factor = target / scale;
			suppMatrix.postScale(factor, factor, focusX, focusY);
			checkBounds();
			applyMatrix();
		}
	}
}
