/*
 * Shows a welcome screen reading "Version " followed by AppConfig.deviceId, then after 1500 ms
 * reports result 0 once to the listener given to the constructor.
 */
package com.belrefen.option.fragment;

import android.view.View;
import android.widget.TextView;

import com.belrefen.common.base.BaseFragment;
import com.belrefen.common.util.AppConfig;
import com.belrefen.util.ui.listener.OnResultListener;
import com.ixberix.dayicpa.R;

/**
 * 欢迎页面
 * 
 */
public class WelcomeFragment extends BaseFragment implements Runnable {

	private OnResultListener listener;

	public WelcomeFragment() {
	};

	public WelcomeFragment(OnResultListener listener) {
		this.listener = listener;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.start_fm_welcome;
	}

	@Override
	public void initData() {
		super.initData();
		String id = AppConfig.deviceId;
		TextView welcome = (TextView) rootView.findViewById(R.id.welcomeTextView);
		welcome.setText("Version " + id);
		rootView.postDelayed(this, 1500);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public final void run() {
		listener.onResult((short) 0);
		// The listener is dropped after its single report, so the fragment stops holding a
		// reference to it.
		listener = null;
	}
}
