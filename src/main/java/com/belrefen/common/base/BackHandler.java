package com.belrefen.common.base;

import com.belrefen.util.ui.listener.OnResultListener;

/**
 * 用于宿主处理Fragment的内容，通过{@link #allowBack()}与Activity的{@link
 * BaseActivity#onBackPressed()}相关联。
 * 
 */
public interface BackHandler {

    /**
     * 释放资源
     */
    void onCleanup();

    /**
     * 是否允许Activity消耗返回事件
     * 
     * @return
     */
    boolean allowBack();

    /**
     * 这里与{@link BaseActivity#backHandler}产生关联，用于Fragment处理相关内容后告知Activity更新等。
     * 
     * @param callback
     */
    void setCallback(OnResultListener callback);
}
