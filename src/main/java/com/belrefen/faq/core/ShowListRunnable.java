/*
 * Mirror of the image-group runnable: it hides ReplyPanel's image group, shows the voice playback
 * group and animates it in from the bottom; it must run on the UI thread.
 */
package com.belrefen.faq.core;

import android.view.View;

import cn.udesk.R;

import com.belrefen.common.util.AnimUtils;

class ShowListRunnable implements Runnable {

	final ReplyPanel replyPanel;

	ShowListRunnable(ReplyPanel replyPanel) {
		this.replyPanel = replyPanel;
	}

	@Override
	public void run() {
		replyPanel.imageGroupLayout.setVisibility(View.GONE);
		replyPanel.playVoiceGroup.setVisibility(View.VISIBLE);
		AnimUtils.playAnimation(
				replyPanel.rootView.getContext(), replyPanel.playVoiceGroup,
				R.anim.anim_bottom_in);
	}
}
