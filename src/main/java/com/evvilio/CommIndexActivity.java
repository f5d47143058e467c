/*
 * On every onResume, adds up the unread counts of all conversations and passes the total to the
 * subclass. This refreshes the badge each time the home screen returns to the front.
 */
package com.evvilio;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

/**
 * 首页的基类：承载首页Fragment，每次回到前台时把聊天的未读消息数交给子类显示
 */
public abstract class CommIndexActivity extends MyNoSlidingCommActivity {

	public abstract void updateUnreadMsgCount(int cnt);

	@Override
	public void onResume() {
		super.onResume();
		int cnt = 0;
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			cnt += conversation.getUnreadMsgCount();
		}
		updateUnreadMsgCount(cnt);
	}
}
