/*
 * Lets the user write a new answer to a question or edit an existing one, then posts it to the
 * server. onCreate binds views, attaches listeners, reads the intent extras into fields and
 * creates the handler. The extras decide the mode: non-empty starting content means an existing
 * answer, and onClick then picks the update endpoint over the save endpoint. Both post methods
 * report back through mainHandler, so they depend on initHandler having run.
 */
package com.ralvovan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvovan.storage.UserSession;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.login.UserLoginActivity;

import java.util.HashMap;

public class ModifyAnswerActivity extends BaseActivity {

    TextView submitButton = null;
    private TextView titleView = null;
    EditText answerEdit = null;

    private String questionId = null;
    private String answerId = null;
    private String content = null;
    private String attachAccessKey = null;
    /**
     * Set once in readIntentExtras and read in onClick to choose between updating and creating.
     */
    private boolean hasExistingAnswer = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_my_answer);
        // Views must be bound before readIntentExtras, which writes into titleView and answerEdit.
        initViews();
        initListeners();
        readIntentExtras();
        // mainHandler is only read once a submit click posts a request, so creating it last still
        // comes before any use.
        initHandler();
    }

    public void initListeners() {
        findViewById(R.id.view_back).setOnClickListener(this);
        submitButton.setOnClickListener(this);

        answerEdit.addTextChangedListener(new AnswerTextWatcher(this));
    }

    public void initViews() {
        submitButton = (TextView) findViewById(R.id.text_view_submit);
        titleView = (TextView) findViewById(R.id.text_view_title);

        answerEdit = (EditText) findViewById(R.id.modify_answer_edit_text);
        setFocusedEditText(answerEdit);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mainHandler = new AnswerHandler(this);
    }

    private void readIntentExtras() {
        questionId = getIntent().getExtras().getString("question_id");
        answerId = getIntent().getExtras().getString("answer_id");
        content = getIntent().getExtras().getString("content");
        // For example, content "abc" sets true and a submit goes to postAnswerUpdate; null or ""
        // sets false and a submit goes to postNewAnswer.
        hasExistingAnswer = !TextUtils.isEmpty(content);
        titleView.setText(getIntent().getExtras().getString("title"));

        attachAccessKey = getIntent().getExtras().getString("attach_access_key");

        // Prefills the editor so an existing answer is edited in place.
        answerEdit.setText(content);
    }

    private void postNewAnswer() {
        showLoading();

        HashMap<String, String> urlParams = new HashMap<String, String>();
        ApiRequest apiRequest = new ApiRequest(mainHandler, urlParams);
        // Request code 209 marks a new-answer reply for the handler; the update path uses 212.
        apiRequest.setRequestCode(209);

        HashMap<String, String> data = new HashMap<String, String>();
        data.put("question_id", questionId);
        data.put("answer_content", answerEdit.getText()
                .toString());

        // The attachment key is only sent when the intent supplied one.
        if (attachAccessKey != null) {
            data.put("attach_access_key", attachAccessKey);
        }

        ApiClient.postAsync(getApplicationContext(), "http://api.app-server.example/question/api/save_answer/",
                data, apiRequest);
    }

    private void postAnswerUpdate() {
        showLoading();

        HashMap<String, String> urlParams = new HashMap<String, String>();
        ApiRequest apiRequest = new ApiRequest(mainHandler, urlParams);
        apiRequest.setRequestCode(212);

        HashMap<String, String> data = new HashMap<String, String>();
        data.put("answer_id", answerId);
        data.put("answer_content", answerEdit.getText()
                .toString());

        if (attachAccessKey != null) {
            data.put("attach_access_key", attachAccessKey);
        }

        ApiClient.postAsync(getApplicationContext(), "http://api.app-server.example/question/api/update_answer/",
                data, apiRequest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_view_submit:
                // A signed-out user is sent to the login screen and nothing is posted.
                if (UserSession.isLoggedIn()) {
                    // The text is not trimmed here, so an answer made only of spaces still counts
                    // as non-empty.
                    if (answerEdit.getText()
                            .toString()
                            .length() > 0) {
                        if (hasExistingAnswer) {
                            postAnswerUpdate();
                        } else {
                            postNewAnswer();
                        }
                    } else {
                        showToast("不能提交空答案");
                    }
                } else {
                    startActivity(new Intent(this, UserLoginActivity.class));
                }
                break;
            case R.id.view_back:
                finish();
                break;
            default:
                break;
        }
    }
}
