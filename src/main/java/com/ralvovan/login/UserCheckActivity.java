/*
 * Asks for an account, checks that it is non-empty and that InputValidator accepts it as a phone
 * number or an email, then opens UserPhoneCheckActivity with the text. Each rejected case shows a
 * single dialog. The back control closes the screen.
 */
package com.ralvovan.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.InputValidator;

public class UserCheckActivity extends BaseActivity {

    private EditText nicknameEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_check);
        bindViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        // Both controls use this activity as their listener, so their clicks reach onClick below,
        // which dispatches on the view id.
        findViewById(R.id.btn_next_step).setOnClickListener(this);
        findViewById(R.id.view_back).setOnClickListener(this);
    }

    private void bindViews() {
        nicknameEditText = (EditText) findViewById(R.id.user_nickname);
    }

    @Override
    public void onClick(View v) {
        // The base class handler runs for every click before the id switch.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_next_step:
            submitNickname();
            break;
        case R.id.view_back:
            finish();
            break;
        default:
            break;
        }
    }

    private void submitNickname() {
        // Emptiness is tested on the untrimmed text, while the format checks below trim it.
        if (TextUtils.isEmpty(nicknameEditText.getText().toString())) {
            showDialog("账户不能为空");
        } else if (!InputValidator.isPhoneNumber(nicknameEditText.getText().toString().trim())
                && !InputValidator.isEmail(nicknameEditText.getText().toString().trim())) {
            showDialog("用户名请填入手机或者邮箱格式");
        } else {
            // Only input that passes as a phone number or an email gets here. It is passed as
            // typed, untrimmed, under the extra key user_nick.
            Intent intent = new Intent(this, UserPhoneCheckActivity.class);
            intent.putExtra("user_nick", nicknameEditText.getText().toString());
            startActivity(intent);
        }
    }
}
