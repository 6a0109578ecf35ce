/*
 * Maps a clicked view id, stored with setMenuId, to the screen it opens, so setMenuId must come
 * before navigate. Entries for FAQ, ranking, live courses, exercises and shop first check login
 * and open the login screen (AccountActivity mode 1) instead when logged out. Several entries log
 * an analytics event through MobclickAgent. The fans and follow entries put a MemberInfo for the
 * current user into the shared MemberManager before launching MemberActivity.
 */
package com.belrefen.option.helper;

import android.app.Activity;
import android.content.Intent;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.member.adapter.MemberManager;
import com.belrefen.member.model.MemberInfo;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.FaqActivity;
import com.ixberix.dayicpa.MemberActivity;
import com.ixberix.dayicpa.OptionActivity;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.TikuActivity;
import com.ixberix.dayicpa.ZhiboActivity;

import java.util.Map;

public class OptionMenuRouter {
	private int				menuId;

	private Map<String, String>	extraParams;

	public final void navigate(Activity activity) {
		int id = getMenuId();

		switch (id) {

			// The URL is newLevelUrl with the uid appended as text, so uid 42 gives newLevelUrl
			// followed by "42".
			case R.id.tv_user_level:
				Intent intent = new Intent();
				intent.putExtra("url", ApiUrls.newLevelUrl
				        + UserInfo.getInstance().getUid());
				String title = activity.getString(R.string.my_level);
				intent.putExtra("title", title);
				OptionActivity.startWithIntent(intent, activity, (short) 11);
				com.umeng.analytics.MobclickAgent.onEvent(activity, "mylevel");
				
				break;
			case R.id.iv_my_setting:
				OptionActivity.start(activity, (short) 8);
				break;
			// AccountActivity mode 1 is the login screen used by every login check below; register
			// uses 2 and the profile entries use 8.
			case R.id.tv_login:
				AccountActivity.launch(activity, (short) 1);
				break;
			case R.id.tv_register:
				AccountActivity.launch(activity, (short) 2);
				break;
			case R.id.civ_myPhoto:
			case R.id.tv_userName:
				AccountActivity.launch(activity, (short) 8);
				break;

			// The member is stored in MemberManager before the launch; type 1 here selects the
			// fans list.
			case R.id.rl_fans:
				MemberInfo info = new MemberInfo();
				info.setUid(UserInfo.getInstance().getUid());
				info.setType((short) 1);
				MemberManager.getInstance().setOtherMember(info);
				MemberActivity.launch(activity, (short) 4064);
				com.umeng.analytics.MobclickAgent.onEvent(activity, "myFans");
				break;
			case R.id.rl_follow:
				MemberInfo info2 = new MemberInfo();
				info2.setUid(UserInfo.getInstance().getUid());
				// Type 2 selects the follow list; otherwise this matches the fans entry.
				info2.setType((short) 2);
				MemberManager.getInstance().setOtherMember(info2);
				MemberActivity.launch(activity, (short) 4064);
				com.umeng.analytics.MobclickAgent.onEvent(activity, "myAdding");
				break;

			case R.id.rl_faqcount_log:
				OptionActivity.start(activity, (short) 1);
				break;
			case R.id.rl_stduycoin_log:
				OptionActivity.start(activity, (short) 2);
				break;
			case R.id.tv_my_faq: // 我的问答
				if (!UserInfo.getInstance().isLoggedIn()) {
					AccountActivity.launch(activity, (short) 1);
				}
				else {
					FaqActivity.launch(activity, (short) 4001);
				}
				break;
			// The ranking event is logged whether or not the user is logged in, as for live
			// courses and shop.
			case R.id.tv_my_ranking:

				if (!UserInfo.getInstance().isLoggedIn()) {
					AccountActivity.launch(activity, (short) 1);
				}
				else {
					OptionActivity.start(activity, (short) 7);
				}
				com.umeng.analytics.MobclickAgent.onEvent(activity, "ranking");

				break;
			case R.id.tv_my_count_down:
				OptionActivity.start(activity, (short) 3);
				com.umeng.analytics.MobclickAgent.onEvent(activity, "testTime");
				 
				break;

			case R.id.tv_my_live: // 我的直播课程
				if (!UserInfo.getInstance().isLoggedIn()) {
					AccountActivity.launch(activity, (short) 1);
				}
				else {
					ZhiboActivity.start(activity, (short) 4067);
				}
				com.umeng.analytics.MobclickAgent.onEvent(activity, "myZhibo");
				break;
			// Unlike the other login-checked entries, this one logs no analytics event.
			case R.id.tv_my_exercise: // 我的做题

				if (!UserInfo.getInstance().isLoggedIn()) {
					AccountActivity.launch(activity, (short) 1);
				}
				else {
					TikuActivity.start(activity, (short) 4071);
				}
				break;
			case R.id.tv_my_shop: // 我的商城

				if (!UserInfo.getInstance().isLoggedIn()) {
					AccountActivity.launch(activity, (short) 1);
				}
				else {
					OptionActivity.start(activity, (short) 5);
				}
				com.umeng.analytics.MobclickAgent.onEvent(activity, "shopping");
				break;
			// Ids not listed here do nothing.
			default:
				break;
		}
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int id) {
		menuId = id;
	}

	public void clearExtras() {
		extraParams = null;
	}

}
