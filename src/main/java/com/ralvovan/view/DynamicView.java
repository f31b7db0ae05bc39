/*
 * Shows one Notice as a row. setData stores the notice, and refreshView picks a layout by the
 * notice's type. Each layout re-inflates dynamic_item_view into this view, looks up the child
 * views again, then shows or hides the mood, tip, time, question, answer and follow parts. Clicks
 * on the question or answer open the question detail, on the mood tag the mood detail, and on the
 * name the user's profile.
 */
package com.ralvovan.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvovan.QuestionDetailActivity;
import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.entity.Answer;
import com.ralvovan.entity.Notice;
import com.ralvovan.entity.Question;
import com.ralvovan.mood.MoodDetailActivity;
import com.ralvovan.interaction.UserProfileNavigator;
import com.ralvovan.util.CommonUtils;

public class DynamicView extends LinearLayout implements View.OnClickListener {

    /**
     * These child views are looked up again after every inflation. They stay null until setData
     * gives a non-null notice whose type refreshView handles.
     */
    private TextView moodText = null;
    private TextView tipText = null;
    private TextView timeText = null;
    private TextView answerText = null;
    private TextView agreeNumberText = null;
    private TextView questionText = null;
    private TextView nameText = null;
    private TextView followTipText = null;
    private TextView moodTagText = null;

    protected int type = -1;

    /**
     * The notice being shown; null hides the whole view.
     */
    private Notice data = null;

    public DynamicView(Context context) {
        super(context);
    }

    public DynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void refreshView() {

        // A null notice hides the row without inflating anything. An unhandled type makes the row
        // visible but keeps whatever was inflated before.
        if (null == data) {
            setVisibility(View.GONE);
        } else {

            setVisibility(View.VISIBLE);

            // Types map onto four layouts: 2, 7 and 9 show only the question; 1, 3, 4, 5, 6 and 10
            // show question and answer; 8 shows the follow row; 11 and 12 show the mood.
            switch (data.getType()) {
                case 1:
                    showCommonView();
                    break;
                case 2:
                    showQuestionAndAnswerHidden();
                    break;
                case 3:
                    showAnswerAndQuestion();
                    break;
                case 4:
                    showAnswerOnly();
                    break;
                case 5:
                    showAnswerType();
                    break;
                case 6:
                    showAnswerTypeTwo();
                    break;
                case 7:
                    showQuestionOnly();
                    break;
                case 8:
                    showFollowView();
                    break;
                case 9:
                    showQuestionOnly();
                    break;
                case 10:
                    showAnswerOnly();
                    break;
                case 11:
                case 12:
                    showMoodView();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 填充view
     */
    private void inflateItemView() {
        // Removing the old children first keeps repeated setData calls from stacking several
        // copies of the item layout inside this view.
        this.removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.dynamic_item_view,
                this);

        moodText = (TextView) findViewById(R.id.text_view_mood);
        tipText = (TextView) findViewById(R.id.tip_text_view);

        timeText = (TextView) findViewById(R.id.tv_time);
        questionText = (TextView) findViewById(R.id.question_text_view);
        answerText = (TextView) findViewById(R.id.answer_text_view);
        agreeNumberText = (TextView) findViewById(R.id.anwser_agree_number_text_view);
        nameText = (TextView) findViewById(R.id.name_text_view);
        followTipText = (TextView) findViewById(R.id.follow_tip_text_view);
        moodTagText = (TextView) findViewById(R.id.tv_mood);
        // The time is filled in for every layout from data.getTime(), even the follow layout,
        // which then hides it.
        timeText.setText(CommonUtils.formatTimeAgo(data.getTime()));

        bindClickListeners();
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        // Only these four views react to clicks, and every click lands in onClick.
        questionText.setOnClickListener(this);
        answerText.setOnClickListener(this);
        nameText.setOnClickListener(this);
        moodTagText.setOnClickListener(this);
    }

    /**
     * 关注布局
     */
    private void showFollowView() {
        inflateItemView();

        // The follow layout hides everything but the follow row, whose name and message are filled
        // only when the notice has a user.
        moodText.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
        moodTagText.setVisibility(View.GONE);

        tipText.setText("");
        questionText.setVisibility(View.GONE);
        questionText.setText("");

        findViewById(R.id.answer_linear_layout).setVisibility(View.GONE);
        answerText.setText("");
        agreeNumberText.setText("");

        if (null != data.getUser()) {
            findViewById(R.id.follow_linear_layout).setVisibility(View.VISIBLE);
            followTipText.setText(data.getMessage());
            nameText.setText(data.getUser().getDisplayName());
        } else {
            findViewById(R.id.follow_linear_layout).setVisibility(View.GONE);
            nameText.setText("");
        }
    }

    /**
     * 问题布局
     */
    private void showQuestionOnly() {
        showQuestionAndAnswerHidden();
    }

    /**
     * 回答布局
     */
    private void showAnswerOnly() {
        showAnswerAndQuestion();
    }

    /**
     * 回复问题布局
     */
    private void showAnswerAndQuestion() {
        inflateItemView();

        moodText.setVisibility(View.GONE);
        tipText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        moodTagText.setVisibility(View.GONE);

        tipText.setText(data.getMessage());

        // The question title is shown only when the question exists and hasNoAnalysis() returns
        // false; otherwise the view is hidden and emptied.
        if (data.getQuestion() == null || data.getQuestion().hasNoAnalysis()) {
            questionText.setVisibility(View.GONE);
            questionText.setText("");
        } else {
            questionText.setVisibility(View.VISIBLE);
            questionText.setText(data.getQuestion().getTitle());
        }

        // The answer follows the same rule using hasMissingFields(). Only the else branch makes
        // answer_linear_layout visible, so a skipped answer leaves that block as the item layout
        // defines it.
        if (data.getAnswer() == null || data.getAnswer().hasMissingFields()) {
            answerText.setVisibility(View.GONE);
            agreeNumberText.setVisibility(View.GONE);
            answerText.setText("");
            agreeNumberText.setText("");
        } else {
            findViewById(R.id.answer_linear_layout).setVisibility(View.VISIBLE);
            answerText.setVisibility(View.VISIBLE);
            agreeNumberText.setVisibility(View.VISIBLE);
            answerText.setText(data.getAnswer().getContent());
            agreeNumberText.setText(data.getAnswer().getAgreeCount());
        }
        findViewById(R.id.follow_linear_layout).setVisibility(View.GONE);
        nameText.setText("");
    }

    /**
     * 提问布局
     */
    private void showQuestionAndAnswerHidden() {
        inflateItemView();

        moodText.setVisibility(View.GONE);
        tipText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        moodTagText.setVisibility(View.GONE);

        tipText.setText(data.getMessage());
        if (data.getQuestion() == null || data.getQuestion().hasNoAnalysis()) {
            questionText.setVisibility(View.GONE);
            questionText.setText("");
        } else {
            questionText.setVisibility(View.VISIBLE);
            questionText.setText(data.getQuestion().getTitle());
        }

        // Unlike showAnswerAndQuestion, this layout hides the whole answer block whatever answer
        // the notice holds.
        answerText.setVisibility(View.GONE);
        findViewById(R.id.answer_linear_layout).setVisibility(View.GONE);
        agreeNumberText.setVisibility(View.GONE);
        answerText.setText("");
        agreeNumberText.setText("");
        findViewById(R.id.follow_linear_layout).setVisibility(View.GONE);
        nameText.setText("");
    }

    private void showCommonView() {
        showAnswerAndQuestion();
    }

    private void showAnswerType() {
        showAnswerAndQuestion();
    }

    private void showAnswerTypeTwo() {
        showAnswerAndQuestion();
    }

    /**
     * 心情布局
     */
    private void showMoodView() {
        inflateItemView();

        // The mood layout shows mood text, tip, time and mood tag. Only the tag and tip get text
        // here, so moodText shows whatever the item layout gives it.
        moodText.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        moodTagText.setVisibility(View.VISIBLE);

        tipText.setText(data.getMessage());

        questionText.setVisibility(View.GONE);
        questionText.setText("");

        answerText.setVisibility(View.GONE);
        agreeNumberText.setVisibility(View.GONE);
        answerText.setText("");
        agreeNumberText.setText("");

        findViewById(R.id.follow_linear_layout).setVisibility(View.GONE);
        nameText.setText("");

        // getMood() must be non-null for types 11 and 12, since its content is read without a
        // check.
        moodTagText.setText(data.getMood().getContent());
    }

    @Override
    public void onClick(View v) {
        // Question and answer clicks share one target, the question detail.
        switch (v.getId()) {
            case R.id.question_text_view:
            case R.id.answer_text_view:
                openQuestionDetail();
                break;

            case R.id.tv_mood:
                // The mood detail and the question detail start from App's top activity.
                // openUserProfile instead casts this view's own context to Activity, so the view
                // must be created with an Activity context.
                MoodDetailActivity.start(App.getInstance().getTopActivity(), data
                        .getMood().getId());
                break;

            case R.id.name_text_view:
                openUserProfile();
                break;

            default:
                break;
        }
    }

    private void openUserProfile() {
        UserProfileNavigator navigator = new UserProfileNavigator(
                (Activity) getContext(),
                data.getUser());
        navigator.gotoUserInfo();
    }

    private void openQuestionDetail() {
        // The answer may be null; then a null answer id is passed along with the question.
        Question question = data.getQuestion();
        Answer answer = data.getAnswer();
        QuestionDetailActivity.start(App.getInstance()
                .getTopActivity(), question, answer != null ? answer
                .getId() : null);
    }

    /**
     * Stores the notice and rebuilds the row at once; passing null hides the row.
     */
    public void setData(Notice note) {
        this.data = note;
        refreshView();
    }

    /**
     * Changes the stored notice's type without rebuilding the row, so the new type takes effect
     * only at the next refreshView. A notice must already be set.
     */
    public void setType(int type) {
        this.data.setType(type);
    }

}
