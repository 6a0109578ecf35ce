/*
 * Shows ReplyPanel's image group with a bottom-in animation and hides its voice playback group; it
 * changes views, so it has to run on the UI thread.
 */
package com.belrefen.faq.core;

import android.view.View;

import cn.udesk.R;

import com.belrefen.common.util.AnimUtils;

class HideListRunnable implements Runnable {

	final ReplyPanel replyPanel;

	HideListRunnable(ReplyPanel replyPanel) {
		this.replyPanel = replyPanel;
	}

	@Override
	public void run() {
		replyPanel.imageGroupLayout.setVisibility(View.VISIBLE);
		AnimUtils.playAnimation(
				replyPanel.rootView.getContext(), replyPanel.imageGroupLayout,
				R.anim.anim_bottom_in);
		replyPanel.playVoiceGroup.setVisibility(View.GONE);
	}
}
