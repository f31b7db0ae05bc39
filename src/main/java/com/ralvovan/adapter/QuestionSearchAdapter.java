/*
 * Renders question search results, each row showing the title and the answer and follow labels
 * supplied by Question. Row views are cached in a holder stored on the row's tag.
 */
package com.ralvovan.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.entity.Question;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.List;

/**
 * @ClassName:QuestionSearchAdapter
 * @Description:搜索问题列表适配器
 */
public class QuestionSearchAdapter extends PullLayoutAdapter {

    public QuestionSearchAdapter(List list) {
        super(list);
    }

    /**
     * A field rather than a local variable, overwritten on every getView call, so it only points
     * at the row just bound.
     */
    private QuestionViewHolder holder;

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.search_content_question_items, null);

            holder = new QuestionViewHolder();
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.search_content_title);
            holder.answerLabel = (TextView) convertView
                    .findViewById(R.id.label_answer);
            holder.followLabel = (TextView) convertView
                    .findViewById(R.id.label_follow);

            convertView.setTag(holder);

        } else {
            holder = (QuestionViewHolder) convertView.getTag();

        }

        // Every item must be a Question, and all three texts are set on each call so reused rows
        // do not keep old values.
        Question question = (Question) getItem(position);

        // 标题
        holder.titleText.setText(question.getTitle());

        // 回答标签
        holder.answerLabel.setText(question.getAnswerLabel());

        // 关注标签
        holder.followLabel.setText(question.getFollowLabel());

        return convertView;
    }

    /**
     * Caches the title view and the two label views of one search row.
     */
    class QuestionViewHolder {

        public TextView titleText;
        public TextView answerLabel;
        public TextView followLabel;
    }
}
