/*
 * Process-wide unread counter backed by preferences. It keeps two unread counts and a request time
 * in memory, and each setter writes the new value through to preferences at once. getInstance
 * loads the stored values on first use, and getTotalUnread sums the two counts.
 */
package com.belrefen.faq.model;

import android.content.Context;

import com.belrefen.common.util.Logger;
import com.belrefen.prefs.PreferenceUtils;

/**
 * 未读数量
 */
public class UnreadCounter {

    private static UnreadCounter instance;
    /**
     * Shared by all setters for preference writes; loadFromPrefs replaces it through the
     * constructor.
     */
    private static Context context;

    private UnreadCounter(Context context) {
        UnreadCounter.context = context;
    }

    /**
     * Creates and loads the instance only while it is null; later calls return it and ignore the
     * context passed in.
     */
    public static UnreadCounter getInstance(Context context) {
        if (instance == null) {
            synchronized (UnreadCounter.class) {
                loadFromPrefs(context);
            }
        }
        return instance;
    }

    /**
     * 回复消息请求时间
     */
    private long myRequestTime;
    /**
     * 未读消息数
     */
    private int unreadQuoteCount;
    /**
     * 未读pid数
     */
    private int unreadPidCount;

    public long getMyRequestTime() {
        return myRequestTime;
    }

    public void setMyRequestTime(long myRequestTime) {
        Logger.info("setMyRequestTime = " + myRequestTime);
        this.myRequestTime = myRequestTime;
        PreferenceUtils.put(context, "unread_time", myRequestTime);
    }

    public int getUnreadQuoteCount() {
        return unreadQuoteCount;
    }

    public void setUnreadQuoteCount(int unreadQuoteCount) {
        this.unreadQuoteCount = unreadQuoteCount;
        PreferenceUtils.put(context, "unread_quotepid_num", unreadQuoteCount);
    }

    public int getUnreadPidCount() {
        return unreadPidCount;
    }

    public void setUnreadPidCount(int unreadPidCount) {
        this.unreadPidCount = unreadPidCount;
        PreferenceUtils.put(context, "unread_pid_num", unreadPidCount);
    }

    /**
     * Each call builds a new instance and rereads all three stored values, replacing the shared
     * one.
     */
    public static UnreadCounter loadFromPrefs(Context context) {
        instance = new UnreadCounter(context);
        instance.unreadQuoteCount = PreferenceUtils.get(context, "unread_quotepid_num", 0);
        instance.unreadPidCount = PreferenceUtils.get(context, "unread_pid_num", 0);
        instance.myRequestTime = PreferenceUtils.get(context, "unread_time", 0L);
        return instance;
    }

    public int getTotalUnread() {
        return unreadPidCount + unreadQuoteCount;
    }

    /**
     * Writes through each setter, so all three values are logged or saved to preferences one by
     * one.
     */
    public void update(int unreadQuoteCount, int unreadPidCount, long myRequestTime) {
        setMyRequestTime(myRequestTime);
        setUnreadQuoteCount(unreadQuoteCount);
        setUnreadPidCount(unreadPidCount);
    }

}
