/*
 * Builds a RoomConfig from LiveInfo fields and drives the room connection by reacting to codes
 * that arrive through its two callback methods. In onResult2, code 1 starts ConfigLoadTask once
 * the config is initialized, and code 3 starts the RedFiveConnect runner when params are set. In
 * onStatusChanged, status 16 opens the SIP connection, 19 and 33 start the PPT download, and 49
 * and 51 restart SIP while retryCount lasts; status 48 resets that count to 5. Each event is
 * translated into short codes for the OnResultListener. release closes both connections, drops the
 * listener and clears the chat messages.
 */
package com.belrefen.zhibo.rtmp;

import com.belrefen.media.audio.AudioTrackOutput;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.thread.TaskCallback;
import com.belrefen.util.ui.listener.OnResultListener;
import com.belrefen.zhibo.model.LiveInfo;
import com.belrefen.zhibo.rtmp.task.ConfigLoadTask;
import com.belrefen.zhibo.rtmp.task.MeetingJoinTask;
import com.belrefen.zhibo.rtmp.task.ServerInfoTask;
import com.belrefen.zhibo.rtmp.model.RoomConfig;
import com.belrefen.zhibo.rtmp.runner.DownloadPPTRunner;
import com.belrefen.zhibo.rtmp.runner.RedFiveConnect;
import com.belrefen.zhibo.rtmp.runner.SipConnect;

/**
 * 统一连接对象
 */
public final class RtmpConnector implements ResultCallback, TaskCallback {

	/**
	 * 房间参数对象
	 */
	public RoomConfig config;
	/**
	 * 红5连接对象
	 */
	private RedFiveConnect redFiveConnect;
	/**
	 * sip连接对象
	 */
	public SipConnect sipConnect;
	/**
	 * Rtmp状态监听器
	 */
	public OnResultListener listener;

	private int retryCount;

	/**
	 * 构造方法
	 * 
	 * @param data
	 *            直播信息
	 */
	public RtmpConnector(LiveInfo data) {
		this.config = new RoomConfig();
		config.internalUserId = data.liveConfirm;
		config.externUserId = data.liveConfig;
		config.serverUrl = data.livePpt;
		config.confName = data.liveId;
		config.externMeetingId = data.livePwd;
		config.meetingId = data.liveSalt;
		config.fullName = data.remark;
		// retryCount is the budget of SIP restarts that statuses 49 and 51 may use before a 48
		// refills it.
		retryCount = 5;
	}

	/**
	 * 设置音频数据接口
	 */
	public void setPlayDelegate(AudioTrackOutput delegate) {
		if (sipConnect != null) {
			sipConnect.setPlayDelegate(delegate);
		}
	}

	public boolean isConnected() {
		// This only checks that the RedFive runner object exists. release sets it back to null.
		return null != redFiveConnect;
	}

	/**
	 * rtmp连接状态变更回调
	 */
	@Override
	public final void onResult2(short resCode) {
		// Once release has nulled the listener, every result code is ignored, including code 3, so
		// no connection is started.
		if (listener != null) {
			switch (resCode) {
			case 1:
				// When the config is initialized, the config load runs next and the listener hears
				// nothing yet; otherwise it gets 3 and then 1.
				if (config.initialized) {
					new ConfigLoadTask(this, config).execute(new Void[] { null });
					break;
				}
				listener.onResult((short) 3);
				listener.onResult((short) 1);
				break;
			case 2:
				// A missing host reports 3 instead of 2; both paths end with 1.
				if (config.host == null) {
					listener.onResult((short) 3);
				} else {
					listener.onResult((short) 2);
				}
				listener.onResult((short) 1);
				break;
			case 3:
				if (config.hasParams) {
					listener.onResult((short) 4);
					// An existing RedFiveConnect is reused and start is called on it again.
					if (redFiveConnect == null) {
						redFiveConnect = new RedFiveConnect(this, (short) 1, config);
					}
					redFiveConnect.start();
				} else {
					listener.onResult((short) 5);
				}
				listener.onResult((short) 1);
				break;
			default:
				break;
			}
		}
	}

	public final void release() {
		if (redFiveConnect != null) {
			redFiveConnect.close();
			redFiveConnect = null;
		}
		if (sipConnect != null) {
			sipConnect.close();
			sipConnect = null;
		}
		if (listener != null) {
			listener = null;
		}
		if (config != null) {
			config.clearMessages();
		}
	}

	public final void loadMessages() {
		// Each call creates and runs a fresh task with this object and the shared config as its
		// callback and input.
		new MeetingJoinTask(this, config).execute(new Void[] { null });
	}

	public final void loadPpt() {
		new ServerInfoTask(this, config).execute(new Void[] { null });
	}

	/**
	 * 启动或关闭sip连接
	 */
	private final void connectSip(boolean connect) {
		if (connect) {
			if (sipConnect == null) {
				sipConnect = new SipConnect(this, (short) 2, config);
			}
			sipConnect.start();
		} else {
			if (sipConnect != null) {
				sipConnect.close();
				sipConnect = null;
			}
		}
	}

	/**
	 * 启动ppt下载任务
	 */
	private final void downloadPpt() {
		// The download runs only after setPpt has flagged a positive page; status 35 lowers the
		// flag again.
		if (config.pptInfo != null && config.pptInfo.hasPage) {
			DownloadPPTRunner dpr = new DownloadPPTRunner(this, (short) 3, config.getPathPrefix(), config.pptInfo);
			dpr.start();
		}
	}

	public final void sendMsg(Object msg) {
		if (redFiveConnect != null) {
			redFiveConnect.sendMsg(msg);
		}
	}

	/**
	 * 任务状态处理方法
	 * 
	 * @param action
	 *            来自的线程Action
	 * @param what
	 *            任务状态
	 */
	@Override
	public void onStatusChanged(short action, short what) {
		switch (what) {
		case 16:
			connectSip(true);
			// release nulls the listener, so it is checked before use.
			if (listener != null) {
				listener.onResult((short) 17);
			}
			break;
		case 19:
		case 33:
			downloadPpt();
			break;
		case 35:
			// 清除ppt
			config.pptInfo.clearPage();
			if (listener != null) {
				listener.onResult((short) 11);
			}
			break;
		case 36:
			if (listener != null) {
				listener.onResult((short) 13);
			}
			break;
		case 48:
			// 重置重试次数
			retryCount = 5;
			if (listener != null) {
				listener.onResult((short) 14);
			}
			break;
		case 49:
			connectSip(false);
			// Each 49 uses one retry, and SIP is reopened only while the RedFive side reports that
			// it is connected. The 500 ms pause blocks the thread that delivered the status. After
			// five such failures with no 48 in between, SIP stays closed.
			if (retryCount > 0) {
				retryCount--;
				// 红五已经加入会议室则重新加入
				if (redFiveConnect != null && redFiveConnect.isConnected()) {
					try {
						Thread.sleep(500);
					} catch (Exception e) {
					}
					connectSip(true);
				}
			}
			break;
		case 51:
			connectSip(false);
			// Unlike 49, this restarts SIP without checking the RedFive state;
			// SpeexAudioStream.clearPlayBuffer reports this status.
			if (retryCount > 0) {
				retryCount--;
				connectSip(true);
			}
			break;
		case 65:
			if (listener != null) {
				listener.onResult((short) 9);
			}
			break;
		default:
			break;
		}
	}
}
