/*
 * Names of remotely fetched parameters for the message-service connection and the server address.
 */
package com.evvilio.util;

public class UmengOnlineParams {
	// mqtt服务地址/个推
	public final static String LXB_MQTT_IP = "LXB_MQTT_IP";
	// mqtt用户名
	public final static String LXB_MQTT_USERNAME = "LXB_MQTT_USERNAME";
	// mqtt密码
	public final static String LXB_MQTT_PASSWORD = "LXB_MQTT_PASSWORD";
	// mqtt端口
	public final static String LXB_MQTT_PORT = "LXB_MQTT_PORT";
	// 个推/Mqtt
	public final static String LXB_MSG_SERVICE_TYPE = "LXB_MSG_SERVICE_TYPE";
	/**
	 * The field name and its key differ, so lookups actually read LXB_SERVER_NEW_URL.
	 */
	public static final String LXB_SERVER_URL = "LXB_SERVER_NEW_URL";
	
	
}
