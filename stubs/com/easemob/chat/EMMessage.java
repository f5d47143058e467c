// Stand-in for the Easemob chat SDK's com.easemob.chat.EMMessage: a text message from one user to
// another with the time it was made.
package com.easemob.chat;

public class EMMessage {
	public enum Type {
		TXT
	}

	private final Type mType;
	String mFrom;
	String mTo;
	long mMsgTime;
	private TextMessageBody mBody;

	EMMessage(Type type) {
		mType = type;
	}

	/** A message from the current user, made now; setReceipt and addBody complete it. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type);
		message.mFrom = EMChatManager.getInstance().getCurrentUser();
		message.mMsgTime = System.currentTimeMillis();
		return message;
	}

	public Type getType() {
		return mType;
	}

	public String getFrom() {
		return mFrom;
	}

	public String getTo() {
		return mTo;
	}

	public void setReceipt(String to) {
		mTo = to;
	}

	public long getMsgTime() {
		return mMsgTime;
	}

	public TextMessageBody getBody() {
		return mBody;
	}

	public void addBody(TextMessageBody body) {
		mBody = body;
	}
}
