/*
 * Turns connection status events into ConnectCallback calls. A status map whose "code" is the
 * connect-success string triggers onSucceed. Any other code marks the listener closed and triggers
 * onFailed. Async and IO errors are ignored. close marks the listener closed and drops the
 * callback, so later status events notify nobody; closed is volatile so other threads see the
 * change.
 */
package com.belrefen.zhibo.rtmp.audio;

import com.quanoria.uv.client.INetConnection;

import java.util.Map;

/**
 * 视频/音频连接信息监听器
 */
public final class NetStatusListener extends INetConnection.ListenerAdapter {

	/**
	 * 连接状态回调接口
	 */
	private ConnectCallback callback;

	/**
	 * 连接是否关闭
	 */
	public volatile boolean closed = false;

	/**
	 * 构造方法
	 * 
	 * @param callback
	 *            连接状态回调
	 */
	public NetStatusListener(ConnectCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onAsyncError(INetConnection conn, String error, Exception exception) {
	}

	@Override
	public final void onIOError(INetConnection conn, String error) {
	}

	/**
	 * 连接状态回调
	 */
	@Override
	public final void onNetStatus(final INetConnection source, final Map<String, Object> status) {
		// 状态编码
		if ("NetConnection.Connect.Success".equals(status.get("code"))) {
			if (callback != null) {
				callback.onSucceed();
			}
		} else {
			// 状态为连接失败则将状态设为closed
			closed = true;
			if (callback != null) {
				callback.onFailed();
			}
		}
	}

	/**
	 * 关闭连接 将连接状态设为closed
	 */
	public final void close() {
		closed = true;
		callback = null;
	}

}
