package com.caltavik.framework.task.listener;

import com.caltavik.framework.task.http.HttpTaskBuilder;

/**
 * 类描述：
 * 默认回调方法
 */
public interface ITaskListener<T> {

    /**
     * 请求网络前调用接口
     */
    public void onPreExecute(); 
	
    /**
     * 请求进度更新
     * 	可以用于上传/下载进度更新
     * @param current 当前进度
     * @param count 总进度
     */
    public void onProgressUpdate(final long current, final long count); 
	
    /**
     * 请求前最后一次回调
     * @param req
     * 		请求包装对象
     */
	public void onBeforeBackground(HttpTaskBuilder req);
	
	/**
	 * 加载完毕即将返回结果时调用
	 */
	public void onAfterBackground(T result);
	
    /**
     * 请求网络结束调用接口
     * @param result
     * 		请求结果
     */
    public void onPostExecuteEnd(T result); 
    
    /**
	 * 手动调用请求任务关闭接口
	 */
	public void onCancle(); 
	
}
