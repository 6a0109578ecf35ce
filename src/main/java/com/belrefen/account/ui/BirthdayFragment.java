/*
 * Lets the user pick a birth date with a DatePicker, starting from the stored birthday or from 1
 * January 1980. On confirm it writes the date back to UserInfo as a zero-padded yyyy-MM-dd string.
 * A changed value also sets the UserInfo type to 19, and the activity is then closed.
 */
package com.belrefen.account.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.util.Toaster;
import com.ixberix.dayicpa.R;

import java.util.Calendar;

/**
 * Description:出生日期的选择
 */
public class BirthdayFragment extends Fragment implements View.OnClickListener {

	private DatePicker datePicker;
	private Button confirmButton;
	/** 原来的出生日期 */
	private String originalBirth;
	/** 年 */
	int year;
	/** 月 */
	int month;
	/** 日 */
	int day;
	private View rootView;

	Toaster loadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.acc_fm_alter_birth, container,
				false);
		initView();
		return rootView;
	}

	/**
	 * Description:初始化
	 * 
	 */
	private void initView() {
		loadingDialog = new Toaster(getActivity());
		confirmButton = (Button) rootView.findViewById(cn.udesk.R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		originalBirth = UserInfo.getInstance().getBirthday();
		if (originalBirth == null || originalBirth.isEmpty()) {
			year = 1980;
			month = 0;
			day = 1;
		} else {
			// The stored birthday is read as yyyy-MM-dd at fixed offsets, and the month is made
			// zero-based for DatePicker, so 2001-03-09 gives year 2001, month 2, day 9.
			year = Integer.parseInt(originalBirth.substring(0, 4));
			month = Integer.parseInt(originalBirth.substring(5, 7)) - 1;
			day = Integer.parseInt(originalBirth.substring(8, 10));
		}
		datePicker = (DatePicker) rootView.findViewById(R.id.datePicker);
		datePicker.init(year, month, day, new DateChangeListener(this));
	}

	/**
	 * 判断是否是未来的日期
	 * 
	 * 
	 * @return boolean
	 */
	final boolean isFutureDate(DatePicker view) {
		// 获取今天的日期
		Calendar time1 = Calendar.getInstance();
		// Today's date counts as not in the future, because its midnight is earlier than the
		// current time held in time1.
		Calendar time2 = Calendar.getInstance();
		time2.set(view.getYear(), view.getMonth(), view.getDayOfMonth(), 0, 0,
				0);
		return time2.after(time1);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == cn.udesk.R.id.btn_confirm) {
			// 保存修改
			if (month + 1 < 10 && day < 10) {
				UserInfo.getInstance().setBirthday(
						year + "-0" + (month + 1) + "-0" + day);
			} else if (month + 1 < 10 && day > 9) {
				UserInfo.getInstance().setBirthday(
						year + "-0" + (month + 1) + "-" + day);
			} else if (month + 1 > 9 && day < 10) {
				UserInfo.getInstance().setBirthday(
						year + "-" + (month + 1) + "-0" + day);
			} else {
				UserInfo.getInstance().setBirthday(
						year + "-" + (month + 1) + "-" + day);
			}
			// Compared with the birthday read in initView, so saving the same date leaves the type
			// unchanged; a null originalBirth never matches and so counts as a change.
			if (!UserInfo.getInstance().getBirthday().equals(originalBirth)) {
				// 生日有修改
				UserInfo.getInstance().setType((short) 19);
			}
			getActivity().finish();
		}
	}
}
