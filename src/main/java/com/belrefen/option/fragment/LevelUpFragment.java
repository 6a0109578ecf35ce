/*
 * Shows the user's level and, once a member detail request returns, the login days and
 * answered-question counts with the numbers coloured. initData fills in the level and level name
 * from the stored UserInfo. Each time the fragment becomes visible, onVisible builds a MemberInfo
 * for the current uid and starts a MemberDetailRequest with sender code 0 that fills it in. Status
 * 3 draws the two counts. Status 1 clears the stored user state and opens the account screen. The
 * close button finishes the activity with no exit animation.
 */
package com.belrefen.option.fragment;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.base.BaseFragment;
import com.belrefen.faq.model.UnreadCounter;
import com.belrefen.member.adapter.MemberManager;
import com.belrefen.member.model.MemberInfo;
import com.belrefen.member.request.MemberDetailRequest;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.view.RoundRectButton;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.R;

public class LevelUpFragment extends BaseFragment implements ResultCallback {

	private TextView levelText;// 升级等级
	private TextView levelNameText;
	private TextView loginDaysText;//登陆天数
	private TextView solveFaqText;//已解答问题
	
	private MemberInfo memberInfo; //会员信息
	private final int primaryColor = 0xff378deb;//主要色
	private final int accentColor = 0xff008deb;//强调色
	private final int highlightColor = 0xfffea323; //突出色
	private MemberDetailRequest memberTask;
	@Override
	protected int getLayoutId() {
		return R.layout.op_fm_level_up;
	}

	@Override
	public void initData() {
		super.initData();
		levelText = ((TextView) rootView.findViewById(R.id.op_tv_level));
		String level  = getString(R.string.op_up_level);
		// Before the member request returns, these show the stored level and level name.
		levelText.setText(String.format(level, UserInfo.getInstance().getLevel()));
		
		levelNameText = ((TextView) rootView.findViewById(R.id.op_tv_level_name));
		String levelName  =  getString(R.string.op_level_name);
		levelNameText.setText(String.format(levelName, UserInfo.getInstance().getLevelName()));
		
		loginDaysText = ((TextView) rootView.findViewById(R.id.op_tv_login_days));
		solveFaqText = ((TextView) rootView.findViewById(R.id.op_tv_solve_faq));
		
		RoundRectButton rrb = (RoundRectButton) rootView.findViewById(R.id.op_rb_close);
		rrb.setColors(primaryColor, accentColor, primaryColor);
		rrb.setOnClickListener(this);
	}
	
	@Override
	protected void onVisible() {
		super.onVisible();
		// A new MemberInfo is made on every show, and the request fills that object, which
		// onResult2 then reads.
		memberInfo = new MemberInfo();
		memberInfo.setUid(UserInfo.getInstance().getUid());
		memberTask = new MemberDetailRequest(this, memberInfo, (short) 0);
		memberTask.start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.op_rb_close:
			finishActivity();
			// Passing 0 and 0 right after finishing turns off the transition animation.
			activity.overridePendingTransition(0, 0);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean allowBack() {
		return false;
	}

	@Override
	public void onResult2(short sender) {
		switch (sender) {
		case 0:
			CustDialogActivity.finishCurrent();
			if (memberTask != null) {
				switch (memberTask.statusCode) {
				case 3:
					if (memberInfo != null) {
						String txt = String.format(getString(R.string.op_login_days),memberInfo.getRegDate());
						SpannableString sp = new SpannableString(txt);
						ForegroundColorSpan fgc = new ForegroundColorSpan(highlightColor);
						// The highlight starts at character 10 of the formatted text and covers as
						// many characters as the number has, so a value of 125 colours characters
						// 10 to 12. This only lines up when op_login_days puts the value at index
						// 10.
						sp.setSpan(fgc, 10, String.valueOf(memberInfo.getRegDate()).trim().length() + 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						loginDaysText.setText(sp);
						
						
						String solveNum = String.format(getString(R.string.op_solve_faq_num),memberInfo.getAskNum());
						SpannableString solveSP = new SpannableString(solveNum);
						// Same scheme with offset 3: an ask count of 7 colours only character 3.
						// The same span object is used again here.
						solveSP.setSpan(fgc, 3, String.valueOf(memberInfo.getAskNum()).trim().length() + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						solveFaqText.setText(solveSP);
					}
					break;
				// Status 1 signs the user out on the device. It clears the stored user, resets the
				// live chat poll time, marks the member list for a refresh, zeroes the unread
				// counters and then opens the account screen with code 1.
				case 1:
					UserInfo.getInstance().clearUser(activity);
					LiveChatHelper.lastPollTime = 0L;
					MemberManager.getInstance().needRefresh = true;
					UnreadCounter.getInstance(activity)
							.update(0, 0, 0L);
					AccountActivity.launch(activity,(short)1);
					break;
				default:
					break;
				} 
			}
			break;
		}
	}
}
