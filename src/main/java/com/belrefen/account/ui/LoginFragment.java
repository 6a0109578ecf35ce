/*
 * Runs the password-login screen and the steps that follow a successful login. doLogin sends a
 * login request tagged 1. When its status is 3 and a user comes back, the user is saved, several
 * shared counters and flags are reset, base statistics are reported, and two follow-up tasks
 * start: a credits-log task tagged 13 and a score poll tagged 249. onResult2 dispatches on these
 * tags. The tag 13 result decides when the activity closes, and the tag 249 result goes to
 * handlePoll, which either reschedules a failed poll through handler or records the update time.
 */
package com.belrefen.account.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.belrefen.account.model.UserInfo;
import com.belrefen.account.request.LoginRequest;
import com.belrefen.common.util.AppConfig;
import com.belrefen.common.util.AppUtils;
import com.belrefen.faq.core.AskPlayerState;
import com.belrefen.gdstatistic.GDStatistic;
import com.belrefen.gdstatistic.data.BaseInfo;
import com.belrefen.member.adapter.MemberManager;
import com.belrefen.option.task.CreditsLogTask;
import com.belrefen.option.task.ScoreSendTask;
import com.belrefen.tiku.core.TikuManager;
import com.belrefen.user.UserPrefs;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.dialog.DialogResultListener;
import com.belrefen.util.ui.listener.OnItemClickListener;
import com.belrefen.util.ui.view.ErasableEditor;
import com.belrefen.utils.ResultHandler;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.FaqActivity;
import com.ixberix.dayicpa.MainActivity;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.TransparentActivity;

public class LoginFragment extends ThirdPartyLoginBase implements View.OnFocusChangeListener, ResultCallback,OnItemClickListener, DialogResultListener {

    private ErasableEditor accountInput;
    private ErasableEditor passwordInput;
    private LinearLayout passwordLayout;
    private Button loginButton;
    private TextView teacherEnterView;
    /**
     * Login request. It is created anew on each login attempt and cancelled in onCleanup.
     */
    private LoginRequest loginTask2;
    /**
     * Score poll started after login. handlePoll sets it to null once its status-3 message has
     * been shown.
     */
    private ScoreSendTask pollTask;
    /**
     * Credits-log task. Its result, not the login result, closes the screen after a successful
     * login.
     */
    private CreditsLogTask optionTask;

    @Override
    protected int getLayoutId() {
        return R.layout.acc_fm_login;
    }

    @Override
    public void initData() {
        super.initData();
        // Created here because handlePoll posts its delayed poll restart on this handler. The
        // fragment itself is passed to the constructor as the message callback.
        handler = new Handler(this);
        ShareSDK.initSDK(getActivity());
        setTitle(cn.udesk.R.string.login);
        // The title's right-hand register button shares this fragment's onClick.
        addRightTextButton(cn.udesk.R.string.register).setOnClickListener(this);

        rootView.findViewById(R.id.tv_reset_psd).setOnClickListener(this);
        loginButton = (Button) rootView.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        loginButton.setEnabled(false);
        loginButton.setBackgroundResource(R.drawable.acc_login_enable_false);

        accountInput = (ErasableEditor) rootView.findViewById(R.id.edit_user_account);
        accountInput.setEventListener(this);
        // Prefills the last saved phone number and puts the cursor after its last character.
        String phone = UserPrefs.getPhone(activity);
        if(!AppUtils.isEmptyString(phone)){
            accountInput.setText(phone);
            accountInput.setSelection(phone.length());
        }

        passwordInput = (ErasableEditor) rootView.findViewById(R.id.edit_psd);
        passwordInput.setEventListener(this);
        passwordInput.setOnFocusChangeListener(this);
        passwordLayout = (LinearLayout) rootView.findViewById(R.id.ll_psd);

        teacherEnterView = (TextView) rootView.findViewById(R.id.tv_teacher_enter);
        teacherEnterView.setOnClickListener(this);
        TextView tvForHelp = (TextView) rootView.findViewById(R.id.ac_tv_know_perminssion);
        tvForHelp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvForHelp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees each click first. The switch below handles only this screen's own
        // view ids.
        super.onClick(v);
        // Both fields are read on every click, whichever view was tapped.
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        AppUtils.hideKeyboard(activity);
        switch (v.getId()) {
            case cn.udesk.R.id.gen_btn_topright:
                // The flag is set before launching screen 2, and this activity is then closed.
                AccountActivity.isForceLogin=true;
                AccountActivity.launch(activity, (short) 2);
                finishActivity();
                break;
            case R.id.tv_reset_psd:
                AccountActivity.launch(activity, (short) 3);
                break;
            case R.id.btn_login:
                // Both fields must be non-empty after trimming, even though the button is normally
                // enabled only when that already holds.
                if(AppUtils.isEmptyString(account) || AppUtils.isEmptyString(password)) {
                    AppUtils.getToaster(activity).showRes(cn.udesk.R.string.numberOrPasswordEmpty);
                } else {
                    AppUtils.showToast(activity,"login");
                    doLogin(account, password);
                }
                break;
            case R.id.ac_tv_know_perminssion:
                CustDialogActivity.showAlertByRes(activity, R.string.ke_hint_obtain_permission, R.string.ke_understand_siboke);
                CustDialogActivity.setCallback(this);
                break;
            case R.id.tv_teacher_enter:
                AccountActivity.launch(activity, (short) 15);
                break;
        }
    }

    /**
     * Shows a waiting dialog that stays up through the whole chain. After a status-3 login it is
     * closed only by the tag 13 result, and after other statuses it is closed in the status
     * switch.
     */
    protected void doLogin(String account, String password) {
        CustDialogActivity.showWaitingByRes(getActivity(), cn.udesk.R.string.logining);
        loginTask2 = new LoginRequest(this, (short) 1);
        loginTask2.setParams(activity, account, password, AppUtils.getDeviceId(activity));
        loginTask2.start();
    }

    private void startLogin() {
        optionTask = new CreditsLogTask(this, (short) 13);
        // The credits-log task is configured with three empty strings.
        optionTask.configure(activity, "", "", "");
        optionTask.start();
    }

    private void startPoll() {
        // Unlike the other tasks, the poll takes the activity in its constructor and uses tag 249.
        pollTask = new ScoreSendTask(this, activity, (short) 249);
        pollTask.start();
    }

    @Override
    public void onResult2(short statusCode) {
        // The base class handles every result tag before this switch does.
        super.onResult2(statusCode);
        switch (statusCode) {
            case 1:
                if (loginTask2 != null) {
                    switch(loginTask2.statusCode) {
                        case 3:
                            // A status-3 result without a user object is treated as a failure and
                            // shows the no-network message.
                            UserInfo userInfo = loginTask2.getUser();
                            if(userInfo != null) {
                                // append a timestamp so the avatar is not served from cache
                                userInfo.setAvatar(userInfo.getAvatar()+"?"+System.currentTimeMillis());
                                UserInfo.getInstance().saveUser(activity,userInfo);
                                // Zeroes the three LiveChatHelper timestamps, together with the
                                // flags below, now that a new user has been saved.
                                LiveChatHelper.lastUpdateTime = 0;
                                LiveChatHelper.lastPollTime = 0;
                                LiveChatHelper.lastSendTime = 0;
                                TikuManager.loggedIn = true;
                                AskPlayerState.getVoiceState().setLoaded(true);
                                MemberManager.getInstance().needRefresh = true;
                                // Reads the user back from the singleton just saved, not from the
                                // local userInfo.
                                reportBaseInfo(UserInfo.getInstance());
                                startLogin();
                                startPoll();
                            }else{
                                AppUtils.getToaster(activity).showRes(cn.udesk.R.string.no_net_exception);
                            }
                            break;
                        // Status 7 clears the saved user and shows the permission alert. Its
                        // result returns through onDialogResult.
                        case 7:
                            CustDialogActivity.finishCurrent();
                            UserInfo.getInstance().clearUser(activity);
                            CustDialogActivity.showAlertByRes(activity, R.string.ke_hint_obtain_permission, R.string.ke_understand_siboke);
                            CustDialogActivity.setCallback(this);
                            break;
                        default:
                            CustDialogActivity.finishCurrent();
                            ResultHandler.showResult(activity, loginTask2.statusCode, loginTask2.message);
                            break;
                    }
                }
                break;
            case 249:
                handlePoll();
                break;
            case 13:
                CustDialogActivity.finishCurrent();
                if (optionTask != null) {
                    // Status 1 closes the activity and still falls through to
                    // ResultHandler.showResult. Status 3 shows the success toast, closes the
                    // activity and returns. Any other status reaches only ResultHandler.
                    switch(optionTask.statusCode) {
                        case 1:
                            finishActivity();
                            break;
                        case 3:
                            // The four AppConfig assignments and FaqActivity.showFragment run only
                            // when AppConfig.loaded is already true.
                            if (AppConfig.loaded) {
                                AppConfig.mode = 4;
                                AppConfig.enabled = false;
                                AppConfig.ready = true;
                                FaqActivity.showFragment();
                            }
                            AppUtils.getToaster(activity).showRes(cn.udesk.R.string.login_success);
                            finishActivity();
                            return;
                    }
                    ResultHandler.showResult(activity, optionTask.statusCode, optionTask.message);
                }
                break;
            default:
                CustDialogActivity.finishCurrent();
                break;
        }
    }

    private void reportBaseInfo(UserInfo user){
        // Ids below 1, such as 0 or -1, report nothing.
        if(user.getStudentId()<1){
            return;
        }
        BaseInfo info=new BaseInfo();
        // String concatenation turns the numeric id into text, so an id of 42 becomes "42".
        info.setStudentId(""+user.getStudentId());
        info.setSessionId(user.getSessionId());
        info.setModelName("tiku");
        info.setCategoryName("tiku.example");
        info.setOperation("");
        info.setSourceName("android");
        GDStatistic.notifyChangeBaseData(info);
    }

    private void handlePoll() {
        if(pollTask != null) {
            // A failed poll restarts itself after 300*60*1000 ms (18,000,000 ms, which is 5
            // hours). The return skips status handling for the failed request.
            if(pollTask.failed) {
                // wait five hours, then poll again
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPoll();
                    }
                }, 300*60*1000);
                return;
            }
            // Saving needs MainActivity's instance as context. If that instance is null, the poll
            // result is dropped.
            android.support.v4.app.FragmentActivity main = MainActivity.instance;
            if(main == null) {
                return;
            }
            // Status 3 records the update time, shows the poll message through TransparentActivity
            // over the main activity, and drops pollTask. Status 6 only records the time, and
            // other statuses change nothing.
            switch(pollTask.statusCode) {
            case 3:
                UserInfo.getInstance().setLastUpdateTime(System.currentTimeMillis());
                UserPrefs.saveUser(main, UserInfo.getInstance());
                Intent intent = new Intent();
                intent.putExtra("content", pollTask.message);
                TransparentActivity.startWithIntent(
                    intent, main, (short) 3);
                // With pollTask now null, any later tag 249 result is ignored by the null check
                // above.
                pollTask = null;
                break;
            case 6:
                UserInfo.getInstance().setLastUpdateTime(System.currentTimeMillis());
                UserPrefs.saveUser(main, UserInfo.getInstance());
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onItemClick2(View view, int prop) {
        // Each editor re-checks only the other one. Typing in the account field enables the button
        // once the password field is non-blank, and the reverse also holds.
        if(view.getId()==R.id.edit_user_account){
            updateLoginButton(prop, passwordInput);
        }else if(view.getId()==R.id.edit_psd){
            updateLoginButton(prop, accountInput);
        }
    }

    private void updateLoginButton(int prop,EditText et) {
        // Only prop 3 and 4 act. With 3, the button follows whether et is non-blank after
        // trimming. With 4, the button is always disabled.
        switch (prop) {
            case 3:
                if(et!=null && et.getText() != null) {
                    String name = et.getText().toString().trim();
                    if(name.equals("")) {
                        loginButton.setEnabled(false);
                        loginButton.setBackgroundResource(R.drawable.acc_login_enable_false);
                    } else {
                        loginButton.setEnabled(true);
                        loginButton.setBackgroundResource(R.drawable.acc_btn_bg);
                    }
                }else{
                    loginButton.setEnabled(false);
                    loginButton.setBackgroundResource(R.drawable.acc_login_enable_false);
                }
                break;
            case 4:
                loginButton.setEnabled(false);
                loginButton.setBackgroundResource(R.drawable.acc_login_enable_false);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus changes the background only for the password editor. Losing focus from any
        // view resets it.
        if(hasFocus) {
            if(v.getId() == R.id.edit_psd) {
                passwordLayout.setBackgroundResource(R.drawable.acc_bg_rl);
            }
        } else {
            passwordLayout.setBackgroundResource(R.drawable.acc_inputbox_bg);
        }
    }

    @Override
    public void onCleanup() {
        // Cancels and drops the login and credits-log tasks.
        super.onCleanup();
        if(loginTask2 != null) {
            loginTask2.cancel();
            loginTask2 = null;
        }
        if (this.optionTask != null) {
            optionTask.cancel();
            optionTask = null;
        }
    }

    @Override
    public void onDialogResult(int dialog, int action, long value) {
        // Only dialog id -1024 is acted on, and the action and value arguments are not read.
        switch (dialog) {
            case -1024:
                TransparentActivity.start(activity, (short) 7);
                break;
        }
    }
}
