/*
 * Shows one conversation and sends text messages in it. onCreateView reads the peer's username,
 * avatar and title from the arguments. When the title is a real nickname, it stores that name in
 * the shared contact map and saves the map with UserDao, so the conversation list can show it.
 * onResume clears the unread count, and refresh reloads the messages from EMChatManager. onClick
 * builds and sends a text message; its callback goes through sent, which switches to the UI thread
 * before clearing the input and refreshing. MsgAdapter places each message left or right by its
 * sender.
 */
package com.easemob.chat.ac;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.db.UserDao;
import com.easemob.chat.domain.User;
import com.evvilio.MyBaseFragment;
import com.evvilio.R;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面：显示与arg_username的会话消息，发送文字消息；显示时清除未读数
 */
public class ChatFragment extends MyBaseFragment implements View.OnClickListener {
	/**
	 * The peer's chat username from "arg_username"; it also decides which messages belong to the
	 * peer.
	 */
	private String mUsername;
	/**
	 * The peer's avatar key; it goes through UrlConstant to build an image URL.
	 */
	private String mAvatar;
	/**
	 * Replaced by refresh with the conversation's message list; the adapter reads this list
	 * directly.
	 */
	private List<EMMessage> mMessages = new ArrayList<EMMessage>();
	private ListView mListView;
	private EditText mContentView;
	private BaseAdapter mAdapter;

	/**
	 * The bundle is expected to carry arg_username, and may also carry arg_pic_url and
	 * arg_title_text.
	 */
	public static Fragment newInstance(Bundle bundle) {
		Fragment fragment = new ChatFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_chat, container, false);
		mUsername = getArguments().getString("arg_username");
		mAvatar = getArguments().getString("arg_pic_url");
		// 记下对方的名称，会话列表以它显示
		String nick = getArguments().getString("arg_title_text");
		Map<String, User> contacts = ApplicationUtil.getBaseApplication(getActivity()).getContactList();
		// Saving is skipped when there is no contact map, no title, or the title is just the
		// username, so a bare username is never stored as a nickname. An existing entry for this
		// user is replaced by a new User that holds only the username and nick.
		if (contacts != null && !Utils.isEmpty(nick) && !nick.equals(mUsername)) {
			User user = new User();
			user.setUsername(mUsername);
			user.setNick(nick);
			contacts.put(mUsername, user);
			// Writes the whole map back. UserDao carries over an old nickname only for a user
			// saved with a null nick.
			new UserDao(getActivity()).saveContactList(new ArrayList<User>(contacts.values()));
		}
		mContentView = (EditText) rootView.findViewById(R.id.chat_content_view);
		rootView.findViewById(R.id.chat_send_view).setOnClickListener(this);
		mListView = (ListView) rootView.findViewById(R.id.chat_list_view);
		mAdapter = new MsgAdapter();
		mListView.setAdapter(mAdapter);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks the conversation as read each time this screen comes to the front.
		EMChatManager.getInstance().getConversation(mUsername).resetUnreadMsgCount();
		refresh();
	}

	/**
	 * 每次重新取会话：重新登录聊天后会话对象会被重新加载
	 */
	private void refresh() {
		mMessages = EMChatManager.getInstance().getConversation(mUsername).getAllMessages();
		mAdapter.notifyDataSetChanged();
		// Scrolls to the last message in the list.
		mListView.setSelection(mMessages.size() - 1);
	}

	@Override
	public void onClick(View v) {
		String text = mContentView.getText().toString();
		// Input that Utils.isEmpty rejects shows a prompt, and nothing is sent.
		if (Utils.isEmpty(text)) {
			MessageUtil.showShortToast(getActivity(), "请输入消息内容");
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// The receiver is the peer's username.
		message.setReceipt(mUsername);
		message.addBody(new TextMessageBody(text));
		// The callback may run off the main thread, so both outcomes go through sent.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				sent(true);
			}

			@Override
			public void onError(int code, String msg) {
				sent(false);
			}

			// Progress is not shown for text messages.
			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/**
	 * 回调可能不在主线程
	 */
	private void sent(final boolean ok) {
		final Activity activity = getActivity();
		// If the fragment has been detached by the time the send finishes, it has no activity and
		// the result is dropped.
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					// The input is cleared only on success, so a failed message can be sent again
					// without retyping it.
					mContentView.setText("");
					refresh();
				} else {
					MessageUtil.showShortToast(activity, "消息发送失败");
				}
			}
		});
	}

	private class MsgAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mMessages.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			if (cv == null) {
				cv = LayoutInflater.from(getActivity()).inflate(R.layout.msg_detail_item, parent, false);
			}
			EMMessage message = mMessages.get(position);
			// 对方发来的在左边，自己发的在右边
			boolean mine = !mUsername.equals(message.getFrom());
			((TextView) cv.findViewById(R.id.timeView)).setText(Utils.dateToString(new Date(message.getMsgTime()), "yyyy年MM月dd日 HH:mm"));
			// Every row holds both bubbles and hides one of them, so a recycled row from the other
			// side is reset correctly.
			cv.findViewById(R.id.msgView1).setVisibility(mine ? View.GONE : View.VISIBLE);
			cv.findViewById(R.id.msgView2).setVisibility(mine ? View.VISIBLE : View.GONE);
			((TextView) cv.findViewById(mine ? R.id.msgContentView2 : R.id.msgContentView1)).setText(message.getBody().getMessage());
			// Own messages use the signed-in user's avatar from the application; the peer's
			// messages use mAvatar.
			String avatar = mine ? ApplicationUtil.getBaseApplication(getActivity()).getAvatar() : mAvatar;
			// No image load starts when the avatar key is empty.
			if (!Utils.isEmpty(avatar)) {
				ApplicationUtil.getImageFetcher(getActivity()).loadImage(UrlConstant.newInstance().getPicUrl(avatar),
						(ImageView) cv.findViewById(mine ? R.id.msgAvatarView2 : R.id.msgAvatarView1));
			}
			return cv;
		}
	}
}
