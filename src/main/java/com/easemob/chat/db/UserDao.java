/*
 * Stores chat contacts in a private SharedPreferences file as one JSON string per username, using
 * Gson in both directions. saveContactList reads the current map before clearing the file, so it
 * can carry nicknames forward, and then writes the new list in one commit.
 */
package com.easemob.chat.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.chat.domain.User;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本机保存的聊天好友列表，每个好友以用户名为键、json为值存在SharedPreferences中
 */
public class UserDao {
	private static final String PREF_NAME = "hx_contacts";
	private SharedPreferences mPrefs;
	private Gson mGson = new Gson();

	public UserDao(Context context) {
		mPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 以新的列表替换保存的全部好友；新列表中没有昵称的好友沿用已保存的昵称
	 */
	public void saveContactList(List<User> contactList) {
		Map<String, User> saved = getContactList();
		// Clearing first means contacts missing from the new list are removed.
		SharedPreferences.Editor editor = mPrefs.edit().clear();
		for (User user : contactList) {
			// Only a null nick is filled in; an empty string is kept as given. For example, if "a"
			// was saved with nick "X" and is now saved with a null nick, it is stored with "X".
			if (user.getNick() == null && saved.containsKey(user.getUsername())) {
				user.setNick(saved.get(user.getUsername()).getNick());
			}
			editor.putString(user.getUsername(), mGson.toJson(user));
		}
		editor.commit();
	}

	public Map<String, User> getContactList() {
		Map<String, User> users = new HashMap<String, User>();
		for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
			// Every value in this file is read as a JSON string of the kind saveContactList
			// writes.
			users.put(entry.getKey(), mGson.fromJson((String) entry.getValue(), User.class));
		}
		return users;
	}
}
