/*
 * Checks the drawer of `MainAcitity`: opening it fetches the logged-in user's profile, the title
 * opens a profile card, and each menu entry starts its own screen. It also checks what a
 * logged-out user and a counselor see. Screens are started through the inherited `OtherCase`
 * helpers, and `next` fails the test when the expected screen was not the one started.
 */
package com.ralvovan.other;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ralvovan.KeHuBaoActivity;
import com.ralvovan.MainAcitity;
import com.ralvovan.R;
import com.ralvovan.login.UserLoginActivity;
import com.ralvovan.server.Accounts;
import com.ralvovan.userinfo.MyAnswerActivity;
import com.ralvovan.userinfo.MyFollowActivity;
import com.ralvovan.userinfo.MyNewsActivity;
import com.ralvovan.userinfo.MyRequestActivity;
import com.ralvovan.userinfo.SettingActivity;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** MainAcitity's drawer: the user's profile fetched on opening, and the menu of the user's screens. */
public class DrawerTest extends OtherCase {

    @Test
    public void openingTheDrawerShowsTheProfileAndItsMenuOpensTheUsersScreens() throws Exception {
        Map<String, Object> user = login("13800000002", Accounts.STUDENT);
        MainAcitity main = main();
        // The name is changed after login and before opening. Seeing the new name therefore shows
        // that the drawer asks the server on opening rather than reusing the saved login.
        user.put("user_name", "小明同学");
        main.findViewById(R.id.view_slide).performClick();
        TextView name = (TextView) main.findViewById(R.id.user_name);
        waitFor(() -> "小明同学".equals(name.getText().toString()));

        main.findViewById(R.id.user_toptitle).performClick();
        Dialog card = dialogWith(R.id.user_profile_name);
        assertEquals("小明同学", ((TextView) card.findViewById(R.id.user_profile_name)).getText().toString());

        // Entries pair by index with `screens`, six each. Each click must start exactly the screen
        // at the same index, since `next` checks the class name.
        int[] menu = {R.id.menu_my_question, R.id.menu_my_answer, R.id.menu_my_follow, R.id.menu_my_msg, R.id.menu_koubei, R.id.menu_setting};
        Class<?>[] screens = {MyRequestActivity.class, MyAnswerActivity.class, MyFollowActivity.class, MyNewsActivity.class,
                KeHuBaoActivity.class, SettingActivity.class};
        for (int i = 0; i < menu.length; i++) {
            main.findViewById(menu[i]).performClick();
            next(main, screens[i]);
        }
    }

    @Test
    public void aLoggedOutUserIsSentToLogInAndAnAdvisorHasNoQuestionMenu() {
        MainAcitity main = main();
        assertEquals(main.getString(R.string.no_login), ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        // Without a login, the follow menu sends the user to the login screen instead of the
        // user's list.
        main.findViewById(R.id.menu_my_follow).performClick();
        next(main, UserLoginActivity.class);

        // A counselor account gets a drawer without the question menu.
        login("advisor@app.example", Accounts.COUNSELOR);
        MainAcitity advisor = main();
        assertEquals(View.GONE, advisor.findViewById(R.id.menu_my_question).getVisibility());
    }
}
