package com.evvilio.ui;

/**
 * 加载接口
 */
public interface ILoading {


    /**
     *
     * 当前开始加载
     */
    public void onLoadingStart();

    /**
     *
     * 加载成功启动
     */
    public void onLoadingSuccess();

    /**
     * 数据请求失败
     *
     */
    public void onLoadingFail();

    /**
     * 数据请求结束
     */
    public void onLoadingEnd();
}
