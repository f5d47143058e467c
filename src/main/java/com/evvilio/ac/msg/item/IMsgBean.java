/*
 * Lets a list item hand back the chat message it displays.
 */
package com.evvilio.ac.msg.item;

import com.evvilio.model.msg.MsgBean;

public interface IMsgBean {

	MsgBean getMsgBean();

}
