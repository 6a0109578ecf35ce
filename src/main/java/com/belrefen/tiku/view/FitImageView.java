/*
 * Draws round chapter buttons over a background image stretched to the view's width and tracks
 * which one is tapped. onMeasure sets the height so the image keeps its aspect ratio and loads the
 * lock and star bitmaps into static fields. scaleValue then maps image-pixel values to view pixels
 * for both drawing and hit testing. onDraw paints each of data.blockCount buttons with a fill, a
 * border, three stars, a label and an optional mask. A press records the button under the finger,
 * release calls performClick, and getClickID then gives that button's id.
 */
package com.belrefen.tiku.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.belrefen.tiku.model.ItemMap;
import com.ixberix.dayicpa.R;

/**
 * 按图片比例绘制按钮的可点击ImageView
 */
public final class FitImageView extends ImageView {

	/**
	 * Four x/y pairs in image pixels, added after scaling to a button's top-left corner: pairs 0
	 * to 2 place the three stars and the last pair places the lock.
	 */
	private static final int[] markerOffsets = { 30, 93, 62, 106, 94, 93, 48,
			34 };
	private static final int COLOR_BG = 0xEEFFFFFF;
	private static final int COLOR_STAR_SELECT = 0xFFF8B62E;
	private static final int COLOR_STAR_UNSELECT = 0xFFCACACA;
	private static final int COLOR_MASK = 0x99000000;
	private int viewWidth;
	private int bitmapWidth;
	private Paint paint;
	private ItemMap data;
	private int pressedIndex;

	private int borderWidth;
	private int buttonWidth;

	/**
	 * Static, so they are decoded and scaled once, at the scale of the first instance measured
	 * with a drawable, and reused by every instance.
	 */
	private static Bitmap lockBitmap;
	private static Bitmap starBitmap;

	public FitImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (lockBitmap == null || data == null) {
			return;
		}

		// Example: a 720 px wide image in a 1080 px view gives a radius of 112, scaleValue(8) of
		// 12 and borderWidth 6, so a stroke 12 wide centred on radius 106 covers radii 100 to 112.
		buttonWidth = scaleValue(75);
		borderWidth = scaleValue(8) >> 1;
		for (int i = 0; i < data.blockCount; i++) {
			drawItem(canvas, i);
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if (d == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		int imageViewWidth = widthMeasureSpec & 0xFFFF;
		int imameViewHeight = heightMeasureSpec & 0xFFFF;

		bitmapWidth = ((BitmapDrawable) d).getBitmap().getWidth();
		int bitmapHeight = ((BitmapDrawable) d).getBitmap().getHeight();

		/** 尝试等比缩放 */
		viewWidth = imageViewWidth;

		// The width is taken as given and the height is the bitmap height scaled by the same
		// ratio, which keeps the image's aspect under FIT_XY.
		this.setMeasuredDimension(imageViewWidth, scaleValue(bitmapHeight));
		if (lockBitmap == null) {
			Bitmap bm = BitmapFactory.decodeResource(getResources(),
					R.drawable.tk_item_chapter_lock);
			lockBitmap = Bitmap.createScaledBitmap(bm, scaleValue(bm.getWidth()),
					scaleValue(bm.getHeight()), true);
			bm = BitmapFactory.decodeResource(getResources(),
					R.drawable.tk_item_chapter_star);
			// extractAlpha keeps only the alpha channel, so drawBitmap paints the star in the
			// paint's current colour; this is how stars get their selected or unselected colour.
			bm = bm.extractAlpha();
			starBitmap = Bitmap.createScaledBitmap(bm,
					scaleValue(bm.getWidth()), scaleValue(bm.getHeight()), true);
			starBitmap = starBitmap.extractAlpha();
		}

	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressedIndex = findItemAt((int) event.getX(), (int) event.getY());
			break;
		case MotionEvent.ACTION_CANCEL:
			pressedIndex = -1;
			break;
		case MotionEvent.ACTION_UP:
			if (pressedIndex >= 0) {
				this.performClick();
			}
			break;
		}
		return true;
	}

	// 让图片缩放填满整个控件
	private void initView() {
		this.setScaleType(ScaleType.FIT_XY);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setFilterBitmap(true);
		// pressedIndex starts at 0, so getClickID before any touch returns the first item's id
		// rather than 0.
		pressedIndex = 0;
	}

	public final void setData(ItemMap data) {
		this.data = data;
	}

	private final void drawItem(Canvas canvas, int index) {
		long begin = System.currentTimeMillis();
		int[] coords = data.getCoords(index);
		// getCoords gives the top-left corner in image pixels; after scaling, slots 2 and 3 are
		// reused as the circle centre, one radius right and down.
		coords[0] = scaleValue(coords[0]);
		coords[1] = scaleValue(coords[1]);
		coords[2] = coords[0] + buttonWidth;
		coords[3] = coords[1] + buttonWidth;

		// 颜色
		paint.setColor(COLOR_BG);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(coords[2], coords[3], buttonWidth - borderWidth,
				paint);

		paint.setColor(data.borderColor);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth << 1);
		canvas.drawCircle(coords[2], coords[3], buttonWidth - borderWidth,
				paint);

		// 图标
		int starState = data.getItemState(index);
		// Star i uses the selected colour when i is below the item state: a state of 2 gives two
		// selected stars and one unselected.
		for (int i = 0; i < 3; i++) {
			if (i < starState) {
				paint.setColor(COLOR_STAR_SELECT);
			} else {
				paint.setColor(COLOR_STAR_UNSELECT);
			}

			// The first value of each pair is added to the corner's x and the second to its y.
			int top = coords[0] + scaleValue(markerOffsets[(i << 1) + 0]);
			int left = coords[1] + scaleValue(markerOffsets[(i << 1) + 1]);
			canvas.drawBitmap(starBitmap, top, left, paint);
		}

		// 文字
		paint.setColor(data.borderColor);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(getResources().getDimensionPixelOffset(
				R.dimen.tk_item_chapter_name_size));
		paint.setShader(null);
		canvas.drawText(
				String.format(
						getResources().getString(R.string.tk_item_chapter_name),
						data.getItemId(index)), coords[2], coords[3], paint);

		// 遮罩
		if (data.isItemFlagged(index)) {
			paint.setColor(COLOR_MASK);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(coords[2], coords[3], buttonWidth,
					paint);

			int top = coords[0] + scaleValue(markerOffsets[6]);
			int left = coords[1] + scaleValue(markerOffsets[7]);
			canvas.drawBitmap(lockBitmap, top, left, paint);
		}
	}

	/**
	 * 返回一次有效单击点击的 按钮id <br>
	 * {@link #pressedIndex}小于0为无效点击，此时返回0
	 */
	public final int getClickID() {
		return pressedIndex >= 0 ? data.getItemId(pressedIndex) : 0;
	}

	private final int scaleValue(int val) {
		// Integer arithmetic, multiplying before dividing: with viewWidth 1080 and bitmapWidth
		// 720, scaleValue(75) is 81000 / 720 = 112.
		return viewWidth * val / bitmapWidth;
	}

	/**
	 * 查找坐标所在的按钮序号，没有则返回-1
	 */
	private final int findItemAt(int x, int y) {
		for (int i = 0; i < data.blockCount; i++) {
			int[] coords = data.getCoords(i);
			coords[0] = scaleValue(coords[0]);
			coords[1] = scaleValue(coords[1]);
			// The hit box is the square two radii wide around the circle drawn in drawItem, so
			// presses in its corners outside the circle still count; buttonWidth comes from onDraw
			// and is 0 before the first draw.
			coords[2] = coords[0] + (buttonWidth << 1);
			coords[3] = coords[1] + (buttonWidth << 1);

			if (coords[0] < x && x < coords[2] && coords[1] < y
					&& y < coords[3]) {
				return i;
			}
		}
		return -1;
	}
}
