/*
 * Hosts overlay pages chosen by a short type code. start and startWithIntent store the code under
 * "KEY" and open this activity with no animation. createFragment maps codes 0 to 7, 4070 and 4072
 * to new fragments and returns null for any other code. Back presses also close the activity
 * without an animation.
 */
package com.ixberix.dayicpa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrefen.common.base.BaseFragment;
import com.belrefen.common.base.SingleFragmentActivity;
import com.belrefen.faq.fragment.ChooseTableFragment;
import com.belrefen.faq.fragment.FaqSearchFragment;
import com.belrefen.faq.fragment.VoiceRecordFragment;
import com.belrefen.option.fragment.LevelUpFragment;
import com.belrefen.option.fragment.SuccessFragment;
import com.belrefen.option.fragment.UpdateVersionFragment;
import com.belrefen.tiku.exam.QuestionGuideFragment;
import com.belrefen.tiku.exam.ReportRedoFragment;
import com.belrefen.tiku.exam.SelectSubjectFragment;
import com.belrefen.web.WebViewFragment;

/**
 * 透明窗口
 * 
 */
public class TransparentActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment(short type) {
		// Stays null for unknown codes; for example code 4, which TikuActivity sends on result
		// 106, gives QuestionGuideFragment.
		BaseFragment fragment = null;
		switch (type) {
		case 0:
			fragment = new VoiceRecordFragment();
			break;
		case 1:
			fragment = new ChooseTableFragment();
			break;
		case 2:
			fragment = new FaqSearchFragment();
			break;
		case 3:
			fragment = new SuccessFragment();
			break;
		case 4:
			fragment = new QuestionGuideFragment();
			break;
		case 5:
			fragment = new LevelUpFragment();
			break;
		case 6:
			fragment = new UpdateVersionFragment();
			break;
		case 7:
			fragment = new WebViewFragment();
			break;
		case 4070:
			fragment = new ReportRedoFragment();
			break;
		case 4072:
			fragment = new SelectSubjectFragment();
			break;
		default:
			break;
		}
		return fragment;
	}

	/**
	 * 根据类型加载页面
	 * 
	 * @param context
	 *            : 当前的上下文
	 * @param type
	 *            : 当前的需要启动的模块类型
	 */
	public static final void start(Context context, short type) {
		startWithIntent(new Intent(), context, type);
	}

	/**
	 * 
	 * @param intent
	 * @param context
	 *            : 当前的上下文
	 * @param type
	 *            : 当前的需要启动的模块类型
	 */
	public static final void startWithIntent(Intent intent, Context context,
			short type) {
		// Uses the same "KEY" short extra as OptionActivity, TikuActivity and ZhiboActivity.
		intent.putExtra("KEY", type);
		intent.setClass(context, TransparentActivity.class);
		// context must be an Activity or this cast throws ClassCastException; the cast is needed
		// for overridePendingTransition.
		Activity activity = (Activity) context;
		activity.startActivity(intent);
		// (0, 0) removes both the enter and the exit animation, so the overlay appears at once.
		activity.overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super, so the closing transition is also suppressed.
		overridePendingTransition(0, 0);
	}
}
