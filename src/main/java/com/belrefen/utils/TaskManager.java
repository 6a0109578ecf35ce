/*
 * Keeps one shared instance that starts version-check tasks with an application context and holds
 * flags other screens read, such as pending, which closeTransparent clears before opening the
 * transparent screen. Call setContext before starting work, or tasks receive a null context.
 */
package com.belrefen.utils;

import android.app.Activity;
import android.content.Context;

import com.belrefen.option.task.VersionCheckTask;
import com.belrefen.util.http.ResultCallback;
import com.ixberix.dayicpa.TransparentActivity;

public class TaskManager {

	private static TaskManager instance;

	private Context appContext;

	public VersionCheckTask worker;

	private TaskManager() {
	}

	public static TaskManager getInstance() {
		if (instance == null) {
			synchronized (TaskManager.class) {
				instance = new TaskManager();
				return instance;
			}
		}
		return instance;
	}

	public final void setContext(Context context) {
		if (context == null) {
			appContext = null;
		} else {
			// Stores the application context rather than the given one, so the long-lived
			// singleton keeps no reference to an Activity.
			appContext = context.getApplicationContext();
		}
	}

	public boolean pending = false;

	public int code;

	public String title, content, url;

	public boolean cancelable;

	public int level;

	public void startWork() {
		// Each call replaces worker with a new task; the previous task is not stopped here.
		worker = new VersionCheckTask(null, appContext, (short) 0);
		worker.start();
	}

	public void startRequest(ResultCallback callback, short msg) {
		worker = new VersionCheckTask(callback, appContext, msg);
		worker.start();
	}

	public void closeTransparent(Activity activity) {
		// Cleared even when activity is null, in which case no screen is started.
		pending = false;
		if (activity != null) {
			TransparentActivity.start(activity, (short) 6);
		}
	}
}
