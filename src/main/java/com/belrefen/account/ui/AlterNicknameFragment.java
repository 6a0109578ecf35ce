/*
 * Lets the user edit their nickname and send it to the server. initData loads the current nickname
 * from the UserInfo singleton into the editor and starts the save button disabled. The text
 * watcher enables the button only while the text differs from that loaded value and is not empty.
 * Saving writes the trimmed text into the map shared with UserInfoFragment and starts a
 * MapPostRequest. Its callback, onResult2, either stores the new nickname and closes the activity,
 * or puts the stored nickname back in the map.
 */
package com.belrefen.account.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.belrefen.account.model.UserInfo;
import com.belrefen.account.request.MapPostRequest;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.util.AppUtils;
import com.belrefen.user.UserPrefs;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.dialog.DialogResultListener;
import com.belrefen.util.ui.view.ErasableEditor;
import com.belrefen.utils.ResultHandler;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.R;

import java.util.HashMap;

public class AlterNicknameFragment extends TitleFragment implements
		TextWatcher, View.OnClickListener, ResultCallback, DialogResultListener {

	private ErasableEditor mEdit;
	private TextView mBtnSave;
	private String mOldNickname;
	private MapPostRequest mTask;

	@Override
	protected int getLayoutId() {
		return R.layout.acc_fm_alter_nickname;
	}

	@Override
	public void initData() {
		super.initData();
		addLeftIconButton(cn.udesk.R.drawable.acc_ic_cancel).setOnClickListener(
				this);
		setTitle(cn.udesk.R.string.modify_nickname);

		UserInfo user = UserInfo.getInstance();
		// Baseline for the text watcher; the back-button check compares with the live UserInfo
		// nickname instead.
		mOldNickname = user.getNickname();

		mEdit = (ErasableEditor) rootView.findViewById(R.id.et_nickname);
		mEdit.setText(mOldNickname);
		mEdit.addTextChangedListener(this);

		mBtnSave = (TextView) addRightTextButton(cn.udesk.R.string.save);
		mBtnSave.setText(cn.udesk.R.string.save);
		mBtnSave.setOnClickListener(this);
		// Starts disabled because the editor initially holds the unchanged nickname.
		mBtnSave.setEnabled(false);
		mBtnSave.setTextColor(0x80ffffff);
	}

	@Override
	public void onClick(View v) {
		String nickname = mEdit.getText().toString().trim();
		if (v.getId() == cn.udesk.R.id.gen_btn_topright) {
			// Blank input is dropped silently; text of only spaces can still get here, since the
			// watcher tests emptiness before trimming.
			if (nickname.length() == 0) {
				return;
			}

			CustDialogActivity.showWaitingByRes(getActivity(),
					cn.udesk.R.string.uploging);
			// The map is shared with UserInfoFragment, so this put also changes what later
			// requests send; the failure branch of onResult2 restores the stored nickname.
			HashMap<String, String> params = UserInfoFragment.requestParams;
			params.put("nickname", nickname);
			mTask = new MapPostRequest(this, (short) 16,
					params, getActivity());
			mTask.start();
		} else if (v.getId() == cn.udesk.R.id.gen_btn_topleft) {
			AppUtils.hideKeyboard(activity);
			// If the trimmed text equals the current nickname, the screen closes without asking.
			if (!nickname.equals(UserInfo.getInstance().getNickname())) {
				CustDialogActivity.showHighlightByRes(activity,
						cn.udesk.R.string.alert,
						activity.getString(cn.udesk.R.string.exit_alter_nickname_not_save));
				// Registers this fragment so that the dialog's answer arrives in onDialogResult.
				CustDialogActivity.setCallback(this);
			} else {
				getActivity().finish();
			}
		}
	}

	@Override
	public void onDialogResult(int dlgID, int btnID, long data) {
		switch (dlgID) {
		// Only this dialog id closes the screen; any other result leaves the user on the form.
		case -1021:
			getActivity().finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onResult2(short requestId) {

		String nickname = mEdit.getText().toString().trim();
		switch (requestId) {
		case 16:
			/* 修改昵称结果 */
			CustDialogActivity.finishCurrent();
			// Closes the waiting dialog opened in onClick before handling either outcome.
			switch (mTask.statusCode) {
			// Status 3 commits: the nickname is re-read from the editor when the response arrives,
			// set on UserInfo, persisted through UserPrefs, and the type is set to 20 before
			// closing.
			case 3:

				UserInfo.getInstance().setNickname(nickname);
				UserPrefs.saveUser(activity, UserInfo.getInstance());
				UserInfo.getInstance().setType((short) 20);

				getActivity().finish();
				break;

			default:
				UserInfoFragment.requestParams.put(
						"nickname", UserInfo.getInstance()
								.getNickname());
				ResultHandler.showResult(activity, mTask.statusCode,
						mTask.message);
				break;
			}
			break;

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!s.toString().equals(mOldNickname)) {
			mBtnSave.setEnabled(true);
			mBtnSave.setTextColor(getResources().getColor(cn.udesk.R.color.white));
		} else {
			mBtnSave.setEnabled(false);
			mBtnSave.setTextColor(0x80ffffff);// 128
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Order matters: differing text first enables the button, then the empty check overrides
		// it, so clearing the field (old "Tom", new "") ends disabled.
		if (!s.toString().equals(mOldNickname)) {
			mBtnSave.setEnabled(true);
			mBtnSave.setTextColor(getResources().getColor(cn.udesk.R.color.white));
		}
		if (s.toString().isEmpty()) {
			mBtnSave.setEnabled(false);
			mBtnSave.setTextColor(0x80ffffff);// 128
		}
	}

	@Override
	public void onCleanup() {
		super.onCleanup();
		// Cancels a request still outstanding at cleanup and drops the reference.
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
	}
}
