/*
 * Chat list adapter: messages are appended in order, and one typing placeholder may sit at the
 * end. setFriendTyping adds or removes that placeholder, and addMessage removes it before
 * appending so no stale indicator is left behind. getView picks my bubble, the friend bubble or
 * the typing bubble from each message's sender value.
 */
package com.telvadex.chinesechess.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvadex.chinesechess.R;
import com.telvadex.chinesechess.objects.ChatMessage;
import com.telvadex.chinesechess.utils.MyFont;

import java.util.ArrayList;

public class AdapterChat extends BaseAdapter {

	private Context mContext;
	/**
	 * Held in display order. Because of the methods below, there is at most one FROM_TYPING entry,
	 * and it is always the last element.
	 */
	private ArrayList<ChatMessage> listMessage = new ArrayList<ChatMessage>();

	public AdapterChat(Context mContext) {
		this.mContext = mContext;

	}

	/**
	 * true adds the placeholder unless the last item already is one, and false removes it; the
	 * list is redrawn either way.
	 */
	public void setFriendTyping(boolean isTyping) {
		if (isTyping) {
			if (!checkIsTyping()) {
				ChatMessage chatMessage = new ChatMessage();
				chatMessage.setFrom(ChatMessage.FROM_TYPING);
				// The text is only spaces; what the user sees is the friend_typing background
				// applied in getView.
				chatMessage.setMessage("            ");
				listMessage.add(chatMessage);
			}
		} else {
			removeTyping();
		}
		notifyDataSetChanged();

	}

	/**
	 * Checks only the last element, which is enough because the placeholder is always kept last.
	 */
	private boolean checkIsTyping() {
		int size = listMessage.size();
		if (size > 0) {
			ChatMessage chatMessage = listMessage.get(size - 1);
			if (chatMessage != null
					&& chatMessage.getFrom() == ChatMessage.FROM_TYPING) {
				return true;
			}

		}
		return false;
	}

	private void removeTyping() {
		int size = listMessage.size();
		if (size > 0) {
			ChatMessage chatMessage = listMessage.get(size - 1);
			if (chatMessage != null
					&& chatMessage.getFrom() == ChatMessage.FROM_TYPING) {
				listMessage.remove(size - 1);
			}

		}
	}

	public void addMessage(ChatMessage mess) {
		// Dropping the placeholder first keeps it out of the middle of the conversation; it comes
		// back only on the next setFriendTyping(true).
		removeTyping();
		listMessage.add(mess);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listMessage.size();
	}

	@Override
	public Object getItem(int position) {
		return listMessage.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.items_chat_layout, parent, false);
			viewHolder = new ViewHolder(mContext, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ChatMessage mess = listMessage.get(position);
		if (mess.getFrom() == ChatMessage.FROM_ME) {

			viewHolder.tvFriendChat.setVisibility(View.GONE);
			viewHolder.tvMyChat.setVisibility(View.VISIBLE);
			viewHolder.tvMyChat.setText(mess.getMessage());
		} else if (mess.getFrom() == ChatMessage.FROM_FRIEND) {

			viewHolder.tvFriendChat.setVisibility(View.VISIBLE);
			viewHolder.tvMyChat.setVisibility(View.GONE);
			// The background is reset for friend rows because a recycled row may still carry the
			// typing background.
			viewHolder.tvFriendChat
					.setBackgroundResource(R.drawable.friend_chat);
			viewHolder.tvFriendChat.setText(mess.getMessage());
		} else {
			// Any sender value other than me or friend, FROM_TYPING included, is drawn on the
			// friend side with the typing background.
			viewHolder.tvFriendChat.setVisibility(View.VISIBLE);
			viewHolder.tvMyChat.setVisibility(View.GONE);
			viewHolder.tvFriendChat.setBackgroundResource(R.drawable.friend_typing);
			viewHolder.tvFriendChat.setText(mess.getMessage());
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tvMyChat;
		TextView tvFriendChat;

		public ViewHolder(Context mContext, View view) {
			tvMyChat = (TextView) view
					.findViewById(R.id.items_chat_layout_my_chat);
			tvFriendChat = (TextView) view
					.findViewById(R.id.items_chat_layout_friend_chat);
			MyFont.changeFontHeveticaNeueRegular(mContext, tvMyChat);
			MyFont.changeFontHeveticaNeueRegular(mContext, tvFriendChat);
		}

	}

}
