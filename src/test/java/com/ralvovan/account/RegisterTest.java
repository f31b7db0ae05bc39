/*
 * Covers registration and password reset. Registration runs from the login screen to
 * UserRegisterActivity, where the SMS code and a password create the account and log it in.
 * ConsummatePersonalInfoActivity then names the account and starts exactly one MainActivity. Reset
 * chains several screens: the account name, the SMS code, the new password typed twice, and a
 * finish screen that leads back to login with the new password. Checks done on the screen show
 * their dialog at once. A taken phone, a wrong code, an account without a mobile or a pass code
 * the server never issued are awaited.
 */
package com.ralvovan.account;

import android.content.Intent;

import com.ralvovan.BrowserShareActivity;
import com.ralvovan.MainActivity;
import com.ralvovan.R;
import com.ralvovan.login.ConsummatePersonalInfoActivity;
import com.ralvovan.login.UserCheckActivity;
import com.ralvovan.login.UserLoginActivity;
import com.ralvovan.login.UserPhoneCheckActivity;
import com.ralvovan.login.UserRegisterActivity;
import com.ralvovan.login.UserResetPasswordActivity;
import com.ralvovan.login.UserResetPasswordFinishActivity;
import com.ralvovan.server.Accounts;
import com.ralvovan.storage.UserSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AccountCase {

    @Test
    public void registerWithTheSmsCodeThenNameTheAccount() throws Exception {
        UserLoginActivity login = start(UserLoginActivity.class);
        click(login, R.id.text_view_submit);
        UserRegisterActivity register = follow(login, UserRegisterActivity.class);

        click(register, R.id.service);
        // The terms link starts a browser screen and passes the terms address in the access_url
        // extra.
        Intent terms = shadowOf(register).getNextStartedActivity();
        assertEquals(BrowserShareActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("http://api.app.example/m/client/servies/", terms.getStringExtra("access_url"));

        type(register, R.id.nickname, "13900000009");
        click(register, R.id.btn_testify);
        waitFor(() -> server.accounts.smsCode("13900000009") != null);
        type(register, R.id.testify, server.accounts.smsCode("13900000009"));
        type(register, R.id.setpassword, "secret9");
        click(register, R.id.btn_register);
        ConsummatePersonalInfoActivity info = follow(register, ConsummatePersonalInfoActivity.class);
        // Registration logs the user in already: the session's user id equals the new account's
        // uid before the name is set.
        assertEquals(server.accounts.find("13900000009").get("uid"), UserSession.getUserInfo().getUserId());

        type(info, R.id.edit_text, "新同学");
        click(info, R.id.btn_confirm);
        waitFor(() -> "新同学".equals(UserSession.getUserInfo().getDisplayName()));
        assertEquals("新同学", server.accounts.find("13900000009").get("user_name"));
        // the screen closes into one main screen, not two
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes each intent it returns, so null here shows that nothing
        // else was started.
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void resetPasswordIsTheOneThatLogsIn() throws Exception {
        server.accounts.create("13800000002", "oldpass1", "小李", Accounts.STUDENT);
        UserLoginActivity login = start(UserLoginActivity.class);
        click(login, R.id.forget_password);
        UserCheckActivity check = follow(login, UserCheckActivity.class);
        type(check, R.id.user_nickname, "13800000002");
        click(check, R.id.btn_next_step);
        UserPhoneCheckActivity phone = follow(check, UserPhoneCheckActivity.class);

        // UserPhoneCheckActivity asks for the code itself when it opens, and the success toast
        // shows the code was sent.
        waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        type(phone, R.id.testify, server.accounts.smsCode("13800000002"));
        click(phone, R.id.btn_next_step);
        UserResetPasswordActivity reset = follow(phone, UserResetPasswordActivity.class);
        type(reset, R.id.nickname, "newpass2");
        type(reset, R.id.testify, "newpass2");
        click(reset, R.id.btn_next_step);
        UserResetPasswordFinishActivity finish = follow(reset, UserResetPasswordFinishActivity.class);

        click(finish, R.id.btn_login_now);
        // Logging in again with the new password shows the reset took effect on the server.
        UserLoginActivity again = follow(finish, UserLoginActivity.class);
        type(again, R.id.user_nickname, "13800000002");
        type(again, R.id.user_passport, "newpass2");
        click(again, R.id.btn_login);
        waitFor(() -> UserSession.isLoggedIn());
        assertEquals("小李", UserSession.getUserInfo().getDisplayName());
    }

    @Test
    public void registerRefusesBadInputWithTheCodesDialogAndATakenPhoneOrWrongCodeWithTheServers() throws Exception {
        server.accounts.create("13800000001", "secret1", "小红", Accounts.STUDENT);
        UserRegisterActivity register = start(UserRegisterActivity.class);

        // The screen checks in order: phone, password length, code, then the terms box. Each input
        // is corrected just enough to reach the next check.
        click(register, R.id.btn_register);
        assertEquals("手机号码不正确，请确认重填", dialog());
        type(register, R.id.nickname, "13800000001");
        type(register, R.id.setpassword, "12345");
        click(register, R.id.btn_register);
        assertEquals("密码长度不符，请确认重填", dialog());
        type(register, R.id.setpassword, "secret9");
        click(register, R.id.btn_register);
        assertEquals("验证码不能为空，请确认重填", dialog());
        type(register, R.id.testify, "123456");
        // The terms box starts ticked. This click unticks it so the terms check is reached, and
        // the later click ticks it again.
        click(register, R.id.btn_choose);
        click(register, R.id.btn_register);
        assertEquals("请认真阅读《" + register.getString(R.string.app_name) + "服务条款》", dialog());

        // 13800000001 is already registered, so the server refuses to send it a code.
        click(register, R.id.btn_testify);
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.nickname, "13900000009");
        click(register, R.id.btn_choose);
        click(register, R.id.btn_register);
        // 123456 was never issued for the new number, so the server refuses it and no account is
        // created.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.accounts.find("13900000009"));
    }

    @Test
    public void resetRefusesBadInputWithTheCodesDialogAndAStalePassCodeWithTheServers() throws Exception {
        Map<String, Object> li = server.accounts.create("xiaoli@example.com", "oldpass1", "小李", Accounts.STUDENT);
        UserCheckActivity check = start(UserCheckActivity.class);
        click(check, R.id.btn_next_step);
        assertEquals("账户不能为空", dialog());
        type(check, R.id.user_nickname, "xiaoli");
        click(check, R.id.btn_next_step);
        assertEquals("用户名请填入手机或者邮箱格式", dialog());
        type(check, R.id.user_nickname, "xiaoli@example.com");
        click(check, R.id.btn_next_step);
        follow(check, UserPhoneCheckActivity.class);
        // The email account has no bound mobile, and the phone-check screen learns this from the
        // server.
        waitFor(() -> "该账号没有绑定手机".equals(dialog()));

        // The reset screen is started directly with a pass code the server never issued, so its
        // local checks can be run through before the server refuses the code.
        Intent intent = new Intent().putExtra("uid", (String) li.get("uid")).putExtra("passcode", "not-issued");
        UserResetPasswordActivity reset = start(UserResetPasswordActivity.class, intent);
        click(reset, R.id.btn_next_step);
        assertEquals("密码不能为空", dialog());
        // The password checks run in order: empty, too short, then not matching.
        type(reset, R.id.nickname, "new");
        type(reset, R.id.testify, "new");
        click(reset, R.id.btn_next_step);
        assertEquals("密码长度不符", dialog());
        type(reset, R.id.nickname, "newpass2");
        click(reset, R.id.btn_next_step);
        assertEquals("两次输入内容不一致", dialog());
        type(reset, R.id.testify, "newpass2");
        click(reset, R.id.btn_next_step);
        waitFor(() -> "验证已失效，请重新获取验证码".equals(dialog()));
    }
}
