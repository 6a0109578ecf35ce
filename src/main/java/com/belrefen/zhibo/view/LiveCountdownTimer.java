/*
 * Runs the pre-start countdown on a LiveDetailBottom status button. Each tick writes the remaining
 * time as mm:ss into the details_ready string. When the timer finishes, it marks the lesson ended
 * and asks the owner to redraw the button.
 */
package com.belrefen.zhibo.view;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.belrefen.zhibo.model.LiveInfo;
import com.ixberix.dayicpa.R;

class LiveCountdownTimer extends CountDownTimer {

	final TextView view;
	final LiveInfo lesson;
	final LiveDetailBottom owner;

	LiveCountdownTimer( LiveDetailBottom owner, long millisInFuture, long countDownInterval, TextView view, LiveInfo lesson) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
		this.view = view;
		this.lesson = lesson;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		millisUntilFinished /= 1000;
		// Minutes are not capped at 59, so 3725 seconds shows as 62:05.
		long min = millisUntilFinished / 60;
		long sec = millisUntilFinished % 60;

		String minStr = min < 10 ? ("0" + min) : String.valueOf(min);
		String secStr = sec < 10 ? ("0" + sec) : String.valueOf(sec);
		view.setText(owner.getContext()
		.getString(R.string.details_ready, minStr + ":" + secStr));
	}

	@Override
	public void onFinish() {
		lesson.setStatusEnded();
		owner.updateStatus(view, lesson);
	}

}
