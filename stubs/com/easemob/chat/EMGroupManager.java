// Stand-in for the Easemob chat SDK's com.easemob.chat.EMGroupManager. There are no chat groups
// here (no chat server), so there is none to load or fetch.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}

	public void getGroupsFromServer() throws EaseMobException {
	}
}
