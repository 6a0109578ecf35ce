/*
 * Shows the exam date and the days left before it. initData first fills the two year labels with
 * the current local year, then starts an ExamTimeTask with sender code 9 behind a waiting dialog.
 * When the result comes back through onResult2, status 3 replaces the year, month, day and
 * remaining days with the task's values, and any other status shows the task's message. onCleanup
 * cancels the task and clears the field.
 */
package com.belrefen.option.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.util.AppUtils;
import com.belrefen.option.task.ExamTimeTask;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.utils.ResultHandler;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.R;

import java.util.Calendar;

public class ExamTimeFragment extends TitleFragment implements ResultCallback {
	private ExamTimeTask examTask;// 考试时间
	private LinearLayout talkLayout;// 在线99

	private TextView restDayText;// 剩余时间
	private TextView yearText;// 年
	private TextView monthText;// 月
	private TextView dayText;// 日
	private TextView secondYearText;// 默认年份
	private TextView firstYearText;
	@Override
	protected int getLayoutId() {
		return R.layout.my_fm_exam_time;
	}

	@Override
	public void initData() {
		super.initData();
		setTitle(R.string.my_exam_time);
		addBackButton();
		// The local year is only a placeholder until showExamTime puts in the exam year from the
		// task.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		firstYearText = ((TextView) rootView.findViewById(R.id.my_tv_first_year));
		secondYearText = ((TextView) rootView.findViewById(R.id.my_tv_second_year));
		firstYearText.setText(String.format(getString(R.string.rest_exam_day),
				year + ""));
		secondYearText.setText(String.format(getString(R.string.exam_date_txt),
				year + ""));
		// showExamTime writes to the TextViews assigned below, so they must be set before the
		// task's result reaches onResult2.
		requestExamTime();

		restDayText = ((TextView) rootView.findViewById(R.id.exam_rest_day));
		yearText = ((TextView) rootView.findViewById(R.id.exam_year));
		monthText = ((TextView) rootView.findViewById(R.id.exam_month));
		dayText = ((TextView) rootView.findViewById(R.id.exam_day));

		talkLayout = ((LinearLayout) rootView.findViewById(R.id.ll_talk99));
		talkLayout.setOnClickListener(this);
	}

	/**
	 * 显示考试时间
	 */
	private void showExamTime(String year, String month, String day, String days) {
		yearText.setText(year);
		firstYearText.setText(String.format(getString(R.string.rest_exam_day),
				year));
		secondYearText.setText(String.format(getString(R.string.exam_date_txt),
				year));
		monthText.setText(month);
		dayText.setText(day);
		restDayText.setText(days);
	}

	/**
	 * 请求考试时间
	 */
	private void requestExamTime() {
		CustDialogActivity.showWaitingByRes(activity, R.string.uploging);
		examTask = new ExamTimeTask(this, (short) 9,
				getActivity());
		examTask.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onCleanup() {
		super.onCleanup();
		if (examTask != null) {
			examTask.cancel();
			examTask = null;
		}
	}

	@Override
	public void onResult2(short sender) {
		switch (sender) {
		case 9:
			CustDialogActivity.finishCurrent();
			// examTask is read here without a null check, so this branch relies on onCleanup not
			// having cleared the field yet.
			switch (examTask.statusCode) {
			case 3:
				showExamTime(examTask.getYear(), examTask.getMonth(),
						examTask.getDate(), examTask.getExamDay());
				break;

			// Any status other than 3 shows the message as a toast and also passes the status and
			// message to ResultHandler.
			default:
				AppUtils.getToaster(activity).show(examTask.message);
				ResultHandler.showResult(activity, examTask.statusCode,
						examTask.message);
				break;
			}
			break;
		default:
			break;
		}
	}
}
