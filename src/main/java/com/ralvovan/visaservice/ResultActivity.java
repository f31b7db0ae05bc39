/*
 * Shows the screen for a successful visa service submission; both the back view and the next
 * button just close it.
 */
package com.ralvovan.visaservice;

import android.os.Bundle;
import android.view.View;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;

/**
 * 签证服务：提交成功的页面
 */
public class ResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visa_service_result);
        // Passing this works because onClick below overrides the click callback that BaseActivity
        // provides.
        findViewById(R.id.view_back).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
            // Falls through, so both ids end the activity the same way.
            case R.id.next:
                finish();
                break;
            default:
                break;
        }
    }
}
