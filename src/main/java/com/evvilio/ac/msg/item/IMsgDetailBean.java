/*
 * Lets a list item hand back the conversation summary it displays.
 */
package com.evvilio.ac.msg.item;

import com.evvilio.model.msg.MsgDetailBean;

public interface IMsgDetailBean {

	MsgDetailBean getMsgDetailBean();

}
