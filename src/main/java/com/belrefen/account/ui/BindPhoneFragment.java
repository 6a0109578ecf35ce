/*
 * Binds or changes the user's phone number through a two-step flow. The countdown button validates
 * the number and starts a SendMessageRequest; on success its session id is kept and then sent with
 * the ModifyPhoneRequest that the bind button starts after its own checks.
 * AccountActivity.isLoginDone decides whether the password field is shown, and that visibility
 * switches onClick and onItemClick2 between three-field and two-field handling. onResult2 tells
 * the two responses apart by request id: 4 for the code and 6 for the bind. A successful bind
 * saves the phone into UserInfo and UserPrefs and closes the activity.
 */
package com.belrefen.account.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belrefen.account.model.UserInfo;
import com.belrefen.account.request.ModifyPhoneRequest;
import com.belrefen.account.request.SendMessageRequest;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.util.AppUtils;
import com.belrefen.user.UserPrefs;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.listener.OnItemClickListener;
import com.belrefen.util.ui.view.CountdownButton;
import com.belrefen.util.ui.view.ErasableEditor;
import com.belrefen.utils.ResultHandler;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.R;

public class BindPhoneFragment extends TitleFragment implements View.OnClickListener,
		ResultCallback, OnItemClickListener {

	private String mobile;
	/**
	 * Session id from the last successful code request; null until one succeeds, and passed to the
	 * bind request.
	 */
	private String verifyToken;

	private SendMessageRequest sendCodeTask;
	private ModifyPhoneRequest bindTask;

	private ErasableEditor mobileEditor, authCodeEditor, passwordEditor;
	private CountdownButton countBtn;
	private Button btnPost;

	@Override
	protected int getLayoutId() {
		return R.layout.acc_fm_bind_phone;
	}

	@Override
	public void initData() {
		super.initData();

		passwordEditor = (ErasableEditor) rootView
				.findViewById(R.id.set_psd);
		passwordEditor.setEventListener(this);
		/* 根据loginDone标志判断是否是登录后的绑定手机 */
		if (AccountActivity.isLoginDone) {
			// Static flag read once here; when set, the password field is hidden, which drops it
			// from validation and from the button-state logic.
			setTitle(cn.udesk.R.string.alter_phone);
			passwordEditor.setVisibility(View.GONE);
		} else {
			setTitle(cn.udesk.R.string.bind_phone);
			passwordEditor.setVisibility(View.VISIBLE);
		}

		addBackButton();
		countBtn = (CountdownButton) rootView.findViewById(R.id.countBtn);
		countBtn.setOnClickListener(this);

		btnPost = (Button) rootView.findViewById(R.id.btn_bind);
		btnPost.setOnClickListener(this);
		btnPost.setEnabled(false);
		btnPost.setBackgroundResource(R.drawable.acc_login_enable_false);

		mobileEditor = (ErasableEditor) rootView.findViewById(R.id.input_mobile);
		mobileEditor.setEventListener(this);
		authCodeEditor = (ErasableEditor) rootView.findViewById(R.id.input_authcode);
		authCodeEditor.setEventListener(this);
	}

	@Override
	public void onClick(View v) {
		// mobile is a field that is overwritten on every click, including the countdown button;
		// onResult2 saves whatever it held at the last click.
		mobile = mobileEditor.getText().toString().trim();
		String code = authCodeEditor.getText().toString().trim();
		
		String password = "";
		// A hidden password field contributes an empty string, which skips the length check below.
		if (passwordEditor.getVisibility() == View.VISIBLE) {
			password = passwordEditor.getText().toString().trim();
		}
		AppUtils.hideKeyboard(activity);
		if (v.getId() == cn.udesk.R.id.gen_btn_topleft) {
			AppUtils.hideKeyboard(activity);
			getActivity().finish();
		} else if (v.getId() == R.id.btn_bind) {
			AppUtils.hideKeyboard(activity);
			// Checks run in order and stop at the first failure: empty mobile, bad number format,
			// empty code, then password length.
			if (mobile.length() <= 0) {
				AppUtils.getToaster(activity).show(cn.udesk.R.string.input_mobile);
			} else if (!AppUtils.isPhoneNumber(mobile)) {
				AppUtils.getToaster(activity).show(cn.udesk.R.string.numberError);
			} else if (code.length() <= 0) {
				AppUtils.getToaster(activity).show(cn.udesk.R.string.no_code);
			} else if (!AppUtils.isEmptyString(password)
					&& (password.length() < 6 || password.length() > 20)) {
				// The password is checked only when non-empty and must be 6 to 20 characters, so
				// "abc12" fails while an empty one passes.
				AppUtils.getToaster(activity).show(cn.udesk.R.string.passwordError);
			} else {
				bindPhone(mobile, code, verifyToken, password);
			}
		} else if (v.getId() == R.id.countBtn) {
			if (!AppUtils.isPhoneNumber(mobile)) {
				AppUtils.getToaster(activity).show(cn.udesk.R.string.numberError);
			} else {
				// The countdown starts before the request; the failure branch of onResult2 stops
				// it and enables the button again.
				countBtn.startCountdown();
				sendAuthCode(mobile);
			}
		}
	}

	private void bindPhone(String mobile, String code, String token, String password) {
		CustDialogActivity
				.showWaitingByRes(activity, cn.udesk.R.string.uploging);
		bindTask = new ModifyPhoneRequest(this,
				(short) 6);
		// Sends the session id stored by the last successful code request, held in the verifyToken
		// field.
		bindTask.setParams(mobile, code, verifyToken, password);
		bindTask.start();
	}

	/**
	 * 获取验证码
	 * @param mobile
	 */
	private void sendAuthCode(String mobile) {
		sendCodeTask = new SendMessageRequest(this,
				(short) 4);
		sendCodeTask.setParams(activity, mobile, (short) 1);
		sendCodeTask.start();
	}

	@Override
	public void onResult2(short requestId) {
		switch (requestId) {
		case 4:
			switch (sendCodeTask.statusCode) {
			case 3:
				AppUtils.getToaster(activity)
						.show(sendCodeTask.message);
				// Stored for the later bind call; a repeated successful request replaces it.
				verifyToken = sendCodeTask.getSessionId();
				break;

			default:
				// Restores the countdown button so the user can ask for a code again at once.
				countBtn.setText(cn.udesk.R.string.recoverCode);
				countBtn.setEnabled(true);
				countBtn.stopCountdown();
				ResultHandler.showResult(activity, sendCodeTask.statusCode,
						sendCodeTask.message);
				break;
			}
			break;
		case 6:
			// Closes the waiting dialog shown in bindPhone before handling either outcome.
			CustDialogActivity.finishCurrent();
			switch (bindTask.statusCode) {
			case 3:
				AppUtils.getToaster(activity).show(bindTask.message);
				UserInfo user = UserInfo.getInstance();
				// Only the phone changes locally; the whole user object is then persisted through
				// UserPrefs.
				user.setPhone(mobile);
				UserPrefs.saveUser(activity, user);
				finishActivity();
				break;

			default:
				ResultHandler.showResult(activity, bindTask.statusCode,
						bindTask.message);
				break;
			}
			break;
		}
	}

	@Override
	public void onItemClick2(View view, int action) {
		// With the password shown, each field's event checks the other two; with it hidden, the
		// single other field is checked. The field that raised the event is never itself checked.
		if (passwordEditor.getVisibility() == View.VISIBLE) {
			if (view.getId() == R.id.input_mobile) {
				updateBindButtonState(action, authCodeEditor, passwordEditor);
			} else if (view.getId() == R.id.input_authcode) {
				updateBindButtonState(action, mobileEditor, passwordEditor);
			} else if (view.getId() == R.id.set_psd) {
				updateBindButtonState(action, authCodeEditor, mobileEditor);
			}
		} else {
			if (view.getId() == R.id.input_mobile) {
				updateBindButtonState(action, authCodeEditor);
			} else if (view.getId() == R.id.input_authcode) {
				updateBindButtonState(action, mobileEditor);
			}
		}
		
	}

	/* 绑定按钮是否可点击 */
	private void updateBindButtonState(int action, EditText iptView1,EditText iptView2) {
		switch (action) {
		// Action 3 enables the button only when both given fields hold non-blank text; action 4
		// always disables it.
		case 3:
			if (iptView1 == null || iptView1.getText() == null
					|| iptView2 == null || iptView2.getText() == null) {
				btnPost.setEnabled(false);
				btnPost.setBackgroundResource(R.drawable.acc_login_enable_false);
				return;
			}
			if ((!iptView1.getText().toString().trim().equals(""))
					&& (!iptView2.getText().toString().trim().equals(""))) {
				btnPost.setEnabled(true);
				btnPost.setBackgroundResource(R.drawable.acc_btn_bg);
			} else {
				btnPost.setEnabled(false);
				btnPost.setBackgroundResource(R.drawable.acc_login_enable_false);
			}
			break;
		case 4:
			btnPost.setEnabled(false);
			btnPost.setBackgroundResource(R.drawable.acc_login_enable_false);
			break;

		default:
			break;
		}
	}
	/* 绑定按钮是否可点击 */
	private void updateBindButtonState(int action, EditText iptView1) {
		switch (action) {
		case 3:
			// One-field version used when the password is hidden; the same action rules apply.
			if (iptView1 == null || iptView1.getText() == null) {
				btnPost.setEnabled(false);
				btnPost.setBackgroundResource(R.drawable.acc_login_enable_false);
				return;
			}
			if ((!iptView1.getText().toString().trim().equals(""))) {
				btnPost.setEnabled(true);
				btnPost.setBackgroundResource(R.drawable.acc_btn_bg);
			} else {
				btnPost.setEnabled(false);
				btnPost.setBackgroundResource(R.drawable.acc_login_enable_false);
			}
			break;
		case 4:
			btnPost.setEnabled(false);
			btnPost.setBackgroundResource(R.drawable.acc_login_enable_false);
			break;

		default:
			break;
		}
	}
	@Override
	public void onCleanup() {
		super.onCleanup();
		// Cancels and clears both requests so that no response is handled after cleanup.
		if (sendCodeTask != null) {
			sendCodeTask.cancel();
			sendCodeTask = null;
		}

		if (bindTask != null) {
			bindTask.cancel();
			bindTask = null;
		}
	}

}
