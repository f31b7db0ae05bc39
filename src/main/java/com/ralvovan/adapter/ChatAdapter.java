/*
 * Renders a conversation as one row per ChatInfo, each row holding one text view for each side.
 * The message type picks the side, compared ignoring case: "sender" fills textToMe and "recipient"
 * fills textToOther. The other view is hidden with GONE so it takes no space.
 */
package com.ralvovan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.entity.ChatInfo;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter {

	/**
	 * Kept as a field but replaced on every getView call, so it only ever points at the row being
	 * bound.
	 */
	private ChatViewHolder holder;
	private Context context;
	private ArrayList messages;

	public ChatAdapter(Context context, ArrayList messages) {
		this.context = context;
		this.messages = messages;
	}

	public ArrayList getMessages() {
		return messages;
	}

	@Override
	public int getCount() {
		return null == messages ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the message; callers that need the ChatInfo must go
		// through getMessages.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (null == convertView) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_sixin_chat_items, null);

			holder = new ChatViewHolder();
			holder.textToMe = (TextView) convertView.findViewById(R.id.text_to_me);
			holder.textToOther = (TextView) convertView.findViewById(R.id.text_to_other);

			convertView.setTag(holder);

		} else {
			holder = (ChatViewHolder) convertView.getTag();

		}

		ChatInfo chatInfo = (ChatInfo) messages.get(position);
		// A type matching neither value changes nothing, so a reused row keeps the visibility and
		// text of the message it showed before.
		if ("sender".equalsIgnoreCase(chatInfo.getType())) {
			holder.textToOther.setVisibility(View.GONE);
			holder.textToMe.setVisibility(View.VISIBLE);
			holder.textToMe.setText(chatInfo.getMessage());

		} else if ("recipient".equalsIgnoreCase(chatInfo.getType())) {
			holder.textToMe.setVisibility(View.GONE);
			holder.textToOther.setVisibility(View.VISIBLE);
			holder.textToOther.setText(chatInfo.getMessage());
		}

		return convertView;
	}

	class ChatViewHolder {

		public TextView textToMe;
		public TextView textToOther;
	}
}
