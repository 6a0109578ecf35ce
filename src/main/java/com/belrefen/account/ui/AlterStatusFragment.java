/*
 * Shows a picker for the user's work status with four choices and a cancel button. updateSelection
 * highlights the choice matching the status in UserInfo, accepting either a code from "1" to "3"
 * or the matching label from the state string array; any other non-empty value highlights Others.
 * A click writes the code for the chosen button into UserInfo, sets the type to 18 only when the
 * code differs from the previous one, and closes the activity without sending anything.
 */
package com.belrefen.account.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belrefen.account.model.UserInfo;
import com.ixberix.dayicpa.R;

/**
 * 选择工作状态界面
 * 
 */
public class AlterStatusFragment extends Fragment implements View.OnClickListener {

	private View mView;
	private Button mCancel, mWork, mStudy, mExam, mOthers;

	/**
	 * Replaced in initViews by the state string array; only the first three entries are compared
	 * as labels.
	 */
	private String[] mArrStatus = new String[4];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(com.ixberix.dayicpa.R.layout.acc_fm_alter_status,
				container, false);
		initViews();
		return mView;
	}

	private void initViews() {
		mCancel = (Button) mView.findViewById(cn.udesk.R.id.btn_cancel);
		mCancel.setOnClickListener(this);

		mWork = (Button) mView.findViewById(com.ixberix.dayicpa.R.id.btn_work);
		mWork.setOnClickListener(this);

		mStudy = (Button) mView.findViewById(com.ixberix.dayicpa.R.id.btn_study);
		mStudy.setOnClickListener(this);

		mExam = (Button) mView.findViewById(com.ixberix.dayicpa.R.id.btn_exam);
		mExam.setOnClickListener(this);

		mOthers = (Button) mView.findViewById(com.ixberix.dayicpa.R.id.btn_others);
		mOthers.setOnClickListener(this);

		// The resource array needs at least three entries, because updateSelection reads indexes 0
		// to 2.
		mArrStatus = getResources()
				.getStringArray(com.ixberix.dayicpa.R.array.state);

		updateSelection();
	}

	private void updateSelection() {
		String status = UserInfo.getInstance().getWorkStatus();
		// A missing or empty status leaves every button unselected.
		if (status == null || status.isEmpty()) {
			return;
		}

		if (status.equals("1") || status.equals(mArrStatus[0])) {
			mWork.setSelected(true);
			mWork.setTextColor(getResources().getColor(cn.udesk.R.color.app_main_color));
		} else if (status.equals("2") || status.equals(mArrStatus[1])) {
			mStudy.setSelected(true);
			mStudy.setTextColor(getResources().getColor(cn.udesk.R.color.app_main_color));
		} else if (status.equals("3") || status.equals(mArrStatus[2])) {
			mExam.setSelected(true);
			mExam.setTextColor(getResources().getColor(cn.udesk.R.color.app_main_color));
		} else {
			// Reached by "4" and by any other non-empty value that is not one of the first three
			// codes or labels.
			mOthers.setSelected(true);
			mOthers.setTextColor(getResources()
					.getColor(cn.udesk.R.color.app_main_color));
		}
	}

	@Override
	public void onClick(View v) {
		boolean changed = true;
		String status = UserInfo.getInstance().getWorkStatus();
		if (v.getId() == cn.udesk.R.id.btn_cancel) {
			getActivity().finish();
		} else {
			if (v.getId() == com.ixberix.dayicpa.R.id.btn_work) {
				// changed compares with the status read before this click; for example, stored "3"
				// and tapping Exam leaves the type untouched.
				changed = !"1".equals(status);
				UserInfo.getInstance().setWorkStatus("1");
			} else if (v.getId() == com.ixberix.dayicpa.R.id.btn_study) {
				changed = !"2".equals(status);
				UserInfo.getInstance().setWorkStatus("2");
			} else if (v.getId() == com.ixberix.dayicpa.R.id.btn_exam) {
				changed = !"3".equals(status);
				UserInfo.getInstance().setWorkStatus("3");
			} else if (v.getId() == com.ixberix.dayicpa.R.id.btn_others) {
				changed = !"4".equals(status);
				UserInfo.getInstance().setWorkStatus("4");
			} else {
				// A click from any other view records no change but still closes the activity.
				changed = false;
			}

			if (changed) {
				UserInfo.getInstance().setType((short) 18);
			}
			getActivity().finish();
		}
	}

}
