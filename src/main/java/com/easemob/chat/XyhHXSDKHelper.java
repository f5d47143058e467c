/*
 * Keeps the signed-in user's chat account: the id, password and avatar live in a private
 * SharedPreferences file, and the contact map is cached in memory. The constructor registers
 * itself as the static instance, and onInit must run before any preference or contact access
 * because it sets the context those methods use.
 */
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.chat.db.UserDao;
import com.easemob.chat.domain.User;

import java.util.Map;

/**
 * 环信SDK帮助类：初始化，当前用户的环信id、密码、头像（保存在SharedPreferences），好友列表，登录状态及退出登录
 */
public class XyhHXSDKHelper {
	private static final String PREF_NAME = "hx_sdk";
	private static XyhHXSDKHelper me;
	private Context mContext;
	private Map<String, User> mContactList;

	public XyhHXSDKHelper() {
		// Each new instance replaces the one getInstance returns.
		me = this;
	}

	/**
	 * 最后创建的实例（MyBaseApplication中的那一个）
	 */
	public static XyhHXSDKHelper getInstance() {
		return me;
	}

	public void onInit(Context context) {
		mContext = context.getApplicationContext();
		EMChatManager.getInstance().init(mContext);
	}

	private SharedPreferences getPrefs() {
		return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	private void put(String key, String val) {
		// commit writes synchronously, so the value is stored when the setter returns; a null
		// value removes the key.
		getPrefs().edit().putString(key, val).commit();
	}

	/**
	 * 有环信id和密码即为已登录
	 */
	public boolean isLogined() {
		return getHXId() != null && getPassword() != null;
	}

	public String getHXId() {
		return getPrefs().getString("hx_id", null);
	}

	public void setHXId(String hxId) {
		put("hx_id", hxId);
	}

	public String getPassword() {
		return getPrefs().getString("hx_password", null);
	}

	public void setPassword(String password) {
		put("hx_password", password);
	}

	public String getAvatar() {
		return getPrefs().getString("hx_avatar", null);
	}

	public void setAvatar(String avatar) {
		put("hx_avatar", avatar);
	}

	/**
	 * 内存中没有时从db读取
	 */
	public Map<String, User> getContactList() {
		// The database is read only while an id is stored; without one the method returns null.
		if (mContactList == null && getHXId() != null) {
			mContactList = new UserDao(mContext).getContactList();
		}
		return mContactList;
	}

	public void setContactList(Map<String, User> contactList) {
		mContactList = contactList;
	}

	/**
	 * 退出聊天，清除密码和内存中的好友列表；callback可以为null
	 */
	public void logout(EMCallBack callback) {
		EMChatManager.getInstance().logout();
		// Clearing the password alone makes isLogined false, while the id stays stored.
		setPassword(null);
		setContactList(null);
		if (callback != null) {
			// The callback runs at once on the caller's thread, right after the chat logout call
			// returns.
			callback.onSuccess();
		}
	}
}
