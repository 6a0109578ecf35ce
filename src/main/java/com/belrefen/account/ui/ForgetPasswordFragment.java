/*
 * Drives a password-reset form: the user enters a phone number, requests a verification code, then
 * sends the code with a new password. Each of the three editors reports content events to
 * onItemClick2, which enables the reset button only when the other two editors are non-blank. The
 * code request (tag 4) stores a session id in recoverCode, and the later reset request (tag 5)
 * sends that value along. Both requests report back through onResult2 under their tag, and
 * onCleanup cancels whichever request is still held.
 */
package com.belrefen.account.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belrefen.account.request.ForgetPasswordRequest;
import com.belrefen.account.request.SendMessageRequest;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.util.EventTracker;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.listener.OnItemClickListener;
import com.belrefen.util.ui.view.CountdownButton;
import com.belrefen.util.ui.view.ErasableEditor;
import com.belrefen.utils.ResultHandler;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.R;

public class ForgetPasswordFragment extends TitleFragment implements View.OnClickListener, ResultCallback,OnItemClickListener {

    private ErasableEditor mobileInput;
    private ErasableEditor authCodeInput;
    private ErasableEditor newPsdInput;
    private CountdownButton countBtn;
    private Button resetButton;

    private SendMessageRequest recoverTask;
    private ForgetPasswordRequest resetTask;

    /**
     * Session id taken from a code request whose status is 3. It stays null until then, and the
     * reset request is sent with whatever value it holds at that moment.
     */
    private String recoverCode;

    @Override
    protected int getLayoutId() {
        return R.layout.acc_fm_forget_psd;
    }

    @Override
    public void initData() {
        super.initData();
        setTitle(cn.udesk.R.string.forget_psd);
        addBackButton();
        mobileInput = (ErasableEditor) rootView.findViewById(R.id.input_mobile);
        mobileInput.setEventListener(this);
        authCodeInput = (ErasableEditor) rootView.findViewById(R.id.input_authcode);
        authCodeInput.setEventListener(this);
        newPsdInput = (ErasableEditor) rootView.findViewById(R.id.input_new_psd);
        newPsdInput.setEventListener(this);
        resetButton = (Button) rootView.findViewById(R.id.btn_reset_psd);
        resetButton.setOnClickListener(this);
        // Starts disabled. Only onItemClick2 enables it, once the editors report content.
        resetButton.setEnabled(false);
        resetButton.setBackgroundResource(R.drawable.acc_login_enable_false);
        countBtn = (CountdownButton) rootView.findViewById(R.id.countBtn);
        countBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(activity);
        // The countdown starts before the request goes out. If the code request fails, onResult2
        // stops the countdown and enables the button again.
        if(v.getId() == R.id.countBtn) {
            String mobile = mobileInput.getText().toString().trim();
            if (!AppUtils.isPhoneNumber(mobile)) {
                AppUtils.getToaster(activity).showRes(cn.udesk.R.string.input_mobile);
            } else {
                countBtn.startCountdown();
                requestAuthCode(mobile);
            }
        } else if(v.getId() == R.id.btn_reset_psd) {
            String mobile = mobileInput.getText().toString().trim();
            String authCode = authCodeInput.getText().toString().trim();
            String newPsd = newPsdInput.getText().toString().trim();
            if (!AppUtils.isPhoneNumber(mobile)) {
                AppUtils.getToaster(activity).showRes(cn.udesk.R.string.numberError);
            } else if (TextUtils.isEmpty(authCode)) {
                AppUtils.getToaster(activity).showRes(cn.udesk.R.string.no_code);
            } else if (TextUtils.isEmpty(newPsd) || newPsd.length() < 6 || newPsd.length() > 20) {
                AppUtils.getToaster(activity).showRes(cn.udesk.R.string.passwordError);
            } else {
                EventTracker.onEvent(activity, "findPassword");
                CustDialogActivity.showWaitingByRes(activity, cn.udesk.R.string.uploging);
                // The short 5 is the tag that onResult2 receives for this request, so it must
                // match the case there.
                resetTask = new ForgetPasswordRequest(this, (short) 5);
                resetTask.setParams(mobile, authCode, newPsd, recoverCode, AppUtils.getDeviceId(activity));
                resetTask.start();
            }
        } else if (v.getId() == cn.udesk.R.id.gen_btn_topleft) {
            AppUtils.hideKeyboard(activity);
            finishActivity();
        }
    }

    private void requestAuthCode(String mobile) {
        // Tag 4 routes the response to the first case of onResult2.
        recoverTask = new SendMessageRequest(this, (short) 4);
        recoverTask.setParams(activity, mobile, (short) 2);
        recoverTask.start();
    }

    @Override
    public void onItemClick2(View view, int prop) {
        // The editor that fired is not checked itself. The button state depends only on the other
        // two editors, so typing in the mobile field re-checks the code and password fields.
        if(view.getId()==R.id.input_mobile){
            updateResetButton(prop,authCodeInput,newPsdInput);
        }else if(view.getId()==R.id.input_authcode){
            updateResetButton(prop,mobileInput,newPsdInput);
        }else if(view.getId()==R.id.input_new_psd){
            updateResetButton(prop,mobileInput,authCodeInput);
        }
    }

    private void updateResetButton(int prop,EditText et1,EditText et2) {
        // Only prop values 3 and 4 change the button, and any other value leaves it as it is. With
        // 3, the button is enabled only when both given editors are non-blank after trimming. For
        // example, if et1 is "1234" and et2 is "  ", et2 trims to empty and the button is
        // disabled. With 4, the button is always disabled.
        switch (prop) {
            case 3:
                if(et1!=null && et2!=null && et1.getText() != null && et2.getText() != null) {
                    String name = et1.getText().toString().trim();
                    String pwd = et2.getText().toString().trim();
                    if(name.equals("") || pwd.equals("")) {
                        resetButton.setEnabled(false);
                        resetButton.setBackgroundResource(R.drawable.acc_login_enable_false);
                    } else {
                        resetButton.setEnabled(true);
                        resetButton.setBackgroundResource(R.drawable.acc_btn_bg);
                    }
                }else{
                    resetButton.setEnabled(false);
                    resetButton.setBackgroundResource(R.drawable.acc_login_enable_false);
                }
                break;
            case 4:
                resetButton.setEnabled(false);
                resetButton.setBackgroundResource(R.drawable.acc_login_enable_false);
                break;
        }
    }

    @Override
    public void onResult2(short resultCode) {
        switch (resultCode) {
            case 4:
                CustDialogActivity.finishCurrent();
                if (recoverTask != null) {
                    // Status 3 shows the server message and keeps the session id for the reset
                    // request. Any other status restores the countdown button's label, enables it
                    // and stops the countdown so the user can ask again, then hands the status to
                    // ResultHandler.
                    switch (recoverTask.statusCode) {
                        case 3:
                            AppUtils.getToaster(activity).showText(recoverTask.message);
                            recoverCode = recoverTask.getSessionId();
                            break;
                        default:
                            countBtn.setText(cn.udesk.R.string.recoverCode);
                            countBtn.setEnabled(true);
                            countBtn.stopCountdown();
                            ResultHandler.showResult(activity, recoverTask.statusCode,
                                    recoverTask.message);
                            break;
                    }
                }
                break;
            case 5:
                CustDialogActivity.finishCurrent();
                // Status 1 closes the activity and then still falls through to
                // ResultHandler.showResult. Status 3 shows the message, closes the activity and
                // returns, so the generic handler is skipped. Any other status reaches only
                // ResultHandler.
                switch (resetTask.statusCode) {
                    case 1:
                        finishActivity();
                        break;
                    case 3:
                        AppUtils.getToaster(activity).showText(resetTask.message);
                        finishActivity();
                        return;
                }
                ResultHandler.showResult(activity, resetTask.statusCode, resetTask.message);
                break;
            // Any other tag shows the network-error toast.
            default:
                AppUtils.getToaster(activity).showRes(cn.udesk.R.string.gen_network_error);
                break;
        }
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        // Each request is cancelled and its reference dropped, so no held task outlives the
        // fragment's cleanup.
        if(recoverTask != null) {
            recoverTask.cancel();
            recoverTask = null;
        }
        if(resetTask != null) {
            resetTask.cancel();
            resetTask = null;
        }
    }
}
