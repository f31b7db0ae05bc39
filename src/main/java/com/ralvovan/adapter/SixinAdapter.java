/*
 * Lists private-message conversations, each backed by a raw HashMap rather than a typed entity.
 * CommonUtils.getString reads the keys "user_name", "last_message" and "avatar_file" for the name,
 * the last message and the avatar URL. Rows reuse a holder stored in the tag.
 */
package com.ralvovan.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SixinAdapter extends PullLayoutAdapter {

	public SixinAdapter(ArrayList list) {
		super(list);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int i, View convertView, ViewGroup parent) {

		final SixinViewHolder holder;

		if (null == convertView) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_sixin_items, null);

			holder = new SixinViewHolder();
			holder.avatarImage = (ImageView) convertView
					.findViewById(R.id.search_user_head);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.sixin_name);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.sixin_content);

			convertView.setTag(holder);

		} else {
			holder = (SixinViewHolder) convertView.getTag();

		}

		// All three fields are set on every bind, so reused rows show only the current
		// conversation.
		HashMap item = (HashMap) getItem(i);
		holder.nameText.setText(CommonUtils.getString(item, "user_name"));
		holder.contentText.setText(CommonUtils.getString(item, "last_message"));

		String avatarUrl = CommonUtils.getString(item, "avatar_file");

		// 加载头像图片
		ImageLoaderHelper.getInstance().display(avatarUrl, holder.avatarImage);

		return convertView;
	}

	/**
	 * Caches the avatar, name and last-message views of one conversation row.
	 */
	class SixinViewHolder {

		public ImageView avatarImage;
		public TextView nameText;
		public TextView contentText;
	}
}
