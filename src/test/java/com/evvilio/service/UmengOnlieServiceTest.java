/*
 * Checks that the service changes the server address only when the system properties are set.
 * Without them the API URL stays the host plus /api and nothing is stored; with them the URLs and
 * the stored values follow the new addresses.
 */
package com.evvilio.service;

import static org.junit.Assert.*;

import android.content.Intent;

import com.evvilio.db.Store;
import com.evvilio.util.UrlConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UmengOnlieServiceTest {
	/**
	 * Taken before the test runs the service, so restore can put the original host back into
	 * UrlConstant's shared statics.
	 */
	private final String mHost = UrlConstant.HOST;

	@After
	public void restore() {
		UrlConstant.newInstance().updateHost(mHost);
		System.clearProperty("LXB_SERVER_NEW_URL");
		System.clearProperty("LXB_MQTT_IP");
	}

	@Test
	public void appliesServerAddressOnlyWhenSet() {
		UmengOnlieService service = Robolectric.buildService(UmengOnlieService.class).create().get();
		service.onHandleIntent(new Intent(service, UmengOnlieService.class));
		assertEquals(mHost + "/api", UrlConstant.SERVER_URL);
		assertEquals("", Store.gets(service, Store.SERVER_URL, ""));

		System.setProperty("LXB_SERVER_NEW_URL", "http://10.0.0.9:8080");
		System.setProperty("LXB_MQTT_IP", "10.0.0.8");
		service.onHandleIntent(new Intent(service, UmengOnlieService.class));
		assertEquals("http://10.0.0.9:8080/api", UrlConstant.SERVER_URL);
		assertEquals("http://10.0.0.9:8080/api/TeacherAction_teacherLogin", UrlConstant.newInstance().getTeacherLoginUri());
		assertEquals("http://10.0.0.9:8080", Store.gets(service, Store.SERVER_URL, ""));
		assertEquals("10.0.0.8", Store.gets(service, Store.MQTT_HOST, ""));
	}
}
