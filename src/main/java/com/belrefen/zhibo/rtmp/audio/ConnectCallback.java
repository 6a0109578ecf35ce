package com.belrefen.zhibo.rtmp.audio;

/**
 * 连接状态回调接口
 */
public interface ConnectCallback {

	/**
	 * 连接成功
	 */
	void onSucceed();

	/**
	 * 连接失败
	 */
	void onFailed();
}
