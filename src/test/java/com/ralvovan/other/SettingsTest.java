/*
 * Tests `SettingActivity` as reached from the drawer's settings entry. It checks that the news
 * switch flips the stored flag and that about and advice open their screens. Logout must finish
 * the screen, clear the session and end the token on the server, while the account remains. A
 * logged-out user sees no logout button and is sent to log in when asking to advise.
 */
package com.ralvovan.other;

import android.content.Intent;
import android.view.View;

import com.ralvovan.AdviceCommitActivity;
import com.ralvovan.BrowserActivity;
import com.ralvovan.MainAcitity;
import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.data.remote.api.AboutUrls;
import com.ralvovan.login.UserLoginActivity;
import com.ralvovan.server.Accounts;
import com.ralvovan.storage.UserSession;
import com.ralvovan.userinfo.SettingActivity;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** userinfo.SettingActivity, opened from MainAcitity's drawer. */
public class SettingsTest extends OtherCase {

    @Test
    public void settingsSwitchNewsOpenThePagesAndLogOutOnTheServerToo() throws Exception {
        Map<String, Object> user = login("13800000006", Accounts.STUDENT);
        // The token is read before logout, so the server can be asked about it afterwards.
        String token = UserSession.getString("token");
        MainAcitity main = main();
        main.findViewById(R.id.menu_setting).performClick();
        // `next` only returns the started intent, so the settings screen is built from it here.
        SettingActivity settings = start(SettingActivity.class, next(main, SettingActivity.class));

        // Reads the current flag instead of assuming a default; one click must invert it.
        boolean news = UserSession.isNewsEnabled();
        settings.findViewById(R.id.toggle_news).performClick();
        assertEquals(!news, UserSession.isNewsEnabled());
        settings.findViewById(R.id.about).performClick();
        assertEquals(AboutUrls.aboutUrl, next(settings, BrowserActivity.class).getStringExtra("access_url"));
        settings.findViewById(R.id.advise).performClick();
        next(settings, AdviceCommitActivity.class);

        settings.findViewById(R.id.btn_logout).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(UserSession.isLoggedIn());
        // The server logout is asynchronous, so the test waits until the token no longer finds an
        // account.
        waitFor(() -> server.accounts.byToken(token) == null);
        // Logging out leaves the account in place under the same uid.
        assertEquals(user.get("uid"), server.accounts.find("13800000006").get("uid"));
    }

    @Test
    public void aLoggedOutUserHasNoLogoutAndIsSentToLogInToAdvise() {
        SettingActivity settings = start(SettingActivity.class, new Intent(App.getInstance(), SettingActivity.class));
        assertEquals(View.GONE, settings.findViewById(R.id.btn_logout).getVisibility());
        settings.findViewById(R.id.advise).performClick();
        next(settings, UserLoginActivity.class);
    }
}
