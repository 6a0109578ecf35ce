/*
 * Shows the text of the "agreement" asset under a title and back button. When readAssetText
 * returns null, the text view keeps its layout content.
 */
package com.belrefen.account.ui;

import android.view.View;
import android.widget.TextView;

import com.belrefen.common.base.TitleFragment;
import com.belrefen.util.codec.FileUtil;
import com.ixberix.dayicpa.R;

public class UserProtocolFragment extends
		TitleFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.acc_fm_user_protocal;
	}

	@Override
	public void initData() {
		super.initData();
		addBackButton();
		setTitle(cn.udesk.R.string.protocal);
		String aggrement = FileUtil.readAssetText(getActivity(),"agreement");
		if (null != aggrement) {
			((TextView) rootView.findViewById(R.id.tv_user_agreeinfo)).setText(aggrement);
		}
	}

	/**
	 * Empty because the screen has no clickable views of its own.
	 */
	@Override
	public void onClick(View v) {
		
	}


}
