/*
 * Dispatches result codes for QuestionDetailActivity: it redraws a countdown, reports login and
 * request errors, applies follow and report results, and finishes question loading. Every case
 * except 20 also hides the loading indicator.
 */
package com.ralvovan;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.util.CommonUtils;

import java.util.HashMap;

class QuestionDetailHandler extends Handler {
    final QuestionDetailActivity activity;

    QuestionDetailHandler(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 20 only redraws the countdown text and leaves the loading indicator alone.
            case 20:
                activity.updateCountdownText();
                break;
            case 195:
            case 196:
                activity.hideLoading();
                String message = msg.getData().getString("errorMessage");
                activity.showToast(message);
                activity.gotoLogin();
                break;
            case 200:
            case 201:
            case 202:
                activity.hideLoading();
                String errorMessage = msg.getData().getString("errorMessage");
                activity.showToast(errorMessage);
                // Unlike ModifyQuestionHandler, errors here go to a toast rather than a dialog,
                // and the pull-to-refresh gesture is also ended.
                activity.refreshLayout.refreshFinish(1);
                break;
            case 210:
                // The follow result sits in the activity's followResponse map, and its type
                // decides the new focus status. A type other than remove or add leaves the status
                // as it was, while the count is still replaced.
                HashMap map = CommonUtils.getMap(activity.followResponse, "focus_question");
                String status = CommonUtils.getString(map, "type");
                String focusCount = CommonUtils.getString(map, "focus_count");
                if ("remove".equals(status)) {
                    activity.showToast("取消关注成功");
                    activity.question.setFocusStatus("0");
                } else if ("add".equals(status)) {
                    activity.showToast("关注成功");
                    activity.question.setFocusStatus("1");
                }
                activity.question.setFocusCount(focusCount);
                activity.bindQuestionInfo();
                activity.hideLoading();
                break;
            case 248:
                activity.hideLoading();
                activity.showToast("举报成功,我们会尽快处理");
                break;
            case 208:
                activity.onQuestionLoaded();
                activity.hideLoading();
                break;
        }
    }
}
