/*
 * Hosts question-bank pages chosen by a short type code and reacts to result codes sent by them.
 * createFragment maps codes 131, 4064, 4065, 4066, 4067 and 4071 to new fragments. The static
 * instance field remembers the activity hosting page 4066, so result code 6 from any TikuActivity
 * can finish it. onCleanup drops that reference when the activity of type 4066 cleans up.
 */
package com.ixberix.dayicpa;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrefen.common.base.BaseFragment;
import com.belrefen.common.base.SingleFragmentActivity;
import com.belrefen.tiku.core.TikuManager;
import com.belrefen.tiku.exam.DoQuestionFragment;
import com.belrefen.tiku.exam.HomePageFragment;
import com.belrefen.tiku.exam.MyExerciseFragment;
import com.belrefen.tiku.exam.SubmitPaperFragment;
import com.belrefen.tiku.exam.TestReportFragment;
import com.belrefen.tiku.exam.TopicChooseFragment;
import com.belrefen.util.ui.listener.OnResultListener;

/**
 * 题库模块冲浪板
 * 
 */
public class TikuActivity extends SingleFragmentActivity implements
		OnResultListener {
	@Override
	protected Fragment createFragment(short type) {
		BaseFragment fragment = null;
		switch (type) {
		case 131:
			HomePageFragment f = new HomePageFragment();
			fragment = f;
			break;
		case 4064:
			TopicChooseFragment f2 = new TopicChooseFragment();
			fragment = f2;
			break;
		case 4065:
			SubmitPaperFragment f4 = new SubmitPaperFragment();
			fragment = f4;
			break;
		case 4066:
			// Set before the fragment is created; a later activity of type 4066 overwrites an
			// earlier one, so only the most recent is tracked.
			instance = this;
			DoQuestionFragment f3 = new DoQuestionFragment();
			fragment = f3;
			break;
		case 4067:
			TestReportFragment report = new TestReportFragment();
			fragment = report;
			break;
		case 4071:
			MyExerciseFragment my = new MyExerciseFragment();
			fragment = my;
			break;
		default:
			break;
		}
		return fragment;
	}

	/**
	 * Static and so shared by every TikuActivity; it is cleared by result code 6 and by onCleanup
	 * of a type-4066 activity.
	 */
	private static TikuActivity instance;

	@Override
	public void onResult(short type) {
		switch (type) {
		case 106:
			TransparentActivity.start(this, (short) 4);
			break;
		case 6:
			// Finishes the tracked activity, which may differ from this one, then clears the
			// reference so a second code 6 does nothing.
			if (instance != null) {
				instance.finish();
				instance = null;
			}
			break;
		case 5:
			// Opens a new TikuActivity whose type comes from TikuManager.entryType.
			start(this, TikuManager.entryType);
			break;
		case 4073:
			CustDialogActivity.showWaitingByRes(this, 0);
			break;
		case 4074:
			CustDialogActivity.finishCurrent();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCleanup() {
		// fragmentType is the inherited code this activity was created with, so only the type-4066
		// activity clears the shared reference.
		if (fragmentType == 4066) {
			if (instance != null) {
				instance = null;
			}
		}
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
		Intent intent = new Intent();
		// Any Context works here, because no transition override needs an Activity cast.
		intent.putExtra("KEY", type);
		intent.setClass(context, TikuActivity.class);
		context.startActivity(intent);
	}
}
