/*
 * Callback for two flows. With the FreeApplyActivity constructor, a bound phone and code are
 * stored on that screen and the application is submitted. With the MainAcitity constructor, a
 * successful login reopens the menu entry the user had tapped.
 */
package com.ralvovan;

import com.ralvovan.login.LoginDialog;
import com.ralvovan.ui.BindPhoneDialog;

/**
 * 登录、绑定手机完成后的回调：
 * 自助留学页绑定手机后提交申请；主页（MainAcitity）登录后打开所点的栏目
 */
class LoginCallback implements BindPhoneDialog.BindPhoneListener, LoginDialog.Callback {
    private FreeApplyActivity freeApplyActivity;
    private MainAcitity mainActivity;
    private int menuId;

    LoginCallback(FreeApplyActivity activity) {
        this.freeApplyActivity = activity;
    }

    LoginCallback(MainAcitity activity, int menuId) {
        this.mainActivity = activity;
        this.menuId = menuId;
    }

    /**
     * Reads only freeApplyActivity, so it pairs with the first constructor; PlanResultHandler
     * later reads the stored phone.
     */
    @Override
    public void onSubmit(String phone, String code) {
        freeApplyActivity.phone = phone;
        freeApplyActivity.code = code;
        freeApplyActivity.requestApply();
    }

    /** 登录成功 */
    public void onLogin() {
        // Uses the menu id saved by the second constructor, so the user lands where they were
        // heading before login.
        mainActivity.handleMenuClick(menuId);
    }
}
