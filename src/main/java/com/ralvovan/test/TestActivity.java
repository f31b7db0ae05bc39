/*
 * Test screen that shows InterestTagDialog as soon as the layout is set, and logs a fixed message
 * when btn_test is tapped.
 */
package com.ralvovan.test;

import android.os.Bundle;
import android.view.View;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.ui.InterestTagDialog;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.util.LogUtils;

public class TestActivity extends BaseActivity {

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_test:
                showPhoneFormatError();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        new InterestTagDialog(this).show();
    }

    public void showPhoneFormatError() {
        String content = "手机号格式错误";
        // The text goes through decodeUnicodeEscapes before logging, tagged with the inherited
        // className.
        LogUtils.log(className, CommonUtils.decodeUnicodeEscapes(content));
    }
}
