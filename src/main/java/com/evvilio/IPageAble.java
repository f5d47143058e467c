package com.evvilio;

/**
 * 此接口用来实现分页功能， 需要分页的Fragment需要实现此接口
 */
public interface IPageAble {
	/**
	 * Ui要告诉页面是否还可以加载更多
	 */
	public boolean hasMorePage();

	/**
	 * 当前更新到第几页
	 */
	public int getCurrentPage();
}
