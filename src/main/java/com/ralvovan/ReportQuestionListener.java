/*
 * Dialog click handler that reports the current question. It refuses when the question id is
 * empty; otherwise it posts the id asynchronously, and the result comes back to the activity's
 * mainHandler under code 248.
 */
package com.ralvovan;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;

import java.util.HashMap;

class ReportQuestionListener implements DialogInterface.OnClickListener {
    final QuestionDetailActivity activity;

    ReportQuestionListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (TextUtils.isEmpty(activity.questionId)) {
            activity.showToast("问题不存在");
            return;
        }
        activity.showLoading();
        // A fresh empty map is passed, since case 248 in QuestionDetailHandler only hides loading
        // and shows a toast and reads nothing from it.
        ApiRequest request = new ApiRequest(activity.mainHandler, new HashMap());
        request.setRequestCode(248);
        HashMap params = new HashMap();
        params.put("question_id", activity.questionId);
        ApiClient.postAsync(activity.getApplicationContext(),
                "https://api.studyapp.example/question/api/report_question/",
                params, request);
    }
}
