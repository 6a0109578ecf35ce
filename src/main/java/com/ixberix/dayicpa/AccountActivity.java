/*
 * Hosts the account screens (login, registration, password reset, profile edits and others) in one
 * activity, picking the fragment from a short key. launch puts the key in the "KEY" extra and
 * starts this class, and createFragment maps a key to a new fragment. When keys 1 and 8 are
 * created, the instance is remembered in a static field. closePrimaryPage and showFragment can
 * then finish those screens from anywhere in the process.
 */
package com.ixberix.dayicpa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrefen.account.ui.AccountManageFragment;
import com.belrefen.account.ui.AlterNicknameFragment;
import com.belrefen.account.ui.AlterPasswordFragment;
import com.belrefen.account.ui.AlterSexFragment;
import com.belrefen.account.ui.AlterStatusFragment;
import com.belrefen.account.ui.BindPhoneFragment;
import com.belrefen.account.ui.BirthdayFragment;
import com.belrefen.account.ui.CityFragment;
import com.belrefen.account.ui.EducationFragment;
import com.belrefen.account.ui.ForgetPasswordFragment;
import com.belrefen.account.ui.LoginFragment;
import com.belrefen.account.ui.NicknameFragment;
import com.belrefen.account.ui.RegisterFragment;
import com.belrefen.account.ui.TeacherLoginFragment;
import com.belrefen.account.ui.UserInfoFragment;
import com.belrefen.account.ui.UserProtocolFragment;
import com.belrefen.common.base.SingleFragmentActivity;

/**
 * @description 账号信息Activity
 */
public class AccountActivity extends SingleFragmentActivity {
	/**
	 * These three public flags live for the whole process and are never set or read in this class,
	 * so their values change only through other code.
	 */
	public static boolean isForceLogin=false;
	public static boolean isLoginDone=false;
	/**
	 * Activity that last created key 8, kept so showFragment can finish it; being static, it keeps
	 * that activity reachable until cleared.
	 */
	private static Activity userInfoActivity;
	/**
	 * Activity that last created key 1, kept so closePrimaryPage can finish it; a later key-1
	 * screen overwrites it.
	 */
	private static Activity loginActivity;
	public static boolean isNeedRefresh=false;
	@Override
	protected Fragment createFragment(short key) {
		// Keys with no case, such as 0 or 16 to 22, leave f null, and null is returned.
		Fragment f = null;
		switch (key) {
		case 1:
			loginActivity=this;
			f = new LoginFragment();
			break;
		case 2:
			f = new RegisterFragment();
			break;
		case 3:
			f = new ForgetPasswordFragment();
			break;
		case 4:
			f = new UserProtocolFragment();
			break;
		case 5:
			f = new AccountManageFragment();
			break;
		case 6:
			f = new AlterPasswordFragment();
			break;
		case 7:
			f = new BindPhoneFragment();
			break;
		case 8:
			f = new UserInfoFragment();
			userInfoActivity=this;
			break;
		case 9:
			f = new AlterNicknameFragment();
			break;
		case 10:
			f = new AlterSexFragment();
			break;
		case 11:
			f = new BirthdayFragment();
			break;
		case 12:
			f = new CityFragment();
			break;
		case 13:
			f = new AlterStatusFragment();
			break;
		case 14:
			f = new EducationFragment();
			break;
		case 15:
			f=new TeacherLoginFragment();
			break;
		case 23:
			f = new NicknameFragment();
			break;
		}
		return f;
	}

	/**
	 * Each call starts a new AccountActivity carrying the key under "KEY"; nothing checks that the
	 * key has a case in createFragment.
	 */
	public static final void launch(Context context, short key) {
		Intent intent = new Intent();
		intent.putExtra("KEY", key);
		intent.setClass(context, AccountActivity.class);
		context.startActivity(intent);
	}
	public static final void showFragment(){
		// Finishes the remembered user-info screen once and clears the field, so a second call
		// does nothing.
		if(userInfoActivity!=null){
			userInfoActivity.finish();
			userInfoActivity=null;
		}
	}
	public static final void closePrimaryPage(){
		// Same one-shot pattern for the login screen: finish, then clear, so repeated calls are
		// harmless.
		if(loginActivity!=null){
			loginActivity.finish();
			loginActivity=null;
		}
	}

}
