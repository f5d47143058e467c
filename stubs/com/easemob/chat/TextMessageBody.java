// Stand-in for the Easemob chat SDK's com.easemob.chat.TextMessageBody: a message's text.
package com.easemob.chat;

public class TextMessageBody {
	private final String mMessage;

	public TextMessageBody(String message) {
		mMessage = message;
	}

	public String getMessage() {
		return mMessage;
	}
}
