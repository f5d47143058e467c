/*
 * Chat screen whose only content is a ChatFragment built from the extras of the launching intent.
 */
package com.easemob.chat.ac;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

/**
 * 与一个用户的聊天，用MyNoSlidingCommActivity包含一个ChatFragment
 */
public class ChatActivity extends MyNoSlidingCommActivity {
	private static final String FRAGMENT_TAG = "chat_fragment";

	/**
	 * username为对方的环信id（老师"t_"+id，家长"u_"+id），avatar为对方头像，nick显示为标题
	 */
	public static void startAc(Context context, String username, String avatar, String nick) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("arg_username", username);
		intent.putExtra("arg_pic_url", avatar);
		intent.putExtra("arg_title_text", nick);
		// No NEW_TASK flag is added, so context should be an Activity.
		context.startActivity(intent);
	}

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		// The three extras set by startAc reach ChatFragment in this bundle, so their keys must
		// match the ones it reads.
		return ChatFragment.newInstance(getIntent().getExtras());
	}
}
