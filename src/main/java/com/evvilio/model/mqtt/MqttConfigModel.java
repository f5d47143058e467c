/*
 * Wraps one MqttConfigBean in the public result field of a BasicDataModel subclass; result is null
 * until assigned.
 */
package com.evvilio.model.mqtt;

import com.evvilio.model.BasicDataModel;

public class MqttConfigModel extends BasicDataModel{

    private static final long serialVersionUID = 1L;

    public MqttConfigBean result;

}
