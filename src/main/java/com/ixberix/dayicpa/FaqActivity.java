/*
 * Hosts the question-and-answer screens in one activity, mapping keys 4000 to 4008 to fragments,
 * while launch passes the key under "KEY". Each createFragment call adds this activity to the
 * application's activity list. Key 4006 also remembers it in currentActivity so showFragment can
 * finish it later.
 */
package com.ixberix.dayicpa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrefen.camera.AlbumFragment;
import com.belrefen.camera.BrowseFragment;
import com.belrefen.common.base.SingleFragmentActivity;
import com.belrefen.faq.fragment.FaqDetailsFragment;
import com.belrefen.faq.fragment.MyAskDetailsFragment;
import com.belrefen.faq.fragment.MyFaqFragment;
import com.belrefen.faq.fragment.PackageListFragment;
import com.belrefen.faq.fragment.PushMessageFragment;

/**
 * 顾问互动Activity
 */
public class FaqActivity extends SingleFragmentActivity {
	/**
	 * Set only by key 4006; static, so it holds that activity until showFragment clears it.
	 */
	public static Activity currentActivity;

	@Override
	protected Fragment createFragment(short key) {
		Fragment f = null;
		// Added before the key is checked, so even a key with no fragment registers this activity.
		WeikeApplication.instance.getActivities().add(this);
		switch (key) {
		// 4000 and 4007 both give FaqDetailsFragment, 4004 and 4008 both give
		// MyAskDetailsFragment, and any key not listed returns null.
		case 4000:
			f = new FaqDetailsFragment();
			break;
		case 4001:
			f = new MyFaqFragment();
			break;
		case 4002:
			f = new AlbumFragment();
			break;
		case 4003:
			f = new BrowseFragment();
			break;
		case 4004:
			f = new MyAskDetailsFragment();
			break;
		case 4005:
			f = new PushMessageFragment();
			break;
		case 4006:
			currentActivity=this;
			f = new PackageListFragment();
			break;
		case 4007:
			f = new FaqDetailsFragment();
			break;
		case 4008:
			f = new MyAskDetailsFragment();
			break;
		}
		return f;
	}

	public static final void launch(Context context, short key) {
		Intent intent = new Intent();
		intent.putExtra("KEY", key);
		intent.setClass(context, FaqActivity.class);
		context.startActivity(intent);
	}
	public static final void showFragment(){
		if(currentActivity!=null){
			currentActivity.finish();
			currentActivity=null;
		}
	}

}
