/*
 * Binds answer records to recycled rows of a pull-to-refresh list, reusing each row's child views
 * through a ViewHolder kept in the row's tag. getView collapses a row to zero size when its answer
 * is null or reports missing fields. Otherwise it fills the author, content, time, agree and
 * comment views. Clicks are handled by user, agree and comment listener objects built from the
 * current answer on every bind, and the agree and comment listeners also receive this adapter.
 */
package com.ralvovan.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.Answer;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.util.LogUtils;

import java.util.ArrayList;

public class AnswerAdapter extends PullLayoutAdapter
{
    public AnswerAdapter(ArrayList dataSet)
    {
        super(dataSet);
    }
    
    /**
     * Caches a row's child views once at inflation so later binds of the same row skip the
     * findViewById lookups.
     */
    public static class ViewHolder
    {
        public ImageView logoImage = null;
        
        public TextView userNameText = null;
        
        public TextView signatureText = null;
        
        public TextView contentText = null;
        
        public TextView timeText = null;
        
        public TextView agreeCountText = null;
        
        public TextView commentCountText = null;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Fetched on each bind so the user click listener gets whichever activity is on top at
        // that moment.
        final BaseActivity activity = App.getInstance().getTopActivity();
        
        ViewHolder holder = null;
        // A null convertView means no recycled row is available; tagging the new row with its
        // holder is what lets the else branch cast getTag() back to ViewHolder.
        if(convertView == null)
        {
            convertView = View.inflate(context, R.layout.answer_list_item, null);
            holder = new ViewHolder();
            holder.logoImage = (ImageView)convertView.findViewById(R.id.logo);
            holder.userNameText = (TextView)convertView.findViewById(R.id.name);
            holder.signatureText = (TextView)convertView.findViewById(R.id.tv_signature);
            holder.contentText = (TextView)convertView.findViewById(R.id.content);
            holder.timeText = (TextView)convertView.findViewById(R.id.tv_time);
            holder.agreeCountText = (TextView)convertView.findViewById(R.id.tv_agreecount);
            holder.commentCountText = (TextView)convertView.findViewById(R.id.tv_comment_count);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        
        final Answer answer = (Answer)getItem(position);
        
        if(answer == null || answer.hasMissingFields())
        {
            // Missing or hidden answers collapse to an empty row
            convertView.setVisibility(View.GONE);
            // Zero width and height are set along with GONE so the collapsed row takes no space in
            // the list.
            convertView.setLayoutParams(new AbsListView.LayoutParams(0, 0));
        }
        else
        {
            LogUtils.log("#####", position);
            convertView.setVisibility(View.VISIBLE);
            // A recycled row may arrive collapsed from an earlier bind, so visibility and
            // full-width, content-height params are restored on every bind.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            
            // Author name, avatar, motto and the user click listener are set only when the answer
            // has a user.
            if(answer.getUser() != null)
            {
                holder.userNameText.setText(answer.getUser().getDisplayName());
                String url = answer.getUser().getAvatarUrl();
                ImageLoaderHelper.getInstance().display(url, holder.logoImage);
                holder.signatureText.setText(answer.getUser().getMotto());
                
                UserClickListener userClickListener = new UserClickListener(activity, answer);
                holder.logoImage.setOnClickListener(userClickListener);
                holder.userNameText.setOnClickListener(userClickListener);
            }
            
            holder.contentText.setText(answer.getContent());
            holder.timeText.setText(answer.getTime());
            
            // An empty or "0" count shows the fixed label instead of a number; for example "12" is
            // shown as 12, while "0" shows the label.
            if(TextUtils.isEmpty(answer.getAgreeCount()) || "0".equals(answer.getAgreeCount()))
            {
                holder.agreeCountText.setText("赞同");
            }
            else
            {
                holder.agreeCountText.setText(answer.getAgreeCount());
            }
            
            Drawable drawable = null;
            // An agreed answer gets icon_no_agree and any other gets icon_agree, shown to the left
            // of the count.
            if(answer.isAgreed())
            {
                drawable = context.getResources().getDrawable(R.drawable.icon_no_agree);
            }
            else
            {
                drawable = context.getResources().getDrawable(R.drawable.icon_agree);
            }
            if(drawable != null)
            {
                // setCompoundDrawables draws with the bounds already set on the drawable, so they
                // are set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            holder.agreeCountText.setCompoundDrawables(drawable, null, null, null);
            // Listeners are rebuilt on every bind so a recycled row never acts on the answer it
            // showed before.
            holder.agreeCountText.setOnClickListener(new AgreeClickListener(this, answer));
            
            // Only the exact string "0" is replaced by the label; any other value, including an
            // empty one, is shown as it is.
            if("0".equals(answer.getCommentCount()))
            {
                holder.commentCountText.setText("评论");
            }
            else
            {
                holder.commentCountText.setText(answer.getCommentCount());
            }
            
            holder.commentCountText.setOnClickListener(new CommentClickListener(this, answer));
        }
        return convertView;
    }
}
