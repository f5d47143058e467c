/*
 * Holds one Integer as result; being boxed, it is null until set, and unboxing it then throws.
 */
package com.evvilio.model.msg;

import com.evvilio.model.BasicDataModel;

public class NotReadMsgModel extends BasicDataModel{

	public Integer result;
}
