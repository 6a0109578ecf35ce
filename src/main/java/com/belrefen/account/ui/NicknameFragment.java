/*
 * Asks the user for a nickname and submits it with a request tagged 16. The OK view starts
 * disabled, and onItemClick2 enables it while the editor holds non-blank text; onClick also
 * returns early on blank input. When the result comes back, status 3 closes the screen. Status 1
 * shows the server message and, if that message equals the login_out string, opens the login
 * screen, clears the stored user, zeroes the unread counter and closes. Any other status only
 * shows the message.
 */
package com.belrefen.account.ui;

import android.view.View;
import android.widget.TextView;

import com.belrefen.account.model.UserInfo;
import com.belrefen.account.request.ModifyNickNameRequest;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.util.AppUtils;
import com.belrefen.faq.model.UnreadCounter;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.listener.OnItemClickListener;
import com.belrefen.util.ui.view.ErasableEditor;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.R;

public class NicknameFragment extends TitleFragment implements ResultCallback,OnItemClickListener {

    private TextView okButton;
    private ErasableEditor nicknameInput;

    /**
     * Held so that onResult2 can read its status code and message.
     */
    private ModifyNickNameRequest nicknameTask;

    @Override
    protected int getLayoutId() {
        return R.layout.acc_fm_input_nickname;
    }

    @Override
    public void initData() {
        super.initData();
        setTitle(cn.udesk.R.string.nickname_input);
        nicknameInput = (ErasableEditor) rootView.findViewById(R.id.edit__nickname);
        nicknameInput.setEventListener(this);
        okButton = (TextView) rootView.findViewById(R.id.tv_nickname_ok);
        okButton.setOnClickListener(this);
        // Starts disabled until the editor reports non-blank content.
        okButton.setEnabled(false);
        okButton.setBackgroundResource(R.drawable.acc_login_enable_false);
    }

    @Override
    public void onClick(View v) {
        // Every click routed here is treated as a submit. Blank input, for example "   ", trims to
        // length 0 and sends nothing.
        AppUtils.hideKeyboard(activity);
        String nickname = nicknameInput.getText().toString().trim();
        if (nickname.length() == 0) {
            return;
        }
        CustDialogActivity.showWaitingByRes(activity, cn.udesk.R.string.loding);
        // Tag 16 must match the case in onResult2. The trimmed nickname is passed in the
        // constructor.
        nicknameTask = new ModifyNickNameRequest(this, (short) 16, nickname, activity);
        nicknameTask.start();
    }

    @Override
    public void onResult2(short resultCode) {
        // Only tag 16 is handled, and the waiting dialog is closed only when nicknameTask is
        // non-null.
        switch (resultCode) {
            case 16:
                if (nicknameTask != null) {
                    CustDialogActivity.finishCurrent();
                    switch(nicknameTask.statusCode) {
                        case 1:
                            AppUtils.getToaster(activity).showText(nicknameTask.message);
                            // The message is compared with the localized login_out text, so its
                            // exact wording decides whether the session is cleared.
                            if(nicknameTask.message.equals(getString(cn.udesk.R.string.login_out))){
                                AccountActivity.launch(activity, (short) 1);
                                UserInfo.getInstance().clearUser(activity);
                                UnreadCounter.getInstance(activity).update(0, 0, 0L);
                                finishActivity();
                            }
                            break;
                        case 3:
                        	finishActivity();
                            break;
                        default:
                            AppUtils.getToaster(activity).showText(nicknameTask.message);
                            break;
                    }
                }
                break;
        }
    }


    @Override
    public boolean allowBack() {
        return false;
    }

    @Override
    public void onItemClick2(View view, int prop) {
        // Prop 3 enables the OK view only while the trimmed nickname is non-empty. Prop 4 always
        // disables it, and other values leave it unchanged.
        switch (prop) {
            case 3:
                if(nicknameInput!=null && nicknameInput.getText() != null) {
                    String mobile = nicknameInput.getText().toString().trim();
                    if(mobile.equals("")) {
                        okButton.setEnabled(false);
                        okButton.setBackgroundResource(R.drawable.acc_login_enable_false);
                    } else {
                        okButton.setEnabled(true);
                        okButton.setBackgroundResource(R.drawable.acc_btn_bg);
                    }
                }else{
                    okButton.setEnabled(false);
                    okButton.setBackgroundResource(R.drawable.acc_login_enable_false);
                }
                break;
            case 4:
                okButton.setEnabled(false);
                okButton.setBackgroundResource(R.drawable.acc_login_enable_false);
                break;
        }
    }
}
