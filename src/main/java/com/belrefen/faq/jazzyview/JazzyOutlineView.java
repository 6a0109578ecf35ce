/*
 * Draws a stroked rectangle over its children and fades it out after start(). start() records
 * startTime and posts frameRunnable, which sets outlineAlpha from the ease-out curve of 1 -
 * elapsed/500 and reposts itself every 16 ms. Once 500 ms have passed it sets alpha 0 and calls
 * stop(). startTime, outlineAlpha, interpolator and frameRunnable are package-private so that
 * runnable can read and write them.
 */
package com.belrefen.faq.jazzyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.belrefen.common.util.AppConfig;
import com.ixberix.dayicpa.R;

/**
 * The view that draws a fading outline over the current JazzyViewPager item.
 */
public class JazzyOutlineView extends FrameLayout implements Animatable {

	public JazzyOutlineView(Context context) {
		super(context);
		initPaint();
	}

	public JazzyOutlineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public JazzyOutlineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2 * AppConfig.density);
		paint.setColor(getResources().getColor(R.color.holo_blue));
		paint.setStyle(Paint.Style.STROKE);
		int padding = (int) (10 * AppConfig.density);
		setPadding(padding, padding, padding, padding);
	}

	private boolean running = false;
	private Paint paint;
	long startTime;
	float outlineAlpha = 1;

	final Interpolator interpolator = new EaseOutCubicInterpolator(this);

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the outline lies on top of them.
		super.dispatchDraw(canvas);
		int inset = (int) (5 * AppConfig.density);

		
			if (paint.getColor() != JazzyViewPager.outlineColor) {
				paint.setColor(JazzyViewPager.outlineColor);
			}
			// Alpha must be set after setColor, which replaces the paint's alpha with the colour's
			// own; at 250 ms elapsed the curve gives 0.875, so alpha is 223.
			paint.setAlpha((int) (outlineAlpha * 255));
			canvas.drawRect(new Rect(inset, inset, getMeasuredWidth() - inset, getMeasuredHeight()
					- inset), paint);
		
	}

	final Runnable frameRunnable = new OutlineFrameRunnable(this);

	/**
	 * Sets the current alpha of this outline.
	 */
	public void setOutlineAlpha(float outlineAlpha) {
		this.outlineAlpha = outlineAlpha;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void start() {
		// The guard keeps a second start() from resetting startTime or posting a second frame
		// chain.
		if (!running) {
			running = true;
			startTime = AnimationUtils.currentAnimationTimeMillis();
			post(frameRunnable);
		}
	}

	@Override
	public void stop() {
		if (running) {
			running = false;
		}
	}
}
