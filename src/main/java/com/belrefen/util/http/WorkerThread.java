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
            // On an exception, message 0 (failure) is sent and then message 1 (success) is also
            // sent, so onFailure is followed by onSuccess.
            handler.sendEmptyMessage(0);
        }
        // 无论是否发生异常都会发送
        handler.sendEmptyMessage(1);
    }

    /**
     * This removes only Runnables posted as this thread; messages 0 and 1 already sent are still
     * delivered.
     */
    public void cancel() {
        handler.removeCallbacks(this);
    }

    protected abstract void doWork();

    protected abstract void onSuccess();

    protected abstract void onFailure();
}
