/*
 * Measures how long the app stays in the foreground and how long video plays by posting periodic
 * heartbeat records to a statistics server from one static instance. initialize builds that
 * instance, picks the server address and registers event listeners. The listeners copy what the
 * notify methods send into the instance fields, or start and stop the video heartbeat. A repeating
 * foreground check (tryToStart) stops both heartbeats while the app's process is not in the
 * foreground, and starts the online heartbeat once base data exists. Each heartbeat tick stamps
 * the shared BaseInfo with the current time, wraps it with its special and type data, turns it
 * into JSON and posts it asynchronously. destroy, switchServer and getMode dereference instance,
 * so initialize must run before them.
 */
package com.belrefen.gdstatistic;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.alibaba.fastjson.JSON;
import com.belrefen.gdstatistic.data.BaseInfo;
import com.belrefen.gdstatistic.data.OnlineData;
import com.belrefen.gdstatistic.data.OnlineSpecial;
import com.belrefen.gdstatistic.data.TypeInfo;
import com.belrefen.gdstatistic.data.VideoData;
import com.belrefen.gdstatistic.data.VideoSpecial;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * APP行为统计，单例模式
 */
public class GDStatistic 
{	
	/**
	 * Interval handed to JsTimer.setInterval for each online tick; the video heartbeat uses its
	 * own constant below with the same value.
	 */
	private static final long OnlineTimerInterval = 15000;	//在线心跳时间
	private static final long VideoTimerInterval = 15000;	//视频在线心跳时间
	
	public static final String SourceAndroid = "android";	//设备类型
	public static final String SourceIOS = "ios";
	public static final String SourceIPad = "ipad";
	public static final String SourcePC = "pc";
	
	/**
	 * Chosen through notifySwitchModelAndCategory; each value maps to one model string and one
	 * category string in the two getters below, and Other maps to the model "online" and the
	 * category "other".
	 */
	public enum StatisticsType		//统计类型种类
	{
		Zhibo,Tiku,Course,Care,Other
	}
	
	public static final String ModelZhibo = "zhibo";		//统计时model字段类型
	public static final String ModelTiku = "tiku";
	public static final String ModelCourse = "course";
	public static final String ModelCare = "care";
	public static final String ModelOnline = "online";
		
	/**
	 * switchStatisticType writes these into the category name of the current BaseInfo.
	 */
	public static final String CategoryZhibo = "zhibo.edu.example";			//统计时category字段类型
	public static final String CategoryTiku = "tiku.edu.example";
	public static final String CategoryCourse = "v.edu.example";
	public static final String CategoryCare = "care.edu.example";
	public static final String CategoryOther = "other";
		
	/**
	 * Selects serverUrl in switchServer; only Product can be replaced by the address read from the
	 * asset file.
	 */
	public enum ServerMode
	{
		Test, Pre, Product
	}
	
	private static final String ServerUrlTest = "http://test.statistic.example:6001";			//测试服务器
	private static final String ServerUrlPre = "http://pre.statistic.example:6001";		//预生产服务器
	private static final String ServerUrlProduct = "http://pro.statistic.example:6003/env";	//正式服务器
	
	/**
	 * Sent as the versions field of every online and video record.
	 */
	private static final String DataVersion = "1.0.0";		//数据版本号
	
	/**
	 * Period of the repeating tryToStart check, so a move to or from the background is noticed up
	 * to one period late.
	 */
	private static final long AppBackgroundCheckInterval = 60000;	//间隔多少时间检查一次是否在前端
	
	/**
	 * Event names link the notify methods to the listeners registered in initialize, and the data
	 * key below holds each event's single payload.
	 */
	private static final String EVT_STA_BASE_INFO_CHANGED = "BASE_INFO_CHANGED";						//触发事件名字符串
	private static final String EVT_STA_ONLINE_SPECIAL_CHANGED = "ONLINE_SPECIAL_CHANGED";
	private static final String EVT_STA_VIDEO_SPECIAL_CHANGED = "VIDEO_SPECIAL_CHANGED";
	private static final String EVT_STA_SWITCH_MODEL_CATEGORY = "SWITCH_MODEL_CATEGORY";
	private static final String EVT_STA_START_VIDEO_HEART_BEAT= "START_VIDEO_HEART_BEAT";
	private static final String EVT_STA_STOP_VIDEO_HEART_BEAT = "STOP_VIDEO_HEART_BEAT";
	private static final String EVT_STA_DATA_PARAMETERS = "DATA_PARAMETERS";			//通过事件传递的数据名
	
	/**
	 * Written once into the two TypeInfo objects in initialize and sent unchanged with every
	 * record.
	 */
	private static final String EventTypeApp = "app on line time";						//统计数据时的EventType字段
	private static final String EventTypeVideo = "video on line time";
	private static final String EventAppOnline = "env_appruntime";						//统计数据时的EventName字段
	private static final String EventVideoTime = "env_videotime";
	
	/**
	 * Directory handed to FileLogger.initialize; each initialize names its log file after the
	 * current time in milliseconds since the epoch plus ".txt".
	 */
	private static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/GDStatistic/";	//日志路径
	
	/**
	 * Timer handles from JsTimer, where 0 means not running: the start methods return early when
	 * the handle is above 0, tryToStart checks for 0, and the stop methods reset the handle to 0;
	 * volatile makes a write from one thread visible to the others.
	 */
	private static volatile int onlineTimerHandler = 0;				//在线心跳定时器句柄
	private static volatile int videoTimerHandler = 0;				//视频在线心跳句柄
	private static volatile int backgroundCheckTimerHandler = 0;	//检查是否在前端定时器句柄
	
	/**
	 * Increased each time initialize finds no instance; a second increase makes initialize throw
	 * instead of building another instance.
	 */
	private static volatile int counter = 0;	//防止创建另外一个实例
	
	/**
	 * One client is shared by every heartbeat post.
	 */
	OkHttpClient http;	//http请求
	/**
	 * Replaced as a whole by the BASE_INFO_CHANGED listener, relabeled by switchStatisticType and
	 * time-stamped on each tick by updateBaseInfo.
	 */
	BaseInfo baseInfo;	//基础数据
	OnlineSpecial onlineSpecial;	//在线心跳特殊数据
	VideoSpecial videoSpecial;	//视频在线心跳数据
	private TypeInfo onlineTypeInfo;	//在线心跳的Type数据
	private TypeInfo videoTypeInfo;
	/**
	 * Held weakly so the instance does not keep the Application alive; when the reference is
	 * cleared, isAppInBackground reports foreground.
	 */
	private WeakReference<? extends Application> appRef;	//Application对象
	
	private StatisticsType type;	//统计的类型
	
	private ServerMode mode;	//服务器模式
	String serverUrl;	//服务器地址
	
	/**
	 * Delay of the one-shot first check, so the online heartbeat can start soon after initialize
	 * rather than a full check period later.
	 */
	private static final long TryToStartInterval = 1000;		//检查是否在后台启动验证的时间
	
	/**
	 *  初始化
	 */
	public static void initialize(Application app, ServerMode mode)
	{		
		// The class lock makes the null check and the creation one step; any call made after
		// instance is set does nothing.
		synchronized (GDStatistic.class)
		{
			if( instance == null)
			{
				counter++;		//实例递增，若大于1，则说明已经有一个实例了，抛出异常
				if(counter > 1)
				{
					FileLogger.log("statistic", "duplicated GDStatistic instance!!!");
					throw new NullPointerException("duplicated GDStatistic instance!!!");
				}
			
				String time = new Date().getTime() + ".txt";
				FileLogger.initialize(LOG_FILE_PATH, time);		//初始化日志
				FileLogger.enable(false);		//关闭日志
				
				// instance must be assigned before switchServer, which writes through it.
				instance = new GDStatistic();		//创建一个静态GDStatistic对象
				instance.http = new OkHttpClient();
				instance.appRef = new WeakReference<Application>(app);
				instance.type = StatisticsType.Other;
				instance.mode = mode;
				switchServer(mode);
				
				instance.onlineTypeInfo = new TypeInfo();
				instance.onlineTypeInfo.setEventName(EventAppOnline);
				instance.onlineTypeInfo.setEventType(EventTypeApp);
				
				instance.videoTypeInfo = new TypeInfo();
				instance.videoTypeInfo.setEventName(EventVideoTime);
				instance.videoTypeInfo.setEventType(EventTypeVideo);
								
				// Each listener locks the instance, so field swaps and timer starts or stops from
				// different events do not interleave.
				EventBox.getInstance().addEventListener(EVT_STA_BASE_INFO_CHANGED, new EventBox.EventListener() {
					@Override
					public void onEventTriggered(Map<String, Object> data) {
						synchronized (GDStatistic.instance) {
							// The payload is cast to BaseInfo, so another type under the data key
							// throws ClassCastException; a null payload stops tryToStart from
							// starting the online heartbeat.
							BaseInfo baseInfo = (BaseInfo) data.get(EVT_STA_DATA_PARAMETERS);
							instance.baseInfo = baseInfo;
						}
					}
				}, true);	

				EventBox.getInstance().addEventListener(EVT_STA_ONLINE_SPECIAL_CHANGED, new EventBox.EventListener() {
					@Override
					public void onEventTriggered(Map<String, Object> data) {
						synchronized (GDStatistic.instance) {
							OnlineSpecial special = (OnlineSpecial) data.get(EVT_STA_DATA_PARAMETERS);
							instance.onlineSpecial = special;
						}
					}
				}, true);	
				
				EventBox.getInstance().addEventListener(EVT_STA_VIDEO_SPECIAL_CHANGED, new EventBox.EventListener() {
					@Override
					public void onEventTriggered(Map<String, Object> data) {
						synchronized (GDStatistic.instance) {
							VideoSpecial special = (VideoSpecial) data.get(EVT_STA_DATA_PARAMETERS);
							instance.videoSpecial = special;
						}
					}
				}, true);	
				
				EventBox.getInstance().addEventListener(EVT_STA_START_VIDEO_HEART_BEAT, new EventBox.EventListener() {
					@Override
					public void onEventTriggered(Map<String, Object> data) {
						synchronized (GDStatistic.instance) {
							instance.startVideoHeartBeat();
						}
					}
				}, true);	
				
				EventBox.getInstance().addEventListener(EVT_STA_STOP_VIDEO_HEART_BEAT, new EventBox.EventListener() {
					@Override
					public void onEventTriggered(Map<String, Object> data) {
						synchronized (GDStatistic.instance) {
							instance.stopVideoHeartBeat();
						}
					}
				}, true);	
				
				EventBox.getInstance().addEventListener(EVT_STA_SWITCH_MODEL_CATEGORY, new EventBox.EventListener() {
					@Override
					public void onEventTriggered(Map<String, Object> data) {
						synchronized (GDStatistic.instance) {					
							// switchStatisticType relabels the current BaseInfo with the model and
							// category for this type.
							StatisticsType type = (StatisticsType) data.get(EVT_STA_DATA_PARAMETERS);
							instance.switchStatisticType(type);			//切换统计的种类
						}
					}
				}, true);	
				
				
				// The handle is kept so destroy can cancel this repeating check; the one-shot
				// check below is not stored.
				backgroundCheckTimerHandler = JsTimer.setInterval(new JsTimer.TimerCallback() {	//定时器
					
					@Override
					public void onJsTimerCallback() {
						tryToStart();
					}
				}, AppBackgroundCheckInterval);
				
				JsTimer.setTimeout(new JsTimer.TimerCallback() {
					
					@Override
					public void onJsTimerCallback() {
						tryToStart();
					}
				}, TryToStartInterval);
			}
		}
	}

	/**
	 * In the background both heartbeats stop, and calling stop on one that is not running only
	 * clears handle 0 again. In the foreground only the online heartbeat is restarted, so after a
	 * return from the background video statistics need another notifyStartVideoHeartBeat.
	 */
	static void tryToStart() {
		boolean isAppInBackground = isAppInBackground();
		if(isAppInBackground)	//若在后台，则不统计数据
		{					
			instance.stopOnlineHeartBeat();
			instance.stopVideoHeartBeat();
		}
		else
		{
			if(onlineTimerHandler == 0)		//若在线心跳未启动
			{
				if(instance.baseInfo != null)	//若存在基础数据，启动心跳
					instance.startOnlineHeartBeat();
			}
		}
		
		FileLogger.log("statistic", String.format("online-timer:%d, video-timer:%d, scan-timer:%d",
		onlineTimerHandler, videoTimerHandler, backgroundCheckTimerHandler));
	}
	
	
	/**
	 * 销毁定时器和数据
	 */
	public static void destroy()
	{		
		// Cancels the foreground check first so it cannot restart a heartbeat, then stops both
		// heartbeats and removes every listener that initialize registered.
		JsTimer.clearInterval(backgroundCheckTimerHandler);
		instance.stopOnlineHeartBeat();
		instance.stopVideoHeartBeat();
		
		EventBox.getInstance().removeEvent(EVT_STA_BASE_INFO_CHANGED);
		EventBox.getInstance().removeEvent(EVT_STA_ONLINE_SPECIAL_CHANGED);
		EventBox.getInstance().removeEvent(EVT_STA_VIDEO_SPECIAL_CHANGED);
		EventBox.getInstance().removeEvent(EVT_STA_SWITCH_MODEL_CATEGORY);
		EventBox.getInstance().removeEvent(EVT_STA_START_VIDEO_HEART_BEAT);
		EventBox.getInstance().removeEvent(EVT_STA_STOP_VIDEO_HEART_BEAT);
		
		FileLogger.destroy();
	}
	
	/**
	 * 启动视频心跳
	 */
	public static void notifyStartVideoHeartBeat()
	{
		// The notify methods change no state themselves; the work runs in the matching listener
		// under the instance lock.
		EventBox.getInstance().triggerEvent(EVT_STA_START_VIDEO_HEART_BEAT);
	}
	
	/**
	 * 停止视频心跳
	 */
	public static void notifyStopVideoHeartBeat()
	{
		EventBox.getInstance().triggerEvent(EVT_STA_STOP_VIDEO_HEART_BEAT);
	}
	
	/**
	 * 改变基础数据
	 */
	public static void notifyChangeBaseData(BaseInfo baseInfo)
	{
		// The payload goes under the shared data key, which the BASE_INFO_CHANGED listener reads
		// back.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put(EVT_STA_DATA_PARAMETERS, baseInfo);
		EventBox.getInstance().triggerEvent(EVT_STA_BASE_INFO_CHANGED, data);
	}
	
	/**
	 * 改变在线统计特殊数据
	 */
	public static void notifyChangeOnlineSpecial(OnlineSpecial special)
	{
		Map<String, Object> data = new HashMap<String, Object>();
		data.put(EVT_STA_DATA_PARAMETERS, special);
		EventBox.getInstance().triggerEvent(EVT_STA_ONLINE_SPECIAL_CHANGED, data);
	}
	
	public static void notifySwitchModelAndCategory(StatisticsType type)
	{
		Map<String, Object> data = new HashMap<String, Object>();
		data.put(EVT_STA_DATA_PARAMETERS, type);
		EventBox.getInstance().triggerEvent(EVT_STA_SWITCH_MODEL_CATEGORY, data);
	}
	
	/**
	 * 改变视频统计的特殊数据
	 */
	public static void notifyChangeVideoSpecial(VideoSpecial special)
	{
		Map<String, Object> data = new HashMap<String, Object>();
		data.put(EVT_STA_DATA_PARAMETERS, special);
		EventBox.getInstance().triggerEvent(EVT_STA_VIDEO_SPECIAL_CHANGED, data);
	}
	
	
	//单例
	static GDStatistic instance;	
	
	private GDStatistic()
	{
	}
	
	/**
	 * 启动在线心跳
	 */
	private void startOnlineHeartBeat()
	{
		// Keeps a second timer from starting while one already runs.
		if(onlineTimerHandler > 0)
		{
			return;
		}
		
		FileLogger.log("statistic", "??????????????????startOnlineHeartBeat????????????????");
		onlineTimerHandler = JsTimer.setInterval(new JsTimer.TimerCallback() {
			
			@Override
			public void onJsTimerCallback() 
			{
				// Each tick builds a fresh record and posts it only if isValid accepts it; the
				// body is the JSON string sent under a form-urlencoded media type.
				OnlineData data = createOnlineData();
				if(data.isValid())
				{
					String json = JSON.toJSONString(data);
					Request request = new Request.Builder()
							.url(serverUrl)	//设置服务器地址
							.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8"), json))	//设置发送数据
							.build();	//创建请求
					// enqueue returns at once and a callback reports the outcome, so a slow server
					// does not hold up the timer; closing the response releases its connection.
					http.newCall(request).enqueue(new Callback() {
						
						@Override
						public void onResponse(Call call, Response response)
						{
							Log.i("statistic-online", response.message());
							response.close();
						}
						
						@Override
						public void onFailure(Call call, IOException e) {
							// String.valueOf turns a null exception message into the text "null"
							// before logging.
							Log.e("statistic-online", String.valueOf(e.getMessage()));
						}
					});
					// Logged right after the call is queued, before its result is known.
					FileLogger.log("statistic-online", json);
				}
				else
				{
					FileLogger.log("statistic-online", "invalid data");
				}
			}
		}, OnlineTimerInterval);
		FileLogger.log("statistic", "startOnlineHeartBeat");
	}

	/**
	 * 视频的心跳，每15s调用一次
	 */
	final void startVideoHeartBeat() {
		if(videoTimerHandler > 0)
		{
			return;
		}
		
		FileLogger.log("statistic", "??????????????????startVideoHeartBeat????????????????");
		videoTimerHandler = JsTimer.setInterval(new JsTimer.TimerCallback() {
			
			@Override
			public void onJsTimerCallback() 
			{
				// Same flow as the online tick, built from the video special and video type data.
				VideoData data = createVideoData();
				if(data.isValid())
				{
					String json = JSON.toJSONString(data);
					Request request = new Request.Builder()
							.url(serverUrl)	//设置服务器地址
							.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8"), json))	//设置发送数据
							.build();	//创建请求
					http.newCall(request).enqueue(new Callback() {
						@Override
						public void onResponse(Call call, Response response)
						{
							Log.i("statistic-video", response.message());
							response.close();
						}
						@Override
						public void onFailure(Call call, IOException e) {
							Log.e("statistic-video", e.getMessage());
						}
					});
					FileLogger.log("statistic-video", json);
				}
				else
				{
					FileLogger.log("statistic-video", "invalid data");
				}
			}
		}, VideoTimerInterval);
		FileLogger.log("statistic", "startVideoHeartBeat");
	}
	
	/**
	 * 停止在线心跳
	 */
	private void stopOnlineHeartBeat()
	{
		// The handle is reset to 0 after clearing, so the guard in startOnlineHeartBeat lets the
		// heartbeat start again.
		JsTimer.clearInterval(onlineTimerHandler);
		onlineTimerHandler = 0;
		FileLogger.log("statistic", "stopOnlineHeartBeat");
	}
	
	/**
	 * 停止视频心跳
	 */
	final void stopVideoHeartBeat()
	{
		JsTimer.clearInterval(videoTimerHandler);
		videoTimerHandler = 0;
		FileLogger.log("statistic", "stopVideoHeartBeat");
	}
	
	/**
	 * 切换服务器
	 */
	public static void switchServer(ServerMode mode)
	{
		// Each tick reads serverUrl at send time, so switching mode later redirects the next
		// posts.
		instance.mode = mode;
		switch(mode)
		{
		case Product:
			instance.serverUrl = readServer(ServerUrlProduct);
			break;
		case Test:
			instance.serverUrl = ServerUrlTest;
			break;
		case Pre:
			instance.serverUrl = ServerUrlPre;
		}
	}
	
	/**
	 * assets/statistic 中的服务器地址（指向本机），没有该文件或文件为空时用给定地址
	 */
	private static String readServer(String url)
	{
		// Asset text that is not empty replaces the given address, so that file overrides the
		// Product address.
		String text = com.belrefen.common.config.ApiUrls.readAsset("statistic");
		return text.length() > 0 ? text : url;
	}
	
	/**
	 * 获取服务器模式
	 */
	public static ServerMode getMode()
	{
		return instance.mode;
	}
	
	
	/**
	 * Stores the type and rewrites model and category on the current BaseInfo; if none exists yet,
	 * only the type is stored and a BaseInfo supplied later keeps the labels it already carries.
	 */
	final void switchStatisticType(StatisticsType type)
	{
		this.type = type;
		if(baseInfo != null)
		{
			baseInfo.setModelName(getModelStringByCurrentType());
			baseInfo.setCategoryName(getCategoryStringByCurrentType());
		}
		
		FileLogger.log("Statistic", String.format("----------------switch type: %s-----------------",
					type.toString()));
	}

	/**
	 * 获取程序运行模块
	 */
	private String getModelStringByCurrentType() {
		// Example: type Tiku gives the model "tiku", and the category getter below gives
		// "tiku.edu.example".
		String model = null;
		switch(type)
		{
		case Zhibo:
			model = ModelZhibo;
			break;
		case Tiku:
			model = ModelTiku;
			break;
		case Course:
			model = ModelCourse;
			break;
		case Care:
			model = ModelCare;
			break;
		case Other:
			model = ModelOnline;
			break;
		}
		return model;
	}
	
	/**
	 * 获取统计分类
	 */
	private String getCategoryStringByCurrentType() {
		String model = null;
		switch(type)
		{
		case Zhibo:
			model = CategoryZhibo;
			break;
		case Tiku:
			model = CategoryTiku;
			break;
		case Course:
			model = CategoryCourse;
			break;
		case Care:
			model = CategoryCare;
			break;
		case Other:
			model = CategoryOther;
			break;
		}
		return model;
	}


	
	/**
	 * 判断程序是在前端还是后台
	 * @return  true - 后台，false-前台
	 */
	private static boolean isAppInBackground()
	{
		// Scans running processes for the one named like the package; background means its
		// importance is not IMPORTANCE_FOREGROUND. With no match or a cleared app reference the
		// result stays false, which counts as foreground.
		boolean isInBackgrond = false;
		Context app = instance.appRef.get();
		if(app != null)
		{
			ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo appProcess : list) 
			{
				String packageName = app.getPackageName();
				String processName = appProcess.processName;
				FileLogger.log("statistic", String.format("pkg:%s, prc:%s",
				packageName, processName));
				if (processName.equals(packageName)) 
				{
					if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
					{
						isInBackgrond = true;
					} 
					else
					{
						isInBackgrond = false;
					}
					break;
				}
			}
		}
		return isInBackgrond;
	}
	

	//在线统计创建数据
	final OnlineData createOnlineData()
	{
		// updateBaseInfo changes the shared BaseInfo itself, so the record carries the time of
		// this tick; extendJson is always sent empty.
		OnlineData onlineData = new OnlineData();
		updateBaseInfo();
		onlineData.setBaseInfo(baseInfo);
		onlineData.setSpecial(onlineSpecial);
		onlineData.setType(onlineTypeInfo);
		onlineData.setExtendJson("");
		onlineData.setVersions(DataVersion);
		return onlineData;
	}
	
	//视频统计数据
	final VideoData createVideoData()
	{
		VideoData videoData = new VideoData();
		updateBaseInfo();	//更新基础数据
		videoData.setBaseInfo(baseInfo);
		videoData.setSpecial(videoSpecial);
		videoData.setType(videoTypeInfo);
		videoData.setExtendJson("");
		videoData.setVersions(DataVersion);
		return videoData;
	}
	
	/**
	 * Both stamps come from one Date, so the millisecond start time and the formatted create time
	 * agree; SimpleDateFormat uses the device's default time zone.
	 */
	private void updateBaseInfo()
	{
		if(baseInfo != null)
		{
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strDate = sdf.format(date);
			baseInfo.setStartTime(date.getTime());
			baseInfo.setCreateTime(strDate);
		}
	}
}
