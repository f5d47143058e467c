/*
 * Gives the notification text for a message by returning its body's text unchanged.
 */
package com.easemob.chat.utils;

import android.content.Context;

import com.easemob.chat.EMMessage;

public class CommonUtils {
	/**
	 * 消息的摘要（通知栏显示），文字消息即为其文字
	 */
	public static String getMessageDigest(EMMessage message, Context context) {
		return message.getBody().getMessage();
	}
}
