/*
 * A static about page: it loads its layout, adds a back button and sets the about-us title. Its
 * click handler does nothing.
 */
package com.belrefen.setting.page;

import android.view.View;

import com.belrefen.common.base.TitleFragment;
import com.ixberix.dayicpa.R;

public class AboutUsFragment extends TitleFragment implements
		View.OnClickListener {

	@Override
	protected int getLayoutId() {
		return R.layout.set_fm_about_us;
	}

	@Override
	public void initData() {
		super.initData();
		addBackButton();
		setTitle(R.string.about_us);
	}

	@Override
	public void onClick(View v) {
	}
}
