/*
 * Base class for the models here: status code, message and token, all Serializable.
 */
package com.evvilio.model;

import java.io.Serializable;

public class BasicDataModel  implements Serializable{
	private static final long serialVersionUID = 1L;
	public int code;
	public String message;
	public String token;//后台返回的新token
}
