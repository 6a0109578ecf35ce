/*
 * Validates a password change and submits it. The submit button starts disabled and is toggled by
 * event callbacks from the three ErasableEditor fields, which pass through onItemClick2 to
 * updateSubmitState. A click on submit runs a chain of checks that stops at the first failure with
 * a toast. Only when all checks pass does it start a ModifyPasswordRequest. onResult2 then shows
 * the server message and closes on status 3, or hands any other status to ResultHandler.
 */
package com.belrefen.account.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belrefen.account.request.ModifyPasswordRequest;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.util.AppUtils;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.listener.OnItemClickListener;
import com.belrefen.util.ui.view.ErasableEditor;
import com.belrefen.utils.ResultHandler;
import com.ixberix.dayicpa.R;

public class AlterPasswordFragment extends TitleFragment implements
		View.OnClickListener, ResultCallback, OnItemClickListener {

	/**
	 * Kept so that onResult2 can read its statusCode and message and onCleanup can cancel it.
	 */
	private ModifyPasswordRequest passwordTask;

	private ErasableEditor oldPsdEditor, newPsdEditor, newPsdAgainEditor;

	private Button btnPostPsd;

	@Override
	protected int getLayoutId() {
		return R.layout.acc_fm_alter_psd;
	}

	@Override
	public void initData() {
		super.initData();
		setTitle(cn.udesk.R.string.alter_psd);
		addBackButton();

		btnPostPsd = (Button) rootView.findViewById(R.id.btn_alter_psd);
		btnPostPsd.setOnClickListener(this);
		btnPostPsd.setEnabled(false);
		btnPostPsd.setBackgroundResource(R.drawable.acc_login_enable_false);

		oldPsdEditor = (ErasableEditor) rootView.findViewById(R.id.input_old_psd);
		oldPsdEditor.setEventListener(this);

		newPsdEditor = (ErasableEditor) rootView.findViewById(R.id.input_new_pwd);
		newPsdEditor.setEventListener(this);

		newPsdAgainEditor = (ErasableEditor) rootView.findViewById(R.id.input_new_pwd_again);
		newPsdAgainEditor.setEventListener(this);

	}

	@Override
	public void onClick(View v) {
		String oldPassword = oldPsdEditor.getText().toString().trim();
		String newPassword = newPsdEditor.getText().toString().trim();
		String confirmPassword = newPsdAgainEditor.getText().toString().trim();
		AppUtils.hideKeyboard(activity);
		if (v.getId() == cn.udesk.R.id.gen_btn_topleft) {
			AppUtils.hideKeyboard(activity);
			getActivity().finish();
		} else if (v.getId() == R.id.btn_alter_psd) {

			// Only the first failing check is reported, in this order: empty old, new and
			// confirmation values, then length, then old equal to new, then a confirmation
			// mismatch.
			if (TextUtils.isEmpty(oldPassword)) {
				AppUtils.getToaster(activity).show(cn.udesk.R.string.oldPsd_empty);
			} else if (TextUtils.isEmpty(newPassword)) {
				AppUtils.getToaster(activity).show(cn.udesk.R.string.newPsd_empty);
			} else if (TextUtils.isEmpty(confirmPassword)) {
				AppUtils.getToaster(activity).show(cn.udesk.R.string.newPsdAgain_empty);
			} else if (newPassword.length() > 20 || newPassword.length() < 6
					|| oldPassword.length() > 20 || oldPassword.length() < 6
					|| confirmPassword.length() > 20
					|| confirmPassword.length() < 6) {
				// Each trimmed value must be 6 to 20 characters; a 5-character new password lands
				// here even if the confirmation matches it.
				AppUtils.getToaster(activity).show(cn.udesk.R.string.passwordError);
			} else if (oldPassword.equals(newPassword)) {
				// Old "secret1" with new "secret1" passes the length rule and stops here.
				AppUtils.getToaster(activity).show(cn.udesk.R.string.new_old_psd_differ);
			} else if (!newPassword.equals(confirmPassword)) {
				AppUtils.getToaster(activity).show(cn.udesk.R.string.psd_not_same);
			} else {
				/* 修改密码 */
				passwordTask = new ModifyPasswordRequest(this, (short) 7);
				// Sends the trimmed values; request id 7 is what onResult2 switches on to
				// recognise this response.
				passwordTask.setPasswords(oldPassword, newPassword);
				passwordTask.start();
			}

		}
	}

	@Override
	public void onItemClick2(View view, int action) {
		// 判断获取焦点的键盘控件，并进行色值修改
		if (view.getId() == R.id.input_old_psd) {
			// Each field's event checks the other two fields, not the one that raised it, so the
			// sender's own content does not affect the decision.
			updateSubmitState(action, newPsdEditor, newPsdAgainEditor);
		} else if (view.getId() == R.id.input_new_pwd) {
			updateSubmitState(action, oldPsdEditor, newPsdAgainEditor);
		} else if (view.getId() == R.id.input_new_pwd_again) {
			updateSubmitState(action, oldPsdEditor, newPsdEditor);
		}
	}

	/* 提交按钮是否可点击 */
	private void updateSubmitState(int action, EditText iptView1, EditText iptView2) {
		// Action 3 enables the button only when both given fields hold non-blank text; action 4
		// always disables it; other actions leave it unchanged.
		switch (action) {
		case 3:
			// A null editor or null text counts as blank and keeps the button disabled.
			if (iptView1 == null || iptView1.getText() == null
					|| iptView2 == null || iptView2.getText() == null) {
				btnPostPsd.setEnabled(false);
				btnPostPsd.setBackgroundResource(R.drawable.acc_login_enable_false);
				return;
			}
			if ((!iptView1.getText().toString().trim().equals(""))
					&& (!iptView2.getText().toString().trim().equals(""))) {
				btnPostPsd.setEnabled(true);
				btnPostPsd.setBackgroundResource(R.drawable.acc_btn_bg);
			} else {
				btnPostPsd.setEnabled(false);
				btnPostPsd.setBackgroundResource(R.drawable.acc_login_enable_false);
			}
			break;
		case 4:
			btnPostPsd.setEnabled(false);
			btnPostPsd.setBackgroundResource(R.drawable.acc_login_enable_false);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResult2(short requestId) {
		switch (requestId) {
		case 7:
			/* 修改密码结果 */
			switch (passwordTask.statusCode) {
			// On success the server's message is shown and the activity closes; no local user data
			// is changed here.
			case 3:
				AppUtils.getToaster(activity).show(passwordTask.message);
				finishActivity();
				break;

			default:
				ResultHandler.showResult(activity, passwordTask.statusCode,
						passwordTask.message);
				break;
			}
			break;
		}
	}

	@Override
	public void onCleanup() {
		super.onCleanup();
		// Cancels a request that is still pending when the fragment is cleaned up.
		if (passwordTask != null) {
			passwordTask.cancel();
		}

	}

}
