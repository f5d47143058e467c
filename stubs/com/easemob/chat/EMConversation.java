// Stand-in for the Easemob chat SDK's com.easemob.chat.EMConversation: the messages exchanged with
// one user, oldest first, and the count of those received and not yet read.
package com.easemob.chat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final String mUserName;
	private final List<EMMessage> mMessages = new ArrayList<EMMessage>();
	private int mUnread;

	EMConversation(String userName) {
		mUserName = userName;
	}

	public String getUserName() {
		return mUserName;
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(mMessages);
	}

	public synchronized int getMsgCount() {
		return mMessages.size();
	}

	/** The newest message, or null when there is none. */
	public synchronized EMMessage getLastMessage() {
		return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
	}

	public synchronized int getUnreadMsgCount() {
		return mUnread;
	}

	public void resetUnreadMsgCount() {
		synchronized (this) {
			mUnread = 0;
		}
		EMChatManager.getInstance().save(this);
	}

	/** Adds the message; one not sent by the current user counts as unread. */
	public void addMessage(EMMessage message) {
		synchronized (this) {
			mMessages.add(message);
			if (!message.getFrom().equals(EMChatManager.getInstance().getCurrentUser())) {
				mUnread++;
			}
		}
		EMChatManager.getInstance().save(this);
	}

	synchronized String toJson() {
		try {
			JSONArray messages = new JSONArray();
			for (EMMessage m : mMessages) {
				messages.put(new JSONObject().put("from", m.mFrom).put("to", m.mTo).put("time", m.mMsgTime)
						.put("text", m.getBody().getMessage()));
			}
			return new JSONObject().put("unread", mUnread).put("messages", messages).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static EMConversation fromJson(String userName, String json) {
		EMConversation conversation = new EMConversation(userName);
		try {
			JSONObject o = new JSONObject(json);
			conversation.mUnread = o.optInt("unread");
			JSONArray messages = o.getJSONArray("messages");
			for (int i = 0; i < messages.length(); i++) {
				JSONObject m = messages.getJSONObject(i);
				// Every restored message is a text message holding only sender, receiver, time and
				// text; the SDK's conversations also hold image, voice and other kinds.
				EMMessage message = new EMMessage(EMMessage.Type.TXT);
				message.mFrom = m.optString("from");
				message.mTo = m.optString("to");
				message.mMsgTime = m.optLong("time");
				message.addBody(new TextMessageBody(m.optString("text")));
				conversation.mMessages.add(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return conversation;
	}
}
