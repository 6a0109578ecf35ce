/*
 * Shows the "content" string from the launching intent in a translucent rounded box, then closes
 * its activity 2000 ms later with no exit animation; allowBack returns false, refusing back
 * presses in the meantime.
 */
package com.belrefen.option.fragment;

import android.view.View;

import com.belrefen.common.base.BaseFragment;
import com.belrefen.util.ui.view.RoundRectButton;
import com.ixberix.dayicpa.R;

/**
 * 成功提示页，2秒后自动关闭
 *
 */
public class SuccessFragment extends BaseFragment implements Runnable {

	@Override
	protected int getLayoutId() {
		return R.layout.signin_fm_success;
	}

	@Override
	public void initData() {
		super.initData();
		RoundRectButton rr = (RoundRectButton)rootView.findViewById(R.id.sg_tv_success);
		rr.setCorner(6);
		// An alpha of 0x7F gives about half-transparent black for all three colors.
		rr.setColors(0x7F000000, 0x7F000000, 0x7F000000);
		rr.setText(activity.getIntent().getStringExtra("content"));
		rr.postDelayed(this, 2000);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void run() {
		finishActivity();
		activity.overridePendingTransition(0, 0);
	}

	@Override
	public boolean allowBack() {
		return false;
	}
}
