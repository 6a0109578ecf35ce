/*
 * Shows four education buttons and highlights the one matching the value stored in the UserInfo
 * singleton. A press stores a code from "1" to "4" there and closes the activity. A real change
 * also sets type 17, which UserInfoFragment.submitUserInfo reads to post the education field.
 */
package com.belrefen.account.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.belrefen.account.model.UserInfo;
import com.ixberix.dayicpa.R;

public class EducationFragment extends Fragment implements OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.acc_fm_alter_edu, container, false);
		initViews();
		return rootView;
	}

	private void initViews() {
		cancelButton = (Button) rootView.findViewById(cn.udesk.R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		juniorCollegeButton = (Button) rootView
				.findViewById(R.id.btn_juniorCollege);
		juniorCollegeButton.setOnClickListener(this);
		undergraduateButton = (Button) rootView
				.findViewById(R.id.btn_undergraduate);
		undergraduateButton.setOnClickListener(this);
		masterButton = (Button) rootView.findViewById(R.id.btn_master);
		masterButton.setOnClickListener(this);
		doctorButton = (Button) rootView.findViewById(R.id.btn_doctor);
		doctorButton.setOnClickListener(this);
		// Must be loaded before restoreSelection, which compares the stored value against the
		// first three labels.
		eduLevels = this.getResources().getStringArray(R.array.edu_level);
		restoreSelection();
	}

	/**
	 * Accepts either the numeric code or its display label, since both forms may be stored. A null
	 * or empty value highlights nothing. Any other value that matches none of the first three
	 * highlights the doctor button.
	 */
	private void restoreSelection() {
		String edu = UserInfo.getInstance().getEducation();
		if (edu == null || edu.isEmpty()) {
			return;
		}
		if (edu.equals("1") || edu.equals(eduLevels[0])) {
			juniorCollegeButton.setSelected(true);
			juniorCollegeButton.setTextColor(getResources().getColor(
					cn.udesk.R.color.app_main_color));
		} else {
			if (edu.equals("2") || edu.equals(eduLevels[1])) {
				undergraduateButton.setSelected(true);
				undergraduateButton.setTextColor(getResources().getColor(
						cn.udesk.R.color.app_main_color));
			} else {
				if (edu.equals("3") || edu.equals(eduLevels[2])) {
					masterButton.setSelected(true);
					masterButton.setTextColor(getResources().getColor(
							cn.udesk.R.color.app_main_color));
				} else {
					doctorButton.setSelected(true);
					doctorButton.setTextColor(getResources().getColor(
							cn.udesk.R.color.app_main_color));
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		// The change is judged by comparing with the value read before the new code is written.
		boolean eduChanged = false;
		String originalEdu = UserInfo.getInstance().getEducation();
		if (v.getId() == cn.udesk.R.id.btn_cancel) {
			getActivity().finish();
		} else {
			if (v.getId() == R.id.btn_juniorCollege) {
				// originalEdu may be null here; that counts as a change.
				if (!"1".equals(originalEdu)) {
					eduChanged = true;
				}
				UserInfo.getInstance().setEducation("1");
			} else if (v.getId() == R.id.btn_undergraduate) {
				if (!"2".equals(originalEdu)) {
					eduChanged = true;
				}
				UserInfo.getInstance().setEducation("2");
			} else if (v.getId() == R.id.btn_master) {
				if (!"3".equals(originalEdu)) {
					eduChanged = true;
				}
				UserInfo.getInstance().setEducation("3");
			} else if (v.getId() == R.id.btn_doctor) {
				if (!"4".equals(originalEdu)) {
					eduChanged = true;
				}
				UserInfo.getInstance().setEducation("4");
			}
			// Type 17 is set only on a real change, so pressing the level already stored leaves
			// the type as it was.
			if (eduChanged) {
				UserInfo.getInstance().setType((short) 17);
			}
			getActivity().finish();
		}
	}

	private Button juniorCollegeButton;
	private Button undergraduateButton;
	private Button masterButton;
	private Button doctorButton;
	/**
	 * Replaced by the resource array in initViews.
	 */
	private String[] eduLevels = new String[4];
	private Button cancelButton;
	private View rootView;
}
