/*
 * Shows a male/female picker for the current user. updateSelection highlights the button that
 * matches the sex stored in UserInfo, accepting either the code "1" or "2" or the localised label.
 * A click stores the chosen code back into UserInfo, sets the type to 16 only when the value
 * actually changed, and closes the activity; nothing is sent or persisted here.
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
 * 选择性别界面
 */
public class AlterSexFragment extends Fragment implements View.OnClickListener {

	private View mView;
	private Button mCancel, mMan, mFemale;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.acc_fm_alter_sex, container, false);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Binds views here, once onCreateView has set mView.
		initViews();
	}

	private void initViews() {
		mCancel = (Button) mView.findViewById(cn.udesk.R.id.btn_cancel);
		mCancel.setOnClickListener(this);

		mMan = (Button) mView.findViewById(R.id.btn_man);
		mMan.setOnClickListener(this);

		mFemale = (Button) mView.findViewById(R.id.btn_female);
		mFemale.setOnClickListener(this);

		updateSelection();
	}

	private void updateSelection() {
		String sex = UserInfo.getInstance().getSex();
		// A missing or empty value leaves both buttons unselected.
		if (sex == null || sex.isEmpty()) {
			return;
		}
		if (sex.equals("1") || sex.equals(getResources().getString(cn.udesk.R.string.male))) {
			mMan.setSelected(true);
			mMan.setTextColor(getResources().getColor(cn.udesk.R.color.app_main_color));
		} else if (sex.equals("2") || sex.equals(getResources().getString(cn.udesk.R.string.female))) {
			mFemale.setSelected(true);
			mFemale.setTextColor(getResources().getColor(cn.udesk.R.color.app_main_color));
		}
	}

	@Override
	public void onClick(View v) {
		boolean changed = true;
		String sex = UserInfo.getInstance().getSex();
		if (v.getId() == cn.udesk.R.id.btn_cancel) {
			getActivity().finish();
		} else {
			if (v.getId() == R.id.btn_man) {
				// Picking the current value, for example stored "1" and tapping male, leaves
				// changed false, so the type is not touched.
				changed = !"1".equals(sex);
				UserInfo.getInstance().setSex("1");
			} else if (v.getId() == R.id.btn_female) {
				changed = !"2".equals(sex);
				UserInfo.getInstance().setSex("2");
			} else {
				// A click from any other view changes nothing but still closes the activity.
				changed = false;
			}
			if (changed) {
				UserInfo.getInstance().setType((short) 16);
			}
			getActivity().finish();
		}
	}

}
