/*
 * Shows a toast for each outcome of a ShareSDK share, using the application instance as context;
 * completion and errors are also written to the error log.
 */
package com.belrefen.option.helper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.belrefen.common.util.Logger;
import com.belrefen.common.util.Toaster;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.WeikeApplication;

import java.util.HashMap;

public class ShareCallback implements PlatformActionListener {

	@Override
	public void onCancel(Platform platform, int action) {
		Toaster toast = new Toaster(WeikeApplication.instance);
		toast.showResource(R.string.share_cancle);

	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		Logger.error("onComplete");
		Toaster toast = new Toaster(WeikeApplication.instance);
		toast.showResource(R.string.share_success);
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		// The message is concatenated as text, so a null message is logged as "null".
		Logger.error("onError:" + error.getMessage());
		Toaster toast = new Toaster(WeikeApplication.instance);
		toast.showResource(R.string.share_fail);
	}

}
