/*
 * Lists chat conversations with the newest first, and opens a chat when one is tapped. onResume
 * copies every conversation from EMChatManager into mList and sorts the copy by the time of each
 * conversation's last message, descending. HistoryAdapter draws rows from mList by position, and
 * onItemClick reads the same list by position, so rows and clicks stay aligned after each refresh.
 * Display names come from getNick, which prefers the nickname in the local contact list.
 */
package com.easemob.chat.ac;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caltavik.framework.util.Utils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.domain.User;
import com.evvilio.MyBaseFragment;
import com.evvilio.R;
import com.evvilio.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 会话列表，最新的在前；点击进入与该用户的聊天
 */
public class ChatAllHistoryFragment extends MyBaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Replaced with a freshly sorted copy on each onResume; the adapter and the click handler both
	 * index into it.
	 */
	private List<EMConversation> mList = new ArrayList<EMConversation>();
	private BaseAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_chat_all_history, container, false);
		ListView listView = (ListView) rootView.findViewById(R.id.chat_history_list_view);
		listView.setEmptyView(rootView.findViewById(R.id.empty_view));
		mAdapter = new HistoryAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The values are copied into a new list, so sorting changes only this list and not the
		// manager's map.
		mList = new ArrayList<EMConversation>(EMChatManager.getInstance().getAllConversations().values());
		Collections.sort(mList, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation c1, EMConversation c2) {
				// Subtracting c1 from c2 puts the larger timestamp first. For example, c1 at 100
				// and c2 at 200 give d = 100, so c1 sorts after c2.
				long d = c2.getLastMessage().getMsgTime() - c1.getLastMessage().getMsgTime();
				// Reduces the long difference to 1, -1 or 0 instead of casting it to int, which
				// could flip the sign for large gaps.
				return d > 0 ? 1 : (d < 0 ? -1 : 0);
			}
		});
		// Redraws the rows from the new list.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 本机好友列表中有昵称时用昵称，否则用环信id
	 */
	private String getNick(String username) {
		// The contact map can be null; that case, a missing entry and an empty nickname all fall
		// back to the raw username.
		Map<String, User> contacts = ApplicationUtil.getBaseApplication(getActivity()).getContactList();
		User user = contacts == null ? null : contacts.get(username);
		return user == null || Utils.isEmpty(user.getNick()) ? username : user.getNick();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String username = mList.get(position).getUserName();
		ChatActivity.startAc(getActivity(), username, null, getNick(username));
	}

	private class HistoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			if (cv == null) {
				cv = LayoutInflater.from(getActivity()).inflate(R.layout.msg_item, parent, false);
			}
			EMConversation conversation = mList.get(position);
			((TextView) cv.findViewById(R.id.nameView)).setText(getNick(conversation.getUserName()));
			((TextView) cv.findViewById(R.id.contentView)).setText(conversation.getLastMessage().getBody().getMessage());
			// 今天的消息只显示时间，之前的显示日期
			Date date = new Date(conversation.getLastMessage().getMsgTime());
			// Both dates are formatted the same way, so equal strings mean the same calendar day.
			// A message sent today at 2 pm shows "14:00"; an older one shows its yyyy-MM-dd day.
			String day = Utils.dateToString(date, "yyyy-MM-dd");
			((TextView) cv.findViewById(R.id.timeView)).setText(day.equals(Utils.dateToString(new Date(), "yyyy-MM-dd"))
					? Utils.dateToString(date, "HH:mm") : day);
			TextView cntView = (TextView) cv.findViewById(R.id.newMsgCntView);
			int unread = conversation.getUnreadMsgCount();
			cntView.setText(String.valueOf(unread));
			// The unread badge is hidden rather than showing 0, and it is set on every bind so a
			// recycled row never keeps another row's state.
			cntView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			return cv;
		}
	}
}
