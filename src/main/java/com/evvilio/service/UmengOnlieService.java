/*
 * IntentService that, for each intent it handles, refreshes the MobclickAgent online configuration
 * and copies each non-empty value it reads into Store: the server URL, which also updates
 * UrlConstant's host, and the four MQTT settings listed in MQTT_PARAMS. Empty or missing values
 * leave what Store already holds untouched.
 */
package com.evvilio.service;

import android.app.IntentService;
import android.content.Intent;

import com.caltavik.framework.util.Utils;
import com.evvilio.db.Store;
import com.evvilio.util.UmengOnlineParams;
import com.evvilio.util.UrlConstant;
import com.umeng.analytics.MobclickAgent;

/**
 * 类描述：读取友盟在线参数：新的服务器地址及MQTT参数
 */
public class UmengOnlieService extends IntentService {
	// 在线参数名与保存它的Store键
	private static final String[][] MQTT_PARAMS = {
			{ UmengOnlineParams.LXB_MQTT_IP, Store.MQTT_HOST },
			{ UmengOnlineParams.LXB_MQTT_PORT, Store.MQTT_PORT },
			{ UmengOnlineParams.LXB_MQTT_USERNAME, Store.MQTT_USERNAME },
			{ UmengOnlineParams.LXB_MQTT_PASSWORD, Store.MQTT_PASSWORD } };

	public UmengOnlieService() {
		super("UmengOnlieService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		MobclickAgent.updateOnlineConfig(this);
		String serverUrl = MobclickAgent.getConfigParams(this, UmengOnlineParams.LXB_SERVER_URL);
		if (!Utils.isEmpty(serverUrl)) {
			// Both the live host in UrlConstant and the saved value under SERVER_URL change, in
			// that order.
			UrlConstant.newInstance().updateHost(serverUrl);
			Store.puts(this, Store.SERVER_URL, serverUrl);
		}
		// Each row is {online parameter name, Store key}, so another MQTT setting needs only
		// another row.
		for (String[] param : MQTT_PARAMS) {
			String val = MobclickAgent.getConfigParams(this, param[0]);
			if (!Utils.isEmpty(val)) {
				Store.puts(this, param[1], val);
			}
		}
	}
}
