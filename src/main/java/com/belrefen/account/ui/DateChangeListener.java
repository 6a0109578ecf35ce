/*
 * Stores each date the picker reports into the owning BirthdayFragment's year, month and day
 * fields. When owner.isFutureDate(view) returns true, it stores today instead, shows a warning,
 * and resets the picker to today. It passes itself to the reset so later changes still arrive
 * here. Months stay 0-based, as in both Calendar and DatePicker.
 */
package com.belrefen.account.ui;

import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;

import cn.udesk.R;

import java.util.Calendar;

class DateChangeListener implements OnDateChangedListener {

	DateChangeListener(BirthdayFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onDateChanged(DatePicker view, int year_, int month_, int day_) {
		Calendar c = Calendar.getInstance();
		int currentYear = c.get(Calendar.YEAR);
		int currentMonth = c.get(Calendar.MONTH);
		int currentDay = c.get(Calendar.DAY_OF_MONTH);
		if (owner.isFutureDate(view)) {
			owner.year = currentYear;
			owner.month = currentMonth;
			owner.day = currentDay;
			owner.loadingDialog.showResource(R.string.modify_birth_warnning);
			view.init(currentYear, currentMonth, currentDay, this);
		} else {
			owner.year = year_;
			owner.month = month_;
			owner.day = day_;
		}
	}

	final BirthdayFragment owner;
}
