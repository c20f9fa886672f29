/*
 * Three hooks that BaseActivity.onCreate calls in order: find views, load data, set listeners.
 */
package com.gq.np.yzzyy.android.base;

public interface UIFramework {

    /**
     * 加载组件
     */
    void findViewById();

    /**
     * 加载数据
     */
    void loadData();

    /**
     * 设置组件事件<br>
     * 要求：类中所有需要添加事件监听的组件统一放在此处设置
     */
    void setEventListener();

}
