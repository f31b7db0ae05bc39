/*
 * Tests the settings screen, the screens it opens, and a partner list started by itself. The first
 * test toggles news, reads the about version, asks for an update and logs out. It checks the local
 * session, and it checks that the server drops the token. The second submits feedback: an empty
 * one is refused on the screen, and a real one is stored in the server's feedback list. The third
 * books a counsellor through the server API and checks the partner list shows that counsellor.
 */
package com.ralvovan.account;

import android.widget.ToggleButton;

import com.ralvovan.AdviceCommitActivity;
import com.ralvovan.R;
import com.ralvovan.server.Accounts;
import com.ralvovan.setting.AboutActivity;
import com.ralvovan.setting.SettingActivity;
import com.ralvovan.storage.UserSession;
import com.ralvovan.userinfo.PartnerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AccountCase {

    @Test
    public void switchAboutUpdateAndLogout() throws Exception {
        login("13800000001", "小明", Accounts.STUDENT);
        // The token is read before logout clears the session, so the server can be checked for it
        // afterwards.
        String token = UserSession.getString("token");
        SettingActivity settings = start(SettingActivity.class);

        ToggleButton news = (ToggleButton) settings.findViewById(R.id.toggle_news);
        assertTrue(news.isChecked());
        news.performClick();
        assertFalse(UserSession.isNewsEnabled());
        // A fresh SettingActivity reads the switch from the stored setting, which shows the change
        // was kept.
        assertFalse(((ToggleButton) start(SettingActivity.class).findViewById(R.id.toggle_news)).isChecked());

        click(settings, R.id.about);
        AboutActivity about = follow(settings, AboutActivity.class);
        assertEquals(about.getString(R.string.app_name) + " V1.0", text(about, R.id.tv_version));

        click(settings, R.id.check_update);
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        click(settings, R.id.btn_logout);
        // Logout clears the session and closes the screen at once; only the server's removal of
        // the token is awaited.
        assertFalse(UserSession.isLoggedIn());
        assertTrue(settings.isFinishing());
        waitFor(() -> server.accounts.byToken(token) == null);
    }

    @Test
    public void feedbackIsStoredAndAnEmptyOneRefused() throws Exception {
        login("13800000001", "小明", Accounts.STUDENT);
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.advise);
        AdviceCommitActivity advice = follow(settings, AdviceCommitActivity.class);

        click(advice, R.id.text_view_submit);
        // The empty check is done on the screen, so the toast is present right after the click.
        assertEquals("不能提交空意见", ShadowToast.getTextOfLatestToast());
        type(advice, R.id.modify_answer_edit_text, "希望多介绍英国的学校");
        click(advice, R.id.text_view_submit);

        waitFor(advice::isFinishing);
        assertEquals("提交成功，感谢您的意见", ShadowToast.getTextOfLatestToast());
        assertEquals("希望多介绍英国的学校", server.accounts.feedbacks.get(0).get("feedback"));
    }

    /** Nothing in the app opens PartnerActivity: started from the intent that names it. */
    @Test
    public void partnersAreTheCounsellorsTheUserBooked() throws Exception {
        Map<String, Object> ming = login("13800000001", "小明", Accounts.STUDENT);
        Map<String, Object> wang = server.accounts.create("wang@example.com", "secret1", "王顾问", Accounts.COUNSELOR);
        // The booking is sent straight to the server as ming, so the partner list can only get it
        // from the server.
        call(ming, "/account/api/subscribe_customer_insert/", "advisor_uid", (String) wang.get("uid"));

        PartnerActivity partners = start(PartnerActivity.class);
        waitFor(() -> texts(partners.findViewById(R.id.content_view)).contains("王顾问|"));
        assertEquals("我的合作伙伴", text(partners, R.id.text_view_title));
    }
}
