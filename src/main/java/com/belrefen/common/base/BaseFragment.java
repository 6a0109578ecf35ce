/*
 * Fragment base that inflates getLayoutId into rootView, runs initData once the host activity is
 * created, and reports page start and end to two analytics services. It keeps its own host
 * reference from onAttach until onDestroy, and finishActivity and isNetworkAvailable use that
 * reference. As a BackHandler it allows Back by default and holds the result callback set by the
 * host, which sendCallback forwards.
 */
package com.belrefen.common.base;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.belrefen.util.ui.listener.OnResultListener;

/**
 * 通用Fragment基类，所有Fragment都需要继承该类，其中结构中有个特征值，标识是否可被回退，是否通知父级页面，如果需要的话
 * 
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, BackHandler {

	protected View rootView;

	/** 回调 */
	protected OnResultListener callback;

	/**
	 * This is the runtime class name, so each subclass is reported under its own name.
	 */
	private String pageName = getClass().getSimpleName();
	/** 宿主 */
	public Activity activity;
	/** 标识 是否加载过 */
	protected boolean loaded;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set on each view creation; calling setLoaded(false) afterwards keeps onResume from
		// tracking the page and calling onVisible.
		loaded = true;

		int layoutId = getLayoutId();
		// A zero layout id leaves rootView as it is, which is null unless it was set earlier, and
		// that value is returned.
		if (layoutId != 0) {
			rootView = inflater.inflate(layoutId, container, false);
		}
		return rootView;
	}

	@Override
	public final void onResume() {
		// With no host activity nothing here runs, super.onResume included.
		if ((getActivity() != null)) {
			if (loaded) {
				com.umeng.analytics.MobclickAgent.onPageStart(pageName);
				//百度统计
				StatService.onResume(this);
				onVisible();
			}
			super.onResume();
		}
	}

	/**
	 * 页面可见时调用
	 */
	protected void onVisible() {
	}

	protected abstract int getLayoutId();

	public final void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(pageName);
		//百度统计
		StatService.onPause(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData runs after the view exists, so subclasses can find their views in rootView
		// there.
		initData();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// After this, finishActivity does nothing and isNetworkAvailable must not be called,
		// because it reads this field.
		activity = null;
	}

	public void initData() {
	}

	@Override
	public void onCleanup() {
	}

	@Override
	public boolean allowBack() {
		return true;
	}

	@Override
	public final void setCallback(OnResultListener callback) {
		this.callback = callback;
	}

	/**
	 * 回调
	 * 
	 * @param result
	 */
	public final void sendCallback(short result) {
		if (callback != null) {
			callback.onResult(result);
		}
	}

	/**
	 * 关闭当前页面
	 */
	public final void finishActivity() {
		if (activity != null) {
			activity.finish();
		}

	}

	/**
	 * 网络是否可用
	 * 
	 * @return
	 */
	protected boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {

			NetworkInfo[] infos = cm.getAllNetworkInfo();
			if (infos != null) {
				// Returns true as soon as any network reports CONNECTED; a null manager or a null
				// list gives false.
				for (int i = 0; i < infos.length; i++) {
					if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
