/*
 * Runs callbacks once after a delay or repeatedly, delivered through uiThreadHandler and keyed by
 * integer ids from one counter. Each id maps in timerMap to a TimerInfo that owns its own
 * java.util.Timer. The scheduled task looks that entry up by id when it fires and posts the
 * callback to the handler. Clearing removes the entry, cancels its Timer and flags it; resetting
 * puts a fresh TimerInfo under the same id and schedules again.
 */
package com.belrefen.gdstatistic;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class JsTimer {
	public interface TimerCallback{
		public void onJsTimerCallback();
	}
	
	private static int handlerCounter = 0;
	static ConcurrentHashMap<Integer, TimerInfo> timerMap = new ConcurrentHashMap<Integer, JsTimer.TimerInfo>();
	/**
	 * Built with the no-argument constructor during class initialisation, so it binds to the
	 * looper of whichever thread first touches JsTimer, and that thread must have a looper.
	 */
	static Handler uiThreadHandler = new Handler();
	
	public static int setTimeout(final TimerCallback callback, long delay){
		// Ids start at 1 and are shared by timeouts and intervals, so either clear method stops
		// either kind.
		int id = ++handlerCounter;
		Integer timerId = new Integer(id);
		TimerInfo info = new TimerInfo();
		info.callback = callback;
		info.interval = delay;
		timerMap.put(timerId, info);
		final TimerTask task = createTimerTask(callback, delay, timerId);
		final Timer timer = info.timer;
		// One-shot: after firing, the entry stays in timerMap until cleared, so resetTimeout can
		// rearm it; its timer thread ends once the task has run.
		info.timer.schedule(new TimerTask(){
			@Override
			public void run() {
				task.run();
				timer.cancel();
			}
		}, delay);
		FileLogger.log("statistic", String.format("create-time:%d", id));
		return id;
	}
	
	public static void clearTimeout(int timerId){
		clearTimer(timerId);
	}
	
	public static int setInterval(final TimerCallback callback, long delay){
		int id = ++handlerCounter;
		Integer timerId = new Integer(id);
		TimerInfo info = new TimerInfo();
		info.callback = callback;
		info.interval = delay;
		timerMap.put(timerId, info);
		TimerTask task = createTimerTask(callback, delay, timerId);
		// Timer.schedule is fixed-delay: each run is timed from when the previous run actually
		// started, so a late run pushes later ones back.
		info.timer.schedule(task, delay, delay);
		FileLogger.log("statistic", String.format("create-time:%d", id));
		return id;
	}
	
	public static void clearInterval(int timerId){
		clearTimer(timerId);
	}
	
	/**
	 * Restarts the full delay from now: a timeout of 5000 reset at 3000 fires at 8000. Unknown or
	 * already cleared ids are ignored because resetTimer returns null.
	 */
	public static void resetTimeout(int timerId){
		TimerTask task = resetTimer(timerId);
		// Read after resetTimer, so this is the fresh entry whose Timer has not been cancelled.
		TimerInfo info = timerMap.get(timerId);
		if(task != null && info != null){
			info.timer.schedule(task, info.interval);
		}
	}
	
	public static void resetInterval(int timerId){
		TimerTask task = resetTimer(timerId);
		TimerInfo info = timerMap.get(timerId);
		if(task != null && info != null){
			info.timer.schedule(task, info.interval, info.interval);
		}
	}
	
	/**
	 * Cancels the old Timer and flags the old entry so runnables it already posted skip the
	 * callback. A cancelled Timer rejects new tasks, so a new TimerInfo with a new Timer replaces
	 * it.
	 */
	private static TimerTask resetTimer(int timerId){
		Integer timerIdObj = new Integer(timerId);
		if(timerMap.containsKey(timerIdObj)){
			TimerInfo info = timerMap.remove(timerIdObj);
			info.timer.cancel();
			info.cancel = true;
			TimerInfo newInfo = new TimerInfo();
			newInfo.callback = info.callback;
			newInfo.interval = info.interval;
			timerMap.put(timerIdObj, newInfo);
			return createTimerTask(newInfo.callback, newInfo.interval, timerIdObj);
		}
		return null;
	}
	
	// The task looks up the current TimerInfo by id and runs its callback on the UI thread.
	private static TimerTask createTimerTask(final TimerCallback callback, long delay, final Integer timerId){
		return new TimerTask(){

			@Override
			public void run() {
				final TimerInfo info = timerMap.get(timerId);
				if(info != null && !info.cancel){
					uiThreadHandler.post(new Runnable() {
						public void run() {
							// Checked again on the handler's thread because a clear or reset can
							// happen between posting and running.
							if(!info.cancel){
								info.callback.onJsTimerCallback();
							}
						}
					});
				}
			}
		};
	}
	
	private static void clearTimer(int timerId){
		Integer obj = new Integer(timerId);
		if(timerMap.containsKey(obj)){
			TimerInfo info = timerMap.remove(obj);
			info.timer.cancel();
			info.cancel = true;
		}
	}
	
	static class TimerInfo{
		public TimerCallback callback;
		public boolean cancel = false;
		public long interval = -1;
		public Timer timer = new Timer();

		public TimerInfo() {
			super();
		}
	}
}
