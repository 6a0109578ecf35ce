/*
 * Launch screen that picks a first page and then forwards to MainActivity. onCreate builds a root
 * FrameLayout with id gp_root, starts TaskManager, and clears the stored user once while the
 * "newVersion" flag is below 1. It shows StartPageFragment when the "updateMessage" preference is
 * 0, and WelcomeFragment otherwise. Each fragment gets this activity as its listener. onResult, or
 * onResume with a logged-in user in start-page mode, opens MainActivity and finishes this screen.
 */
package com.ixberix.dayicpa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.base.BackHandler;
import com.belrefen.common.base.BaseActivity;
import com.belrefen.common.base.BaseFragment;
import com.belrefen.option.fragment.StartPageFragment;
import com.belrefen.option.fragment.WelcomeFragment;
import com.belrefen.user.Preferences;
import com.belrefen.util.ui.listener.OnResultListener;
import com.belrefen.utils.TaskManager;

/**
 * 程序启动页面,启动指定页面
 * 
 */
public final class StartActivity extends BaseActivity implements BackHandler, OnResultListener {
	// ------------------------private field----------------------------
	private FragmentTransaction fragmentTransaction;
	/**
	 * 0 before onCreate, 2 while StartPageFragment is shown, 1 while WelcomeFragment is shown;
	 * onResume only acts on 2.
	 */
	private int startMode = 0;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root view with id gp_root must exist before the transaction below replaces its
		// content.
		initRootLayout();
		// The base class's backHandler is set to this activity, whose allowBack() always returns
		// false.
		backHandler = this;
		TaskManager.getInstance().setContext((Context) this);
		TaskManager.getInstance().startWork();
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		final BaseFragment fragment;
		int updateMessage = Preferences.getInt(this, "updateMessage", 0);
		int newVersion = Preferences.getInt(this, "newVersion", 0);
		// A stored value of 0, or a missing one, clears the saved user and writes 1, so later
		// launches skip the clear.
		if (newVersion < 1) {
			UserInfo.getInstance().clearUser(this);
			Preferences.putInt(this, "newVersion", 1);
		}
		if (updateMessage == 0) {
			startMode = 2;
			fragment = new StartPageFragment(this);
		} else {
			startMode = 1;
			fragment = new WelcomeFragment(this);
		}
		fragmentTransaction.replace(R.id.gp_root, fragment);
		fragmentTransaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so a login completed while this screen was paused also forwards
		// to MainActivity.
		if (startMode == 2 && UserInfo.getInstance().isLoggedIn()) {
			onResult((short) 0);
		}
	}

	private final void initRootLayout() {
		FrameLayout root = new FrameLayout(this);
		root.setLayoutParams(new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		root.setId(R.id.gp_root);
		setContentView(root);
	}

	@Override
	public final void onResult(short type) {
		// The type argument is ignored: every result leads to MainActivity, and finish() removes
		// this screen from the back stack.
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public boolean allowBack() {
		// Returning false keeps back presses from leaving the launch screen.
		return false;
	}

	@Override
	public void onCleanup() {
		super.onCleanup();
	}

	@Override
	public void setCallback(OnResultListener callback) {
		
	}
}
