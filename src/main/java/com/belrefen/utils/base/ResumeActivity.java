package com.belrefen.utils.base;

import com.belrefen.common.base.BaseFragment;
import com.belrefen.utils.TaskManager;

/**
 * Shows a pending version prompt once the screen becomes visible.
 */
public abstract class ResumeActivity extends BaseFragment {

	/** Whether this tab is the one shown; set by MainActivity.switchTab. */
	protected boolean selected;

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	protected void onVisible() {
		super.onVisible();
		// A version prompt left pending is shown when this screen becomes visible.
		boolean isNeedTask = TaskManager.getInstance().pending;
		if (isNeedTask) {
			TaskManager.getInstance().closeTransparent(activity);
		}
	}
}
