/*
 * Holds connection settings as four Strings, host, port, username and password, each exposed
 * through an unchecked getter and setter.
 */
package com.evvilio.model.mqtt;

public class MqttConfigBean {
	private String host;
	/**
	 * Port is stored as text, so this class does not check that it is numeric or in range; a
	 * consumer has to convert it.
	 */
	private String port;
	private String username;
	private String password;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
