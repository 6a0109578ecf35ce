/*
 * Loads an animation resource and starts it on the given view at once, which replaces any
 * animation that view was already running.
 */
package com.belrefen.common.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public final class AnimUtils {

	public static void playAnimation(Context context, View view, int animRes) {
		Animation animation = AnimationUtils.loadAnimation(context, animRes);
		view.startAnimation(animation);
	}
}
