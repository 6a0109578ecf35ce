/*
 * Hosts the member-area screens in one activity: key 254 opens the member home, 4064 a member list
 * and 4065 a member FAQ list, and any other key yields null. Every createFragment call adds this
 * activity to the application's activity list, and launch passes the key under "KEY".
 */
package com.ixberix.dayicpa;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrefen.common.base.SingleFragmentActivity;
import com.belrefen.member.fragment.MemberFaqListFragment;
import com.belrefen.member.fragment.MemberHomeFragment;
import com.belrefen.member.fragment.MemberListFragment;

/**
 * @description 学员专区Activity
 */
public class MemberActivity extends SingleFragmentActivity{
	
	@Override
	protected Fragment createFragment(short key) {
		Fragment f = null;
		WeikeApplication.instance.getActivities().add(this);
		switch (key) {
		case 254:
			f = new MemberHomeFragment();
			break;
		case 4064:
			f = new MemberListFragment();
			break;
		case 4065:
			f = new MemberFaqListFragment();
			break;
		}
		return f;
	}

	public static final void launch(Context context, short key) {
		Intent intent = new Intent();
		intent.putExtra("KEY", key);
		intent.setClass(context, MemberActivity.class);
		context.startActivity(intent);
	}


}
