/*
 * Covers the two login screens against the test server: password login on UserLoginActivity, and
 * SMS-code login on UserPhoneLoginActivity. Each test creates the account on the server first,
 * then types and clicks. It reads the outcome from UserSession, from whether the screen is
 * finishing, or from the dialog text. Empty fields, a short password and a name that is neither
 * phone nor email are refused by the screen, so those dialogs are asserted at once. A wrong
 * password, an unknown phone or a wrong code needs the server's reply, so those are awaited with
 * waitFor.
 */
package com.ralvovan.account;

import com.ralvovan.R;
import com.ralvovan.login.UserLoginActivity;
import com.ralvovan.login.UserPhoneLoginActivity;
import com.ralvovan.server.Accounts;
import com.ralvovan.storage.UserSession;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AccountCase {

    @Test
    public void passwordLoginSavesTheAccount() throws Exception {
        server.accounts.create("xiaoming@example.com", "secret1", "小明", Accounts.STUDENT);
        UserLoginActivity login = start(UserLoginActivity.class);

        type(login, R.id.user_nickname, "xiaoming@example.com");
        type(login, R.id.user_passport, "secret1");
        click(login, R.id.btn_login);

        waitFor(() -> UserSession.isLoggedIn());
        assertEquals("小明", UserSession.getUserInfo().getDisplayName());
        assertTrue(login.isFinishing());
        // The activity's own checkLogin agrees with the session once login has completed.
        assertTrue(login.checkLogin());
    }

    @Test
    public void phoneLoginWithTheSmsCode() throws Exception {
        server.accounts.create("13800000001", "secret1", "小红", Accounts.STUDENT);
        UserLoginActivity login = start(UserLoginActivity.class);
        click(login, R.id.phone_login);
        UserPhoneLoginActivity phone = follow(login, UserPhoneLoginActivity.class);

        type(phone, R.id.nickname, "13800000001");
        click(phone, R.id.btn_testify);
        // The code exists only after the server has handled the send request, so it is read after
        // this wait.
        waitFor(() -> server.accounts.smsCode("13800000001") != null);
        type(phone, R.id.testify, server.accounts.smsCode("13800000001"));
        click(phone, R.id.btn_phone_login);

        waitFor(() -> UserSession.isLoggedIn());
        assertEquals("小红", UserSession.getUserInfo().getDisplayName());
        assertTrue(phone.isFinishing());
    }

    @Test
    public void badInputGetsTheCodesDialogAndAWrongPasswordTheServers() throws Exception {
        server.accounts.create("13800000001", "secret1", "小红", Accounts.STUDENT);
        UserLoginActivity login = start(UserLoginActivity.class);

        click(login, R.id.btn_login);
        assertEquals("登录项不能为空，请确认重填", dialog());
        type(login, R.id.user_nickname, "13800000001");
        // Five characters fall short of the accepted length, which the seven-character secret1
        // meets.
        type(login, R.id.user_passport, "12345");
        click(login, R.id.btn_login);
        assertEquals("密码长度不符，请确认重填", dialog());
        // The right password with a plain name is still refused, because the name must be a phone
        // number or an email.
        type(login, R.id.user_nickname, "xiaohong");
        type(login, R.id.user_passport, "secret1");
        click(login, R.id.btn_login);
        assertEquals("用户名请填入手机或者邮箱格式", dialog());

        type(login, R.id.user_nickname, "13800000001");
        type(login, R.id.user_passport, "secret2");
        click(login, R.id.btn_login);
        waitFor(() -> "账号或密码错误".equals(dialog()));
        assertFalse(UserSession.isLoggedIn());
        // A login the server refuses leaves the screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void phoneLoginRefusesBadInputAndAWrongCode() throws Exception {
        server.accounts.create("13800000001", "secret1", "小红", Accounts.STUDENT);
        UserPhoneLoginActivity phone = start(UserPhoneLoginActivity.class);

        type(phone, R.id.nickname, "1380000");
        click(phone, R.id.btn_testify);
        assertEquals("手机号码不正确，请确认重填", dialog());
        type(phone, R.id.nickname, "13800000009");
        click(phone, R.id.btn_testify);
        // An unknown number is reported only after the server answers, unlike the format error
        // above.
        waitFor(() -> "账号不存在".equals(dialog()));
        type(phone, R.id.nickname, "13800000001");
        click(phone, R.id.btn_phone_login);
        assertEquals("验证码不能为空，请确认重填", dialog());

        click(phone, R.id.btn_testify);
        waitFor(() -> server.accounts.smsCode("13800000001") != null);
        // Enters 111111 if the issued code is 000000, otherwise 000000, so the code is always
        // wrong.
        type(phone, R.id.testify, "000000".equals(server.accounts.smsCode("13800000001")) ? "111111" : "000000");
        click(phone, R.id.btn_phone_login);
        waitFor(() -> "验证码错误".equals(dialog()));
        assertFalse(UserSession.isLoggedIn());
    }
}
