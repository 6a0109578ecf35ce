/*
 * Activity that hosts one fragment in a full-screen FrameLayout and chooses it by a short type
 * read from the intent extra KEY, with 0 when the extra is absent. If the fragment is a
 * BackHandler it becomes the activity's backHandler, and if this activity is an OnResultListener
 * it is set as the fragment's callback. A null fragment finishes the activity.
 */
package com.belrefen.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.belrefen.common.R;
import com.belrefen.util.ui.listener.OnResultListener;

public abstract class SingleFragmentActivity extends BaseActivity {



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout frameLayout = new FrameLayout(this);
		// The fragment transaction in showFragment targets this fixed id.
		frameLayout.setId(R.id.gpContainer);

		setContentView(frameLayout, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// 从FragmentManager缓存的Fragment列表中移除已有的Fragment
		if (fragmentType == 0 && getSupportFragmentManager().getFragments() != null) {
			for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
				getSupportFragmentManager().getFragments().remove(i);
			}
		}

		fragmentType = getIntent().getShortExtra("KEY", (short) 0);
		showFragment();
	}

	/**
	 * 将Fragment放入FrameLayout中
	 */
	private final void showFragment() {
		Fragment fragment = createFragment(fragmentType);
		if (fragment != null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.gpContainer, fragment);
			ft.commit();

			// Every BaseFragment passes this check, so it gets the Back and destroy handling from
			// BaseActivity.
			if (fragment instanceof BackHandler) {
				backHandler = (BackHandler) fragment;
				if (this instanceof OnResultListener) {
					backHandler.setCallback((OnResultListener) this);
				}
			}
		} else {
			finish();
		}

	}

	/**
	 * 根据fType创建Fragment
	 * 
	 * @param fType
	 * @return
	 */
	protected abstract Fragment createFragment(short fType);
}
