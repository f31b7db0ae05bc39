/*
 * Edits the title of a question passed in as a parcelable and posts the change to the server.
 * onCreate binds the views, which reuse the answer-editing layout, and attaches listeners. It then
 * reads the question extra, shows its title in the editor and creates the handler. A submit click
 * posts the trimmed text with the question id. Every finish, including the back button, returns
 * RESULT_OK to the caller.
 */
package com.ralvovan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.Question;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;

import java.util.HashMap;

public class ModifyQuestionActivity extends BaseActivity {

    private TextView titleView = null;
    EditText questionEdit = null;
    TextView submitButton = null;

    private Question question = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_my_answer);
        initViews();
        initListeners();

        // The "question_entity" extra must be present, because bindQuestion and submitQuestionEdit
        // read from this object.
        question = (Question) getIntent().getExtras()
                .getParcelable("question_entity");

        bindQuestion();

        initHandler();
    }

    public void initListeners() {
        submitButton.setOnClickListener(this);
        findViewById(R.id.view_back).setOnClickListener(this);
        questionEdit.addTextChangedListener(new QuestionTextWatcher(this));
    }

    public void initViews() {
        titleView = (TextView) findViewById(R.id.text_view_title);
        questionEdit = (EditText) findViewById(R.id.modify_answer_edit_text);
        submitButton = (TextView) findViewById(R.id.text_view_submit);
        setFocusedEditText(questionEdit);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mainHandler = new ModifyQuestionHandler(this);
    }

    private void bindQuestion() {
        titleView.setText("编辑问题");
        questionEdit.setText(question.getTitle());
    }

    private void submitQuestionEdit() {
        showLoading();

        HashMap<String, String> urlParams = new HashMap<String, String>();
        ApiRequest apiRequest = new ApiRequest(mainHandler, urlParams);
        // Request code 249 marks this reply for ModifyQuestionHandler.
        apiRequest.setRequestCode(249);

        HashMap<String, String> data = new HashMap<String, String>();
        // The text is trimmed here, matching the check in onClick, so leading and trailing spaces
        // are not sent.
        data.put("question_content", questionEdit.getText()
                .toString()
                .trim());
        data.put("question_id", question.getId());

        ApiClient.postAsync(getApplicationContext(), "http://api.app-server.example/publish/api/modify_question/",
                data, apiRequest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_view_submit:
                // Whitespace-only input, such as "  ", trims to length 0 and shows a toast instead
                // of posting.
                if (questionEdit.getText()
                        .toString()
                        .trim()
                        .length() > 0) {
                    submitQuestionEdit();
                } else {
                    showToast("不能提交空问题");
                }
                break;
            case R.id.view_back:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Sets RESULT_OK on every exit, whether or not an edit was submitted.
        setResult(RESULT_OK, new Intent());
        super.finish();
    }
}
