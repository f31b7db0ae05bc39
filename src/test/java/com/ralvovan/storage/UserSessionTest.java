/*
 * Checks that the account, education and login maps saved into UserSession come back through
 * isLoggedIn, getUserInfo and getString, and that clear() drops all of them.
 */
package com.ralvovan.storage;

import com.ralvovan.AppTestCase;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UserSessionTest extends AppTestCase {

    @Test
    public void keepsTheLoginAndClearForgetsIt() {
        HashMap account = new HashMap();
        account.put("uid", "7");
        account.put("user_name", "小红");
        HashMap education = new HashMap();
        education.put("school_name", "北京四中");
        HashMap login = new HashMap();
        login.put("token", "t-7");

        UserSession.saveAccount(account, education);
        UserSession.saveLoginData(login);

        assertTrue(UserSession.isLoggedIn());
        assertEquals("7", UserSession.getUserInfo().getUserId());
        assertEquals("小红", UserSession.getUserInfo().getDisplayName());
        // The school comes from the education map passed as the second argument, not from the
        // account map.
        assertEquals("北京四中", UserSession.getUserInfo().getSchool());
        // Keys of the login map can be read by name through getString.
        assertEquals("t-7", UserSession.getString("token"));

        UserSession.clear();

        assertFalse(UserSession.isLoggedIn());
        // After clear(), getUserInfo gives null rather than an empty user.
        assertNull(UserSession.getUserInfo());
        assertNull(UserSession.getString("token"));
    }
}
