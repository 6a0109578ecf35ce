/*
 * Turns a standard seek bar on its side: drawing is rotated a quarter turn, width and height are
 * swapped when measuring and resizing, and touches set progress from the vertical position.
 */
package com.belrefen.media.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected synchronized  void onDraw(Canvas c) {
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	protected synchronized  void onMeasure(int i, int j) {
		// Measures with the two specs swapped, then swaps the result back so the bar comes out
		// tall and narrow.
		super.onMeasure(j, i);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	synchronized  public void setProgress(int i) {
		super.setProgress(i);
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		switch (event.getAction()) {
		case 3:
			break;
		case 0:
		case 1:
		case 2:
			// Progress grows upward: with max 100 and height 200, a touch at y=50 gives 100 - 25 =
			// 75.
			int offset=getMax()-(int)(getMax()*event.getY()/getHeight());//从顶端开始滑，音量到最大因此需要偏移
			
			setProgress(offset);
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;
		}
		return true;
	}
	
}
