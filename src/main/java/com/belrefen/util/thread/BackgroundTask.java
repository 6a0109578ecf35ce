/*
 * Runs onDoing on a new thread once canStart allows it and no run is active. If onDoing throws,
 * status 0 goes to the listener. onFinished then runs and the running flag is cleared, so start
 * can launch the task again.
 */
package com.belrefen.util.thread;

/**
 * background task
 */
public abstract class BackgroundTask implements Runnable {
	protected TaskCallback listener;
	protected short taskId = 0;
	private boolean running;

	public BackgroundTask(TaskCallback listener, short taskId) {
		this.listener = listener;
		this.taskId = taskId;
	}

	public final void start() {
		if (running) {
			return;
		}
		if (canStart()) {
			running = true;
			new Thread(this).start();
		}
	}

	@Override
	public final void run() {
		try {
			onDoing();
		} catch (Exception ex) {
			reportStatus((short) 0);
		}
		onFinished();
		running = false;
	}

	protected boolean canStart() {
		return true;
	}

	protected abstract void onDoing();

	protected void onFinished() {
	}

	protected final void reportStatus(short status) {
		if (listener != null) {
			listener.onStatusChanged(taskId, status);
		}
	}
}
