package com.belrefen.faq.jazzyview;

import android.view.animation.Interpolator;

/**
 * A simple easing function. The equation has an ease-out effect - starts out fast then 
 * slowly decelerates to a stop.
 */
class EaseOutCubicInterpolator implements Interpolator {

	EaseOutCubicInterpolator(JazzyOutlineView view) {
		this.view = view;
	}

	final JazzyOutlineView view;

	@Override
	public float getInterpolation(float input) {
		// Cubic ease-out, 1 + (t - 1)^3. For input 0.5: -0.5^3 + 1 = 0.875, and 0 maps to 0, 1
		// maps to 1.
		input -= 1.0f;
		return input * input * input + 1;
	}
}
