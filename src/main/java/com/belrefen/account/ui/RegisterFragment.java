/*
 * Registration screen. The user types a mobile number, requests an SMS code, then enters the code,
 * a password and an optional invite code and registers. After a successful registration, the
 * returned user is saved into the shared UserInfo and an automatic login request starts. Each
 * request reports back through onResult2 under its own request code: 4 for SMS, 3 for register and
 * 13 for login. Each branch reads the status of the matching request field, where 3 marks success.
 * The register request sends authToken, which only a successful SMS response sets. Edit events
 * from the text editors enable or disable the register button.
 */
package com.belrefen.account.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belrefen.account.model.UserInfo;
import com.belrefen.account.request.RegisterRequest;
import com.belrefen.account.request.SendMessageRequest;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.util.AppUtils;
import com.belrefen.option.task.CreditsLogTask;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.listener.OnItemClickListener;
import com.belrefen.util.ui.view.CountdownButton;
import com.belrefen.util.ui.view.ErasableEditText;
import com.belrefen.util.ui.view.ErasableEditor;
import com.belrefen.utils.ResultHandler;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.R;

/**
 * 注册
 * 
 */
public class RegisterFragment extends
		TitleFragment implements View.OnClickListener ,ResultCallback,OnItemClickListener {

	private ErasableEditor mobileEditor, authCodeEditor, passwordEditor;
	private ErasableEditText inviteCodeEditor;
	private CountdownButton countdownButton;
	private Button registerButton;
	/**
	 * Null until a successful SMS response stores the session id; register passes whatever value
	 * it holds at that moment.
	 */
	protected String authToken;

	/**
	 * These three fields keep the latest request so that onResult2 can read its status and message
	 * and onCleanup can cancel it.
	 */
	private RegisterRequest registerTask;
	private SendMessageRequest authCodeTask;
	private CreditsLogTask loginTask;

	@Override
	protected int getLayoutId() {
		return R.layout.acc_fm_register;
	}

	@Override
	public void initData() {
		super.initData();

		setTitle(cn.udesk.R.string.register);
		addBackButton();
		addRightTextButton(cn.udesk.R.string.login).setOnClickListener(this);
		
		registerButton = (Button) rootView.findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);
		// The button starts disabled and only updateRegisterButton enables it.
		registerButton.setEnabled(false);
		registerButton.setBackgroundResource(R.drawable.acc_login_enable_false);

		rootView.findViewById(R.id.tv_service_agreement).setOnClickListener(
				this);

		countdownButton = (CountdownButton) rootView.findViewById(R.id.countBtn);
		countdownButton.setOnClickListener(this);
		
		mobileEditor = (ErasableEditor) rootView.findViewById(R.id.edit_mobile);
		mobileEditor.setEventListener(this);
		authCodeEditor = (ErasableEditor) rootView
				.findViewById(R.id.edit_authcode);
		authCodeEditor.setEventListener(this);
		passwordEditor = (ErasableEditor) rootView.findViewById(R.id.set_psd);
		passwordEditor.setEventListener(this);
		inviteCodeEditor= (ErasableEditText) rootView.findViewById(R.id.input_yq_code);
		// Its events reach onItemClick2, but no branch there matches its id, so the invite code
		// never affects the button.
		inviteCodeEditor.setEventListener(this);
	}
	
	/**
	 * 自动登陆
	 */
	private void autoLogin() {
		// Request code 13 routes the result to the login branch of onResult2; the three configure
		// values are passed as empty strings.
		loginTask = new CreditsLogTask(this, (short) 13);
		loginTask.configure(activity, "", "", "");
		loginTask.start();
	}

	@Override
	public void onClick(View arg0) {
		AppUtils.hideKeyboard(activity);
		// The top-right button opens the account screen with mode 1 and closes this one.
		if (arg0.getId() == cn.udesk.R.id.gen_btn_topright) {
			AccountActivity.launch(activity, (short) 1);
			finishActivity();
		}else if(arg0.getId()==R.id.countBtn){
			String mobile=mobileEditor.getText().toString().trim();
			if(!AppUtils.isPhoneNumber(mobile)){
				AppUtils.getToaster(activity).show(cn.udesk.R.string.input_mobile);
			}else{
				//短信发送时间间隔
				countdownButton.startCountdown();
				requestAuthCode(mobile);
			}
		}else if(arg0.getId()==R.id.btn_register){
			String mobile = mobileEditor.getText().toString().trim();
			String authCode = authCodeEditor.getText().toString().trim();
			String password = passwordEditor.getText().toString().trim();
			String inviteCode=inviteCodeEditor.getText().toString().trim();
			// The length check comes first and accepts 6 to 20 characters inclusive. For example,
			// "12345" shows passwordError, and so does an empty password.
			if(password.length()>=6&&password.length()<=20){
				if (!AppUtils.isPhoneNumber(mobile)) {
					AppUtils.getToaster(activity).show(cn.udesk.R.string.numberError);

				} else if (TextUtils.isEmpty(authCode)) {
					AppUtils.getToaster(activity).show(cn.udesk.R.string.no_code);
				} else if (TextUtils.isEmpty(password)) {
					AppUtils.getToaster(activity).show(cn.udesk.R.string.no_psd);
				} else {
					AppUtils.showToast(activity, "register");
					register(mobile, authCode, password,inviteCode);
				}
			
			}else{
				AppUtils.getToaster(activity).show(cn.udesk.R.string.passwordError);
			}
		}else if(arg0.getId()==R.id.tv_service_agreement){
			AccountActivity.launch(activity, (short) 4);
		}else if (arg0.getId() == cn.udesk.R.id.gen_btn_topleft) {
			AppUtils.hideKeyboard(activity);
			finishActivity();
		}
	}

	/**
	 *  短信验证码
	 */
	private void requestAuthCode(String mobile){
		authCodeTask = new SendMessageRequest(this,(short) 4);
		authCodeTask.setParams(activity, mobile, (short) 1);
		authCodeTask.start();
	}
	
	/**
	 * 注册
	 */
	private void register(String mobile,String authCode,String password ,String inviteCode){
		// This waiting dialog stays open through auto-login and is closed in the failure branches
		// or in the login branch.
		CustDialogActivity.showWaitingByRes(activity, cn.udesk.R.string.uploging);
		registerTask = new RegisterRequest(this,(short) 3);
		registerTask.setParams(activity, mobile, authCode, password, authToken, inviteCode);
		registerTask.start();
	}

	@Override
	public void onResult2(short requestCode) {
		switch (requestCode) {
			case 3:
				//注册
				if(registerTask!=null){
					switch (registerTask.statusCode) {
					case 3:
						UserInfo user = registerTask.getUser();
						// A success status with no user object is reported as an existing phone
						// number.
						if(user!=null){
							UserInfo.getInstance().saveUser(activity, user);
							if (AccountActivity.isForceLogin) {
								AccountActivity.closePrimaryPage();
							}
							// The dialog is not closed here; the code 13 branch closes it once
							// login answers.
							autoLogin();
						}else{
							CustDialogActivity.finishCurrent();
							AppUtils.getToaster(activity).show(cn.udesk.R.string.phone_is_exist);
						}
						
						break;
					default:
						CustDialogActivity.finishCurrent();
						ResultHandler.showResult(activity,registerTask.statusCode, registerTask.message);
						break;
					}
				}
				break;
			case 4:
				//请求短信
				switch(authCodeTask.statusCode){
				case 3:
					AppUtils.getToaster(activity).show(authCodeTask.message);
					authToken=authCodeTask.getSessionId();
					break;
				default:
					// Restores the button text and enables it again, so a failed send does not
					// lock the user out for the whole countdown.
					countdownButton.setText(cn.udesk.R.string.recoverCode);
					countdownButton.setEnabled(true);
					countdownButton.resetCountdown();
					ResultHandler.showResult(activity, authCodeTask.statusCode, authCodeTask.message);
					break;
				}
				break;
			case 13:
				//登陆
				CustDialogActivity.finishCurrent();
				if(loginTask!=null){
					switch (loginTask.statusCode) {
					case 3:
						AppUtils.getToaster(activity).show(cn.udesk.R.string.register_success);
						// After an auto-login that succeeds, opens the account screen with mode 23
						// and closes this one.
						AccountActivity.launch(activity, (short) 23);
						finishActivity();
						break;
					default:
						ResultHandler.showResult(activity, loginTask.statusCode,loginTask.message);
						break;
					}
				}
				break;
				default:
					// Any other request code still closes the waiting dialog.
					CustDialogActivity.finishCurrent();
					break;
			}
	}


	@Override
	public void onItemClick2(View item, int eventType) {
		// Each editor checks the other two. For example, an event 3 from the mobile field with an
		// empty password keeps the button disabled.
		if(item.getId()==R.id.edit_mobile){
			updateRegisterButton(eventType, authCodeEditor,passwordEditor);
		}else if(item.getId()==R.id.edit_authcode){
			updateRegisterButton(eventType, mobileEditor,passwordEditor);
		}else if(item.getId()==R.id.set_psd){
			updateRegisterButton(eventType, mobileEditor,authCodeEditor);
		}
	}
	
	
	
	
	/**
	 * 注册按钮状态监听
	 */
	private void updateRegisterButton(int eventType,EditText editText1,EditText editText2) {
		// On event 3, the button is enabled only when both given editors hold non-blank text;
		// event 4 always disables it, and other events change nothing.
		switch (eventType) {
		case 3:
			if (editText1 == null
					|| editText1.getText() == null
					|| editText2 == null
					|| editText2.getText() == null) {
				registerButton.setEnabled(false);
				registerButton.setBackgroundResource(R.drawable.acc_login_enable_false);
				break;
			}
			if (editText1.getText().toString().trim().equals("")
					|| editText2.getText().toString().trim()
							.equals("")) {
				registerButton.setEnabled(false);
				registerButton.setBackgroundResource(R.drawable.acc_login_enable_false);
			} else {
				registerButton.setEnabled(true);
				registerButton
						.setBackgroundResource(R.drawable.acc_btn_bg);
			}
			break;
		case 4:
			registerButton.setEnabled(false);
			registerButton.setBackgroundResource(R.drawable.acc_login_enable_false);
			break;
		}
	}

	@Override
	public void onCleanup() {
		super.onCleanup();
		
		// Cancels and clears each pending request so that no late result reaches onResult2 after
		// cleanup.
		if (registerTask != null) {
			registerTask.cancel();
			registerTask = null;
		}
		
		if(authCodeTask!=null){
			authCodeTask.cancel();
			authCodeTask=null;
		}
		
		if(loginTask!=null){
			loginTask.cancel();
			loginTask=null;
		}
		
	}

	
}
