/*
 * Teacher login screen. Typing in the account or password field toggles the login button. A click
 * sends a login request with the device id under request code 13. On success, the returned user is
 * saved into the shared UserInfo, the AppConfig flags are set, the account pages are closed, main
 * tab 3 is queued and this screen finishes.
 */
package com.belrefen.account.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belrefen.account.model.UserInfo;
import com.belrefen.account.request.CpaLoginRequest;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.util.AppConfig;
import com.belrefen.common.util.AppUtils;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.listener.OnItemClickListener;
import com.belrefen.util.ui.view.ErasableEditor;
import com.belrefen.utils.ResultHandler;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.MainActivity;
import com.ixberix.dayicpa.R;

/**
 * 老师登录界面
 */
public class TeacherLoginFragment extends
		TitleFragment implements ResultCallback,OnItemClickListener {

	private ErasableEditor accountEditor,passwordEditor;
	private Button loginButton;
	
	private CpaLoginRequest loginTask;

	@Override
	protected int getLayoutId() {
		return R.layout.acc_fm_teacher_login;
	}

	@Override
	public void initData() {
		super.initData();
		setTitle(cn.udesk.R.string.teacher_login);
		addBackButton();
		accountEditor = (ErasableEditor) rootView.findViewById(R.id.edit_teacher_account);
		accountEditor.setEventListener(this);
		passwordEditor = (ErasableEditor) rootView.findViewById(R.id.edit_teacher_psd);
		passwordEditor.setEventListener(this);
		
		
		loginButton = (Button) rootView.findViewById(R.id.btn_teacher_login);
		loginButton.setOnClickListener(this);
		loginButton.setEnabled(false);
		// The button starts disabled until updateLoginButton finds the other field filled.
		loginButton.setBackgroundResource(R.drawable.acc_login_enable_false);
		
	}
	
	/**
	 * Only the login button registers this listener here, so every click validates both fields and
	 * either warns or logs in.
	 */
	@Override
	public void onClick(View arg0) {
		String account = accountEditor.getText().toString().trim();
		String psd = passwordEditor.getText().toString().trim();
		AppUtils.hideKeyboard(activity);
		if (AppUtils.isEmptyString(account) || AppUtils.isEmptyString(psd)) {
			AppUtils.getToaster(activity).show(cn.udesk.R.string.numberOrPasswordEmpty);
		} else {
			AppUtils.showToast(activity, "login");
			login(account,psd);
		}
	}


	protected void login(String account,String psd) {
		CustDialogActivity.showWaitingByRes(getActivity(), cn.udesk.R.string.logining);
		loginTask=new CpaLoginRequest(this,(short) 13);
		// Sends the device id with the credentials.
		loginTask.setParams(activity, account, psd, AppUtils.getDeviceId(activity));
		loginTask.start();
	}

	@Override
	public void onItemClick2(View item, int eventType) {
		// Each editor checks the opposite one, so an event from the account field enables the
		// button only if the password is non-blank.
		if(item.getId()==R.id.edit_teacher_account){
			updateLoginButton(eventType, passwordEditor);
		}else if(item.getId()==R.id.edit_teacher_psd){
			updateLoginButton(eventType, accountEditor);
		}
	}

	/**
	 * 登录按钮状态监听
	 */
	private void updateLoginButton(int eventType, EditText editText) {
		switch (eventType) {
		case 3:
			if (editText == null
					|| editText.getText() == null) {
				loginButton.setEnabled(false);
				loginButton
						.setBackgroundResource(R.drawable.acc_login_enable_false);
				break;
			}
			if (editText.getText().toString().trim().equals("")) {
				loginButton.setEnabled(false);
				loginButton
						.setBackgroundResource(R.drawable.acc_login_enable_false);
			} else {
				loginButton.setEnabled(true);
				loginButton.setBackgroundResource(R.drawable.acc_btn_bg);
			}
			break;
		case 4:
			loginButton.setEnabled(false);
			loginButton
					.setBackgroundResource(R.drawable.acc_login_enable_false);
			break;
		}
	}

	@Override
	public void onResult2(short requestCode) {
		switch (requestCode) {
		case 13:
			//登陆
			if(loginTask!=null){
				// Closes the dialog before reading the status; the default branch calls
				// finishCurrent again.
				CustDialogActivity.finishCurrent();
				switch (loginTask.statusCode) {
				case 3:
					UserInfo user = loginTask.getUser();
					if(user!=null){
						// Appends "?" and the current milliseconds, for example "a.png" becomes
						// "a.png?<millis>", so the stored avatar URL differs on each login.
						user.setAvatar(user.getAvatar() + "?" + System.currentTimeMillis());
						UserInfo.getInstance().saveUser(activity, user);
						AppConfig.enabled=true;
						// Static settings shared app-wide, set only on successful teacher login.
						AppConfig.mode=2;
						AccountActivity.closePrimaryPage();
						MainActivity.setPendingTab(3);
						finishActivity();
					}else{
						// A success status without a user object is shown as a network error.
						AppUtils.getToaster(activity).show(cn.udesk.R.string.no_net_exception);
					}
					break;
				default:
					CustDialogActivity.finishCurrent();
					ResultHandler.showResult(activity, loginTask.statusCode, loginTask.message);
					break;
				}
			}
			break;
		}
	}

	@Override
	public void onCleanup(){
		super.onCleanup();
		// Cancels the pending login so that no result arrives after cleanup.
		if(loginTask!=null){
			loginTask.cancel();
			loginTask=null;
		}
	}

}
