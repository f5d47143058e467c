package com.evvilio.model;

public class BasicPageModel{
	/**
	 * The current page number; zero until a response has filled it, since int fields default to 0.
	 */
	public int page;//当前页码
	public int total;//总页数
}
