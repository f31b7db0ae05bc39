/*
 * Builds one pull-to-refresh list row per CommentInfo, showing the commenter's avatar, name,
 * signature and comment text. A new row is inflated once, and its child views are looked up and
 * stored in a holder set as the row's tag. When the list hands the row back as convertView, the
 * holder is read from the tag instead of searching the views again.
 */
package com.ralvovan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.entity.CommentInfo;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.List;

/**
 * @ClassName:AnswerCommentAdapter
 * @Description:评论适配器
 */
public class AnswerCommentAdapter extends PullLayoutAdapter {

    /**
     * The list goes to PullLayoutAdapter, which serves getItem, so every element must be a
     * CommentInfo or the cast in getView fails.
     */
    public AnswerCommentAdapter(List list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AnswerCommentViewHolder holder;

        CommentInfo commentInfo = (CommentInfo) getItem(position);

        if (null == convertView) {

            convertView = View.inflate(context,
                    R.layout.list_item_answer_comment, null);

            holder = new AnswerCommentViewHolder();

            holder.headImage = (ImageView) convertView
                    .findViewById(R.id.iv_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.signatureText = (TextView) convertView
                    .findViewById(R.id.tv_signature);
            holder.commentText = (TextView) convertView
                    .findViewById(R.id.tv_comment);

            // The tag is the only link back to the cached views, and the else branch depends on it
            // being this holder type.
            convertView.setTag(holder);
        } else {
            holder = (AnswerCommentViewHolder) convertView.getTag();
        }

        // 加载头像图片
        ImageLoaderHelper.getInstance().display(commentInfo.avatarFile, holder.headImage);

        // All three texts are set on every call, reused rows included, so nothing from the comment
        // a row showed before stays visible.
        holder.nameText.setText(commentInfo.criticName);
        holder.signatureText.setText(commentInfo.signature);
        holder.commentText.setText(commentInfo.content);

        return convertView;
    }

    /**
     * 评论列表中一条评论的UI
     */
    class AnswerCommentViewHolder {

        ImageView headImage = null;
        TextView nameText = null;
        TextView signatureText = null;
        TextView commentText = null;
    }

}
