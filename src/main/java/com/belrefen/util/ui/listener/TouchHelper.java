/*
 * Turns one touch stream into discrete gesture codes. onTouch clears gesture on every event, locks
 * a drag to one axis once it leaves the down point by stepPx, then emits one step per further
 * stepPx of travel; ACTION_UP or ACTION_CANCEL closes the drag. Callers must read gesture right
 * after each onTouch call.
 */
package com.belrefen.util.ui.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * 播放区域手势识别。onTouch 返回 true 后读取 gesture：
 * 1 单击；2 水平拖动结束（执行快进/快退）；11/12 音量减/加一步；13/14 后退/前进一步；0 无动作。
 */
public class TouchHelper {

	public int gesture;

	private final int stepPx;
	private float lastX, lastY;
	private float downX, downY;
	// 0 未定，1 水平（进度），2 竖直（音量）
	private int direction;

	public TouchHelper(View root) {
		// 20dp in pixels, for example 40 at density 2.
		stepPx = (int) (20 * root.getResources().getDisplayMetrics().density);
	}

	public boolean onTouch(View v, MotionEvent event) {
		gesture = 0;
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			direction = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (direction == 0) {
				float dx = Math.abs(x - downX);
				float dy = Math.abs(y - downY);
				// The axis is chosen once per press and ties go horizontal; for example, dx 45 and
				// dy 10 with stepPx 40 lock it horizontal.
				if (dx >= stepPx || dy >= stepPx) {
					direction = dx >= dy ? 1 : 2;
				}
			}
			// lastX moves only when a step fires, so a jump of three steps in one event still
			// yields a single code.
			if (direction == 1 && Math.abs(x - lastX) >= stepPx) {
				gesture = x > lastX ? 14 : 13;
				lastX = x;
			} else if (direction == 2 && Math.abs(y - lastY) >= stepPx) {
				gesture = y < lastY ? 12 : 11;
				lastY = y;
			}
			return true;
		case MotionEvent.ACTION_UP:
			// A vertical drag ends with code 0; only a press that never locked an axis counts as a
			// tap.
			if (direction == 0) {
				gesture = 1;
			} else if (direction == 1) {
				gesture = 2;
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (direction == 1) {
				gesture = 2;
			}
			return true;
		default:
			return false;
		}
	}
}
