package com.belrefen.util.http;

import android.os.Handler;
import android.os.SystemClock;

/*
 * 用于处理耗时操作的线程类
 * doWork()在子线程执行，在doWork()中自行判断操作结果
 * onSuccess()/onFailure()在创建该线程的Looper上执行
 * */
public abstract class WorkerThread extends Thread {

    protected boolean delayStart = false;
    private volatile boolean cancelled = false;
    private final Handler handler = new WorkerHandler(this);

    /**
     * Waits 328 ms first when delayStart is set.
     */
    @Override
    public final void run() {
        if (delayStart) {
            SystemClock.sleep(328);
        }
        try {
            doWork();
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception, only message 0 (failure) is sent.
            if (!cancelled) {
                handler.sendEmptyMessage(0);
            }
            return;
        }
        // 仅在未发生异常时发送
        if (!cancelled) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * This removes pending Runnables and messages 0 and 1, and stops later result messages.
     */
    public void cancel() {
        cancelled = true;
        handler.removeCallbacksAndMessages(null);
    }

    protected abstract void doWork();

    protected abstract void onSuccess();

    protected abstract void onFailure();
}
