/*
 * Hosts live-class pages chosen by a short type code and handles the result codes they send.
 * createFragment maps codes 245 to 247 and 4067 to 4071 to new fragments and keeps the room
 * fragment (4070) in liveFragment. onDialogResult and onActivityResult forward to that fragment,
 * and onCleanup drops it. onResult shows or closes waiting dialogs, starts playback, and opens
 * account, web or further live pages. Before leaving a room it asks for confirmation and stores
 * the dialog's request id, so only that dialog's answer is acted on.
 */
package com.ixberix.dayicpa;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.base.BaseFragment;
import com.belrefen.common.base.SingleFragmentActivity;
import com.belrefen.media.PlaylistManager;
import com.belrefen.util.ui.dialog.DialogResultListener;
import com.belrefen.util.ui.listener.OnResultListener;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.belrefen.zhibo.fragment.AllListFragment;
import com.belrefen.zhibo.fragment.BuyVipFragment;
import com.belrefen.zhibo.fragment.ClassListFragment;
import com.belrefen.zhibo.fragment.LiveDetailFragment;
import com.belrefen.zhibo.fragment.MyLiveFragment;
import com.belrefen.zhibo.fragment.SmoothImageFragment;
import com.belrefen.zhibo.fragment.ZhiboListFragment2;
import com.belrefen.zhibo.fragment.ZhiboRoomFragment;
import com.belrefen.zhibo.model.LiveInfo;

public class ZhiboActivity extends SingleFragmentActivity implements
		OnResultListener, DialogResultListener {

	/**
	 * Id returned by CustDialogActivity.setCallback for the leave-room dialog; results with any
	 * other id are ignored. It is 0 until that dialog is shown.
	 */
	private long requestId;

	@Override
	protected Fragment createFragment(short type) {
		BaseFragment fragment = null;
		switch (type) {
		case 245:
			ZhiboListFragment2 f = new ZhiboListFragment2();
			fragment = f;
			break;
		case 246:
			BuyVipFragment vip = new BuyVipFragment();
			fragment = vip;
			break;
		case 247:
			AllListFragment alist = new AllListFragment();
			fragment = alist;
			break;
		case 4067:
			MyLiveFragment my = new MyLiveFragment();
			fragment = my;
			break;
		case 4068:
			LiveDetailFragment detail = new LiveDetailFragment();
			fragment = detail;
			break;
		case 4069:
			ClassListFragment cfragment = new ClassListFragment();
			fragment = cfragment;
			break;
		case 4070:
			// Kept in a field, unlike in the other cases, so dialog and activity results can reach
			// the room fragment.
			liveFragment = new ZhiboRoomFragment();
			fragment = liveFragment;
			break;
		case 4071:
			SmoothImageFragment image = new SmoothImageFragment();
			fragment = image;
			break;
		default:
			break;
		}
		return fragment;
	}

	private ZhiboRoomFragment liveFragment;

	@Override
	public void onResult(short type) {
		// Created on every call, but filled and used only by case 4072.
		Intent intent = new Intent();
		switch (type) {
		case 240:
			CustDialogActivity.showWaitingByRes(this, R.string.uploging);
			break;
		case 241:
			CustDialogActivity.finishCurrent();
			break;
		case 242:
			// Playback starts only when a current live session exists; otherwise code 242 does
			// nothing.
			LiveInfo info = LiveChatHelper.getInstance().getCurrentLive();
			if (info != null) {
				PlaylistManager.getInstance().loadFromLive(info);
				FullScreenMediaActivity.launch((short) 0, this);
			}
			break;
		case 4065:
			AccountActivity.launch(this, (short) 1);
			// The account page is launched before the stored user is cleared; code 4066 launches
			// the same page without clearing.
			UserInfo.getInstance().clearUser(this);
			break;
		case 4066:
			AccountActivity.launch(this, (short) 1);
			break;
		case 4068:
			// Codes 4068 to 4070 each open a new ZhiboActivity with the same code, so the matching
			// fragment appears on a new screen.
			start(this, (short) 4068);
			break;
		case 4069:
			start(this, (short) 4069);
			break;
		case 4070:
			start(this, (short) 4070);
			break;
		case 244:
			CustDialogActivity.showConfirmByRes(this,
					R.string.live_leave_confirm, 0, R.string.live_leave);
			// Called after the dialog is shown; the returned id is what onDialogResult later
			// compares against.
			requestId = CustDialogActivity.setCallback(this);
			break;
		case 4072:
			// The URL passed is LiveChatHelper's getNickName() value. Type 1 makes
			// WebViewUrlClient leave link handling to the WebView.
			intent.putExtra("url", LiveChatHelper
					.getInstance().getNickName());
			intent.putExtra("type", (byte) 1);
			intent.setClass(this, WebViewActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public static final void start(Context context, short type) {
		Intent intent = new Intent();
		intent.putExtra("KEY", type);
		intent.setClass(context, ZhiboActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onDialogResult(int btnId, int checkedId, long whichId) {
		// Filters out results from other dialogs that share this listener; for example, if
		// requestId is 7, a result with whichId 8 is ignored.
		if (whichId == requestId) {
			switch (btnId) {
			// Only button id -1021 has an effect, and only while a room fragment is held.
			case -1021:// 重试
				if (liveFragment != null) {
					liveFragment.retry();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCleanup() {
		super.onCleanup();
		if (liveFragment != null) {
			liveFragment = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the room's bottomGroup together with the current live id, but
		// only while a room fragment is held.
		if (liveFragment != null) {
			liveFragment.bottomGroup.handleActivityResult(requestCode,
					resultCode, data, LiveChatHelper.getInstance()
							.getCurrentLive().liveId);
		}
	}

}
