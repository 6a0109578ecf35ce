/*
 * Toggles the OptionButton's text between its label and empty on each run, then schedules the
 * button's pressRunnable one second later.
 */
package com.belrefen.tiku.widget;

import android.text.TextUtils;

class ButtonBlinker implements Runnable {

	final OptionButton button;

	ButtonBlinker(OptionButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		if (TextUtils.isEmpty(button.getText())) {
			button.setText(button.label);
		} else {
			button.setText("");
		}
		button.handler.postDelayed(button.pressRunnable, 1000L);
	}
}
