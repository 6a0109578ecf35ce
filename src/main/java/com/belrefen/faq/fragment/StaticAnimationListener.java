package com.belrefen.faq.fragment;

import android.view.animation.Animation;

/**
 * When the static ask-button animation ends on a visible screen, the messages are loaded again;
 * their result starts the next round of animations. A cancel in onPause also ends the animation,
 * and then nothing is loaded.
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
		if (owner.isResumed()) {
			owner.loadMessages();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
