// Stand-in for the Easemob chat SDK's com.easemob.chat.EMContactManager. With no chat server the
// contacts are the users the current user has conversations with on this device; the black list
// is the one last saved.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();
	private List<String> mBlackList = new ArrayList<String>();

	public static EMContactManager getInstance() {
		return instance;
	}

	public List<String> getContactUserNames() throws EaseMobException {
		if (EMChatManager.getInstance().getCurrentUser() == null) {
			throw new EaseMobException("not logged in");
		}
		return new ArrayList<String>(EMChatManager.getInstance().getAllConversations().keySet());
	}

	public synchronized List<String> getBlackListUsernamesFromServer() throws EaseMobException {
		return new ArrayList<String>(mBlackList);
	}

	public synchronized void saveBlackList(List<String> blackList) {
		mBlackList = new ArrayList<String>(blackList);
	}
}
