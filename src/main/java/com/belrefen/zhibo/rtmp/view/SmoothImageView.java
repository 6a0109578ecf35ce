/*
 * A transform is driven through drawing: transformIn or transformOut sets state and the
 * transformStart flag, then invalidates. The next onDraw builds a Transform from the thumbnail
 * info and the drawable, sets its live scale and rect to the chosen start, and draws that frame.
 * Only then does it start a 300 ms ValueAnimator that interpolates scale, left, top, width, height
 * and alpha between the two ends. setOriginalInfo must be called before a transform begins,
 * because initTransform reads those fields.
 */
package com.belrefen.zhibo.rtmp.view;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

/**
 * Image view that grows from the rectangle of a thumbnail on screen to a full-screen fit (transform
 * in) and shrinks back to it (transform out), fading a black background in and out on the way.
 * The context must be an Activity (AnimUpdateListener redraws its decor view).
 */
public class SmoothImageView extends ImageView {

	static final int STATE_NORMAL = 0;
	static final int STATE_TRANSFORM_IN = 1;
	static final int STATE_TRANSFORM_OUT = 2;

	/**
	 * Thumbnail size and screen position, all zero until setOriginalInfo is called.
	 */
	private int originalWidth;
	private int originalHeight;
	private int originalLocationX;
	private int originalLocationY;

	/** 0 normal, 1 transforming in, 2 transforming out */
	int state = STATE_NORMAL;
	/**
	 * True from a transform call until the next onDraw has drawn the first frame and started the
	 * animator.
	 */
	private boolean transformStart;
	/**
	 * Null until the first transform frame; replaced with a new instance each time a transform
	 * starts.
	 */
	Transform transform;
	/**
	 * Alpha of the black fill behind the image while transforming.
	 */
	int backgroundAlpha = 0;
	OnTransformListener transformListener;

	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint();

	public SmoothImageView(Context context) {
		super(context);
		paint.setColor(0xff000000);
		paint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Size and screen position of the thumbnail the image is opened from.
	 */
	public void setOriginalInfo(int width, int height, int locationX, int locationY) {
		originalWidth = width;
		originalHeight = height;
		originalLocationX = locationX;
		originalLocationY = locationY;
	}

	public void transformIn() {
		state = STATE_TRANSFORM_IN;
		transformStart = true;
		invalidate();
	}

	public void transformOut() {
		state = STATE_TRANSFORM_OUT;
		// Without an image there is nothing to animate, so the transform is complete at once.
		if (getDrawable() == null) {
			if (transformListener != null) {
				transformListener.onTransformComplete(STATE_TRANSFORM_OUT);
			}
			return;
		}
		transformStart = true;
		invalidate();
	}

	public void setOnTransformListener(OnTransformListener listener) {
		transformListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		if (state == STATE_TRANSFORM_IN || state == STATE_TRANSFORM_OUT) {
			// On the first frame after a transform call, the geometry is rebuilt from the current
			// sizes and the live values are set to the starting end, so this frame shows the
			// starting rectangle.
			if (transformStart) {
				initTransform(drawable);
				if (state == STATE_TRANSFORM_IN) {
					transform.startIn();
				} else {
					transform.startOut();
				}
			}
			paint.setAlpha(backgroundAlpha);
			canvas.drawPaint(paint);

			int saveCount = canvas.save();
			updateMatrix();
			canvas.translate(transform.rect.left, transform.rect.top);
			// Drawing moves to the live rectangle's corner and is clipped to its size, so the
			// scaled, centred image is cropped to that rectangle.
			canvas.clipRect(0, 0, transform.rect.width, transform.rect.height);
			canvas.concat(matrix);
			drawable.draw(canvas);
			canvas.restoreToCount(saveCount);

			// Starting the animator only after the first frame is drawn, and clearing the flag,
			// gives one animator per transform call.
			if (transformStart) {
				transformStart = false;
				startTransform(state);
			}
		} else {
			// Outside a transform the background is opaque black and ImageView draws as usual.
			paint.setAlpha(255);
			canvas.drawPaint(paint);
			super.onDraw(canvas);
		}
	}

	/**
	 * Start: the thumbnail rectangle filled by the image (centre crop). End: the image fitted
	 * into this view and centred. Screen positions are made relative to this view.
	 */
	private void initTransform(Drawable drawable) {
		int bw = drawable.getIntrinsicWidth();
		int bh = drawable.getIntrinsicHeight();
		// A drawable without an intrinsic size, such as a colour, reports -1; the view size, at
		// least 1, is used instead so the ratios below never divide by zero.
		if (bw <= 0 || bh <= 0) {
			bw = Math.max(getWidth(), 1);
			bh = Math.max(getHeight(), 1);
		}
		// Bounds at the image's own size leave all scaling to the matrix.
		drawable.setBounds(0, 0, bw, bh);
		int[] location = new int[2];
		getLocationOnScreen(location);

		transform = new Transform();
		transform.bitmapWidth = bw;
		transform.bitmapHeight = bh;
		// The start uses the larger ratio so the image covers the thumbnail, and the end uses the
		// smaller so it fits the view. For example, a 400 by 200 image in a 100 by 100 thumbnail
		// gives 0.5 (200 by 100, sides cropped), and in a 1080 by 1920 view gives 2.7 (1080 by
		// 540).
		transform.startScale = Math.max(originalWidth / (float) bw, originalHeight / (float) bh);
		transform.endScale = Math.min(getWidth() / (float) bw, getHeight() / (float) bh);

		transform.startRect = new LocationSizeF();
		// Screen coordinates minus this view's own screen position; a thumbnail at (40, 300) with
		// the view at (0, 75) gives (40, 225).
		transform.startRect.left = originalLocationX - location[0];
		transform.startRect.top = originalLocationY - location[1];
		transform.startRect.width = originalWidth;
		transform.startRect.height = originalHeight;

		transform.endRect = new LocationSizeF();
		transform.endRect.width = bw * transform.endScale;
		transform.endRect.height = bh * transform.endScale;
		// With the numbers above, the end rectangle is centred at left 0 and top (1920 - 540) / 2
		// = 690.
		transform.endRect.left = (getWidth() - transform.endRect.width) / 2;
		transform.endRect.top = (getHeight() - transform.endRect.height) / 2;

		// rect starts empty and is filled by startIn or startOut, which copy values so the two end
		// rectangles stay unchanged.
		transform.rect = new LocationSizeF();
	}

	private void updateMatrix() {
		matrix.setScale(transform.scale, transform.scale);
		// Scales the image and shifts it back by half its overflow, centring it in rect; for
		// example, scale 0.5 on 400 by 200 in a 100 by 100 rect shifts by (-50, 0).
		matrix.postTranslate(-(transform.scale * transform.bitmapWidth - transform.rect.width) / 2,
				-(transform.scale * transform.bitmapHeight - transform.rect.height) / 2);
	}

	private void startTransform(int action) {
		ValueAnimator animator = new ValueAnimator();
		animator.setDuration(300);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		// Transforming out runs the same path backwards, swapping from and to for the rectangle,
		// scale and alpha.
		LocationSizeF from = action == STATE_TRANSFORM_IN ? transform.startRect : transform.endRect;
		LocationSizeF to = action == STATE_TRANSFORM_IN ? transform.endRect : transform.startRect;
		float fromScale = action == STATE_TRANSFORM_IN ? transform.startScale : transform.endScale;
		float toScale = action == STATE_TRANSFORM_IN ? transform.endScale : transform.startScale;
		// Alpha runs 0 to 255 going in and 255 to 0 going out.
		int fromAlpha = action == STATE_TRANSFORM_IN ? 0 : 255;
		animator.setValues(PropertyValuesHolder.ofFloat("scale", fromScale, toScale),
				PropertyValuesHolder.ofFloat("left", from.left, to.left),
				PropertyValuesHolder.ofFloat("top", from.top, to.top),
				PropertyValuesHolder.ofFloat("width", from.width, to.width),
				PropertyValuesHolder.ofFloat("height", from.height, to.height),
				PropertyValuesHolder.ofInt("alpha", fromAlpha, 255 - fromAlpha));
		animator.addUpdateListener(new AnimUpdateListener(this));
		animator.addListener(new AnimEndListener(this, action));
		animator.start();
	}

	public interface OnTransformListener {
		/**
		 * @param status 1 after transforming in, 2 after transforming out
		 */
		void onTransformComplete(int status);
	}

	/**
	 * A float rectangle stored as a corner plus a size.
	 */
	static class LocationSizeF {
		float left;
		float top;
		float width;
		float height;

		void set(LocationSizeF other) {
			left = other.left;
			top = other.top;
			width = other.width;
			height = other.height;
		}
	}

	/**
	 * Holds both ends of a transform and the live scale and rect that onDraw renders.
	 */
	static class Transform {
		float startScale;
		float endScale;
		float scale;
		LocationSizeF startRect;
		LocationSizeF endRect;
		LocationSizeF rect;
		int bitmapWidth;
		int bitmapHeight;

		void startIn() {
			scale = startScale;
			rect.set(startRect);
		}

		void startOut() {
			scale = endScale;
			rect.set(endRect);
		}
	}
}
