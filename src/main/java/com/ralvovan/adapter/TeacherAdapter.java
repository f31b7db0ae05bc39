/*
 * Lists teachers from UserInfo items, showing avatar, display name, honor, agree count, view count
 * and answer name. Each row is inflated once and its views are kept in a holder on the row's tag.
 * Avatars load through ImageLoaderHelper.
 */
package com.ralvovan.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.List;

/**
 * @ClassName:TeacherAdapter
 * @Description:老师列表适配器
 */
public class TeacherAdapter extends PullLayoutAdapter {

    /**
     * Every element of the list must be a UserInfo for the cast in getView.
     */
    public TeacherAdapter(List list) {
        super(list);
    }

    /**
     * Kept as a field but reassigned on every getView call, so it only refers to the row just
     * bound.
     */
    private TeacherViewHolder holder;

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.choose_teachers_items, null);

            holder = new TeacherViewHolder();
            holder.headImage = (ImageView) convertView
                    .findViewById(R.id.choose_teacher_head);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.choose_teacher_name);
            holder.honorText = (TextView) convertView
                    .findViewById(R.id.hornor_label);
            holder.zanText = (TextView) convertView.findViewById(R.id.zan_label);
            holder.visitCountText = (TextView) convertView
                    .findViewById(R.id.teacher_visit_number);
            holder.answerNameText = (TextView) convertView
                    .findViewById(R.id.teacher_answer_name);

            convertView.setTag(holder);

        } else {
            holder = (TeacherViewHolder) convertView.getTag();

        }

        // All five texts are set on each bind, so a reused row never keeps an earlier teacher's
        // values.
        UserInfo teacher = (UserInfo) getItem(position);

        holder.nameText.setText(teacher.getDisplayName());
        holder.honorText.setText(teacher.getHonor());
        holder.zanText.setText(teacher.getAgreeCount());
        holder.visitCountText.setText(teacher.getViewsCount());
        holder.answerNameText.setText(teacher.getAnswerName());

        // Only the avatar load sits inside this check.
        if (null != teacher) {
            String avatarUrl = teacher.getAvatarUrl();

            // 加载头像图片
            ImageLoaderHelper.getInstance().display(avatarUrl, holder.headImage);
        }

        return convertView;
    }

    /**
     * Caches the avatar view and five text views of one teacher row.
     */
    class TeacherViewHolder {

        public ImageView headImage;
        public TextView nameText;
        public TextView honorText;
        public TextView zanText;
        public TextView visitCountText;
        public TextView answerNameText;
    }
}
