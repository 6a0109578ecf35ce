/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on a GestureListener, with
 * create choosing an implementation by platform level. BasicTouchHandler follows one pointer,
 * reports drags only after movement passes the touch slop, and on release measures velocity to
 * decide on a fling. MultiTouchHandler sits in front of it, tracking one active pointer across
 * multi-finger gestures so coordinate reads use that pointer's index. ScaleTouchHandler feeds each
 * event to a ScaleGestureDetector and then hands it to the multi-touch logic.
 */
package com.belrefen.camera.zoom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class TouchGestureHelper {
	public interface GestureListener {
		void onDrag(float dx, float dy);

		void onFling(float startX, float startY, float velocityX, float velocityY);

		void onScale(float scaleFactor, float focusX, float focusY);
	}

	private static class BasicTouchHandler extends TouchGestureHelper {

		/**
		 * The minimum velocity for a touch event to be considered a fling
		 */
		final float				minFlingVelocity;

		/**
		 * The distance a touch has to move before it counts as a drag
		 */
		final float				touchSlop;

		/**
		 * Point of the last reported drag; move deltas are measured from here, and it only
		 * advances while dragging, so small moves add up until they pass the slop.
		 */
		float					lastX, lastY;
		private VelocityTracker	velocityTracker;
		private boolean			dragging;

		public BasicTouchHandler(Context context) {
			ViewConfiguration vc = ViewConfiguration.get(context);
			minFlingVelocity = vc.getScaledMinimumFlingVelocity();
			touchSlop = vc.getScaledTouchSlop();
		}

		float getTouchX(MotionEvent e) {
			return e.getX();
		}

		float getTouchY(MotionEvent e) {
			return e.getY();
		}

		public boolean isScaling() {
			return false;
		}

		/**
		 * Returns true for every event, so the caller keeps receiving the rest of the gesture.
		 */
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A new tracker for each gesture; UP and CANCEL recycle and null it, which is
					// why later uses check for null.
					this.velocityTracker = VelocityTracker.obtain();
					this.velocityTracker.addMovement(event);
					this.lastX = this.getTouchX(event);
					this.lastY = this.getTouchY(event);
					this.dragging = false;
					break;
				case MotionEvent.ACTION_MOVE:
					float x = this.getTouchX(event);
					float y = this.getTouchY(event);
					float dx = x - this.lastX;
					float dy = y - this.lastY;
					if (!this.dragging) {
						// Use Pythagoras to see if drag length is larger than
						// touch slop
						this.dragging = FloatMath.sqrt(dx * dx + dy * dy) >= this.touchSlop;
					}
					if (this.dragging) {
						this.listener.onDrag(dx, dy);
						this.lastX = x;
						this.lastY = y;
						if (this.velocityTracker != null) {
							this.velocityTracker.addMovement(event);
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					if (this.dragging && this.velocityTracker != null) {
						this.lastX = getTouchX(event);
						this.lastY = getTouchY(event);

						// Compute velocity in pixels per second
						this.velocityTracker.addMovement(event);
						// Units of 1000 give velocities in pixels per second.
						this.velocityTracker.computeCurrentVelocity(1000);

						final float vX = this.velocityTracker.getXVelocity(), vY = this.velocityTracker.getYVelocity();

						// If the velocity is greater than minVelocity, perform
						// a fling
						if (Math.max(Math.abs(vX), Math.abs(vY)) >= this.minFlingVelocity) {
							// The velocities are passed negated, so a rightward swipe reports a
							// negative velocityX.
							this.listener.onFling(this.lastX, this.lastY, -vX, -vY);
						}
					}
					// Runs whether or not a fling fired, so the tracker is released on every UP.
					if (this.velocityTracker != null) {
						this.velocityTracker.recycle();
						this.velocityTracker = null;
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					if (this.velocityTracker != null) {
						this.velocityTracker.recycle();
						this.velocityTracker = null;
					}
					break;
			}
			return true;
		}
	}

	@TargetApi(8)
	private static class ScaleTouchHandler extends MultiTouchHandler {
		private final ScaleGestureDetector.OnScaleGestureListener	scaleListener	= new ScaleListener(this);

		private final ScaleGestureDetector		scaleDetector;

		public ScaleTouchHandler(Context context) {
			super(context);
			this.scaleDetector = new ScaleGestureDetector(context, scaleListener);
		}

		@Override
		public boolean isScaling() {
			return this.scaleDetector.isInProgress();
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			// The detector sees each event first, and the superclass still processes drags and
			// flings during a pinch.
			this.scaleDetector.onTouchEvent(e);
			return super.onTouchEvent(e);
		}
	}

	@TargetApi(5)
	private static class MultiTouchHandler extends BasicTouchHandler {
		/**
		 * The active pointer. Is one of the pointers going down for the first time.
		 */
		private int	activePointerId		= -1;
		/**
		 * Index of the active pointer within the current event, recomputed before each event is
		 * handed on.
		 */
		private int	activePointerIndex	= 0;

		public MultiTouchHandler(Context context) {
			super(context);
		}

		@Override
		float getTouchX(MotionEvent event) {
			try {
				return event.getX(this.activePointerIndex);
			} catch (Exception e) {
				// If the index is out of range, for example -1 when the pointer id is not found,
				// this falls back to the first pointer.
				return event.getX();
			}
		}

		@Override
		float getTouchY(MotionEvent event) {
			try {
				return event.getY(this.activePointerIndex);
			} catch (Exception e) {
				return event.getY();
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Masking strips the pointer index bits so that POINTER_UP matches whichever finger
			// lifted.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					this.activePointerId = event.getPointerId(0);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					this.activePointerId = -1;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// Extract the index of the pointer that left the touch
					// sensor
					final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					if (event.getPointerId(pointerIndex) == this.activePointerId) {
						// This was our active pointer going up. Choose a new
						// active pointer and adjust accordingly.
						final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
						this.activePointerId = event.getPointerId(newPointerIndex);
						this.lastX = event.getX(newPointerIndex);
						this.lastY = event.getY(newPointerIndex);
					}
					break;
			}
			// With no active pointer, pointer id 0 is looked up instead.
			this.activePointerIndex = event.findPointerIndex(this.activePointerId != -1 ? this.activePointerId : 0);
			return super.onTouchEvent(event);
		}
	}

	public static TouchGestureHelper create(Context context, GestureListener listener) {
		TouchGestureHelper handler = null;
		int version = Build.VERSION.SDK_INT;
		// Multi-pointer MotionEvent methods arrived in API 5 and ScaleGestureDetector in API 8.
		if (version < 5) { // standard mode
			handler = new BasicTouchHandler(context);
		} else if (version < 8) { // android 2
			handler = new MultiTouchHandler(context);
		} else {
			handler = new ScaleTouchHandler(context);
		}
		// The handlers call listener without a null check, so a null listener fails on the first
		// drag or fling.
		handler.listener = listener;
		return handler;
	}

	GestureListener	listener;

	public abstract boolean isScaling();

	public abstract boolean onTouchEvent(MotionEvent e);
}
