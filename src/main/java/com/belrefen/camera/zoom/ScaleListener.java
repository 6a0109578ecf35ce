/*
 * Passes each scale step from a ScaleGestureDetector to the helper's listener, as a factor plus a
 * focus point.
 */
package com.belrefen.camera.zoom;

import android.view.ScaleGestureDetector;

/**
 * 把缩放手势转给 TouchGestureHelper 的监听器
 */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

	private final TouchGestureHelper helper;

	ScaleListener(TouchGestureHelper helper) {
		this.helper = helper;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		helper.listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		// Returning true consumes the step, so the next factor is measured from this point.
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// True lets the detector go on with the gesture.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
