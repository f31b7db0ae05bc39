/*
 * Binds each Mood in the list to a feed row. The row shows the author's avatar, name and motto,
 * the text and time, an agree button and, when there are replies, a nested comment list. Views are
 * looked up once per inflated row and kept in a MoodHolder tag for reuse. Clicks on the avatar,
 * agree button and row go to small listener objects built fresh on every bind, each holding the
 * row's Mood. The agree listener refreshes this adapter when it is done.
 */
package com.ralvovan.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.Mood;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.pulllayout.BaseListAdapter;
import com.ralvovan.view.SListView;

import java.util.ArrayList;

/**
 *
 * 吐槽adapter
 */
public class MoodAdapter extends BaseListAdapter {

	public MoodAdapter(ArrayList items) {
		super(items);
	}
	
	public static class MoodHolder{
		public View iconView = null;
		
		public ImageView logoView = null;// 头像
		
		public TextView nameView = null;// 用户名
		
		public TextView signatureView = null;// 签名
		
		public TextView contentView = null;// 吐槽内容
		
		public TextView timeView = null;// 发布时间
		
		public TextView agreeCountView = null;// 赞同数
		
		public TextView commentCountView = null;// 评论数目
		
		public SListView commentListView = null;// 评论列表
		
		public View footerView = null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		// The top activity from App is handed to the avatar listener as the Context used to open
		// the author's profile.
		BaseActivity activity = App.getInstance().getTopActivity();
		MoodHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_mood_all, null);

			holder = new MoodHolder();
			holder.iconView = convertView.findViewById(R.id.iv);
			holder.logoView = (ImageView) convertView.findViewById(R.id.logo);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.signatureView = (TextView) convertView.findViewById(R.id.tv_signature);
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.agreeCountView = (TextView) convertView.findViewById(R.id.tv_agreecount);
			holder.commentCountView = (TextView) convertView.findViewById(R.id.tv_comment_count);
			holder.commentListView = (SListView) convertView.findViewById(R.id.lv_content);			
			
			// 评论较多时显示的“更多”footer
			holder.footerView = View.inflate(context, R.layout.layout_footer_mood_comment_more, null);

			// The footer is inflated once per row view and kept in the holder, so removeFooterView
			// on a later bind finds the same instance it added.
			convertView.setTag(holder);
		} else {
			holder = (MoodHolder) convertView.getTag();
		}
		
		if(position == 0){
			holder.iconView.setVisibility(View.GONE);
		}else{
			holder.iconView.setVisibility(View.GONE);
		}

		
		// 设置数据
		Mood mood = (Mood)this.getItem(position);
		convertView.setVisibility(View.VISIBLE);
		// Author fields and the avatar listener are set only when the mood has a user.
		if (mood.getUser() != null) {
			holder.nameView.setText(mood.getUser().getDisplayName());
			String avatarUrl = mood.getUser().getAvatarUrl();
			ImageLoaderHelper.getInstance().display(avatarUrl, holder.logoView);
			holder.signatureView.setText(mood.getUser().getMotto());
			holder.logoView.setOnClickListener(new MoodAuthorClickListener(this, activity, mood));
		}

		holder.contentView.setText(mood.getContent());
		holder.timeView.setText(mood.getFormattedTime());

		bindAgreeButton(mood, holder.agreeCountView);
		holder.agreeCountView.setOnClickListener(new MoodAgreeClickListener(this, mood));
		// With no replies the nested list is hidden, and the count view shows the plain label
		// instead of a number.
		if (mood.getReplyCount() == 0) {
			holder.commentListView.setVisibility(View.GONE);
			holder.commentCountView.setText("评论");
		} else {
			holder.commentListView.setVisibility(View.VISIBLE);
			holder.commentCountView.setText(String.valueOf(mood.getReplyCount()));
			
			// A new comment adapter is built on every bind from the mood's own comment list.
			MoodCommentAdapter adapter = new MoodCommentAdapter(mood.getComments(), R.layout.list_item_mood_comment);
			holder.commentListView.setAdapter(adapter);
			holder.commentListView.removeFooterView(holder.footerView);// 先删除，避免重复getView时重复添加footer
			// Example: 2 replies show the list without the footer, while 3 or more also add the
			// "more" footer.
			if(mood.getReplyCount() >= 3){
				holder.commentListView.addFooterView(holder.footerView);// 评论较多时显示更多
			}
		}
		// The whole row is clickable as well, through a listener tied to this mood.
		convertView.setOnClickListener(new MoodItemClickListener(this, mood));

		return convertView;
	}
	
	 /**
     * Shows the agree count (or a default label) and the icon matching
     * whether the mood is already agreed.
     */
	private void bindAgreeButton(Mood mood, TextView button) {
		// An empty count and "0" both show the agree label, so this button does not display a bare
		// zero.
		if (TextUtils.isEmpty(mood.getAgreeCount()) || "0".equals(mood.getAgreeCount())) {
			button.setText("赞同");
		} else {
			button.setText(mood.getAgreeCount());
		}
		Drawable agreeImg;
		if (mood.isAgreed()) {
			agreeImg = context.getResources().getDrawable(R.drawable.icon_no_agree);
		} else {
			agreeImg = context.getResources().getDrawable(R.drawable.icon_agree);
		}
		// setCompoundDrawables draws with the bounds already on the drawable, so they are set to
		// its minimum size first.
		if (agreeImg != null) {
			agreeImg.setBounds(0, 0, agreeImg.getMinimumWidth(), agreeImg.getMinimumHeight());
		}
		button.setCompoundDrawables(agreeImg, null, null, null);
	}
}
