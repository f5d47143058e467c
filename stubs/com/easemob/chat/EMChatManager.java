// Stand-in for the Easemob chat SDK's com.easemob.chat.EMChatManager. There is no chat server:
// login keeps the user's id, each user's conversations are kept on this device (SharedPreferences
// "em_chat_<user>", one JSON entry per conversation), and a sent message goes into its
// conversation only; nothing is delivered to anyone else.
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.easemob.EMCallBack;

import java.util.Hashtable;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private final Hashtable<String, EMConversation> mConversations = new Hashtable<String, EMConversation>();
	private Context mContext;
	private String mUser;
	private String mNick;

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Opens the device store; the last user logged in stays logged in (loadAllConversations reads theirs). */
	public synchronized void init(Context context) {
		mContext = context.getApplicationContext();
		mUser = prefs("em_chat").getString("user", null);
		mConversations.clear();
	}

	private SharedPreferences prefs(String name) {
		return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Any non-empty password is accepted, and onSuccess runs on the calling thread before login
	 * returns. The Easemob SDK checks the login with its server in the background.
	 */
	public void login(String username, String password, EMCallBack callback) {
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			callback.onError(-1, "username or password is empty");
			return;
		}
		synchronized (this) {
			if (!username.equals(mUser)) {
				mConversations.clear();
			}
			mUser = username;
			prefs("em_chat").edit().putString("user", username).commit();
		}
		callback.onSuccess();
	}

	public synchronized void logout() {
		mUser = null;
		mConversations.clear();
		prefs("em_chat").edit().remove("user").commit();
	}

	/** The id of the user logged in, or null. */
	public String getCurrentUser() {
		return mUser;
	}

	public boolean updateCurrentUserNick(String nick) {
		mNick = nick;
		return mUser != null;
	}

	/** No notifier here: nothing to reset when a screen comes to the front. */
	public void activityResumed() {
	}

	public synchronized void loadAllConversations() {
		mConversations.clear();
		if (mUser != null) {
			for (Map.Entry<String, ?> entry : prefs("em_chat_" + mUser).getAll().entrySet()) {
				mConversations.put(entry.getKey(), EMConversation.fromJson(entry.getKey(), (String) entry.getValue()));
			}
		}
	}

	/** The conversations that hold messages, by the other user's id. */
	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		Hashtable<String, EMConversation> all = new Hashtable<String, EMConversation>();
		for (EMConversation conversation : mConversations.values()) {
			if (conversation.getMsgCount() > 0) {
				all.put(conversation.getUserName(), conversation);
			}
		}
		return all;
	}

	/** The conversation with username, made empty when there is none yet. */
	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = mConversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			mConversations.put(username, conversation);
		}
		return conversation;
	}

	/** Puts the message into the conversation with its receiver and keeps it on the device. */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (mUser == null) {
			callback.onError(-1, "not logged in");
			return;
		}
		message.mFrom = mUser;
		getConversation(message.getTo()).addMessage(message);
		callback.onSuccess();
	}

	synchronized void save(EMConversation conversation) {
		if (mUser != null) {
			prefs("em_chat_" + mUser).edit().putString(conversation.getUserName(), conversation.toJson()).commit();
		}
	}
}
