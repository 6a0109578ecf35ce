/*
 * Hosts one option or settings page chosen by a short type code. start and startWithIntent put the
 * code into the intent as a short extra under "KEY" and launch this activity, and createFragment
 * maps codes 1 to 11 to a new fragment each. Code 7 also adds this activity to the application's
 * activity list, so WeikeApplication.exitApp can finish it later.
 */
package com.ixberix.dayicpa;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrefen.common.base.BaseFragment;
import com.belrefen.common.base.SingleFragmentActivity;
import com.belrefen.option.fragment.CoinLogFragment;
import com.belrefen.option.fragment.ExamTimeFragment;
import com.belrefen.option.fragment.FaqLogFragment;
import com.belrefen.option.fragment.RankingFragment;
import com.belrefen.option.fragment.RechargeFragment;
import com.belrefen.option.fragment.ShareFragment;
import com.belrefen.option.fragment.ShopFragment;
import com.belrefen.option.fragment.WebviewFragment;
import com.belrefen.setting.page.AboutUsFragment;
import com.belrefen.setting.page.FeedbackFragment;
import com.belrefen.setting.page.SettingFragment;

/**
 * 选项页面容器
 * 
 */
public class OptionActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment(short type) {
		// Stays null when type matches no case, so any code outside 1 to 11 produces no fragment.
		BaseFragment fragment = null;
		switch (type) {
		case 1:
			FaqLogFragment faqlog = new FaqLogFragment();
			fragment = faqlog;
			break;
		case 2:
			CoinLogFragment levelFragment = new CoinLogFragment();
			fragment = levelFragment;
			break;
		case 3:
			fragment = new ExamTimeFragment();
			break;
		case 4:
			fragment = new ShareFragment();
			break;
		case 5:
			ShopFragment shop = new ShopFragment();
			fragment = shop;
			break;
		case 6:
			RechargeFragment recharge = new RechargeFragment();
			fragment = recharge;
			break;
		case 7:
			// Registering here ties this activity to exitApp: when the app exits, every listed
			// activity, this one included, is finished.
			WeikeApplication.instance.getActivities().add(this);
			RankingFragment ranking = new RankingFragment();
			fragment = ranking;
			break;
		case 8:
			SettingFragment settingFragment = new SettingFragment();
			fragment = settingFragment;
			break;
		case 9:
			AboutUsFragment v = new AboutUsFragment();
			fragment = v;
			break;
		case 10:
			FeedbackFragment f = new FeedbackFragment();
			fragment = f;
			break;
		case 11:
			fragment = new WebviewFragment();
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
		// Uses an empty Intent; call startWithIntent instead when extra data must travel with the
		// type.
		startWithIntent(new Intent(), context, type);
	}

	/**
	 * 根据类型加载页面
	 * 
	 * @param intent
	 * @param context
	 *            : 当前的上下文
	 * @param type
	 *            : 当前的需要启动的模块类型
	 */
	public static final void startWithIntent(Intent intent, Context context,
			short type) {
		// Stored as a short, so it has to be read back as a short; for example start(ctx, (short)
		// 7) leads createFragment to the ranking page.
		intent.putExtra("KEY", type);
		intent.setClass(context, OptionActivity.class);
		context.startActivity(intent);
	}
}
