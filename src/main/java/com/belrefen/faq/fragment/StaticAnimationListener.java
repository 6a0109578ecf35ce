package com.belrefen.faq.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the static ask-button animation ends (or is cancelled in onPause), the rotating ring is
 * hidden again, as initData leaves it.
 */
class StaticAnimationListener implements Animation.AnimationListener {

	final MyAskFragment owner;

	StaticAnimationListener(MyAskFragment o) {
		owner = o;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// rotateView is read when the animation ends, so it must be set before the animation
		// starts.
		owner.rotateView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
