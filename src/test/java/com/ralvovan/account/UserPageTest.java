/*
 * Tests another user's page, StudentInfoActivity, started with the extras an avatar passes: her
 * uid as id and her name. The first test sets up a signature and one recorded action naming a
 * followed student. It checks that the page shows them and that the follow button toggles the
 * following on the server. It also checks that the more link opens the dynamics list. The second
 * checks that the UserInfo the page sends to MyRequestActivity keeps its motto and introduction
 * through a Parcel round trip.
 */
package com.ralvovan.account;

import android.content.Intent;
import android.os.Parcel;

import com.ralvovan.R;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.server.Accounts;
import com.ralvovan.userinfo.MyRequestActivity;
import com.ralvovan.userinfo.StudentInfoActivity;
import com.ralvovan.userinfo.StudentInfoDynamicListActivity;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserPageTest extends AccountCase {

    @Test
    public void showsTheUserFollowsHerAndListsHerDynamics() throws Exception {
        Map<String, Object> hong = server.accounts.create("13800000002", "secret1", "小红", Accounts.STUDENT);
        hong.put("signature", "想去英国读书");
        Map<String, Object> followed = new HashMap<String, Object>();
        followed.put("uid", server.accounts.create("wang@example.com", "secret1", "王同学", Accounts.STUDENT).get("uid"));
        followed.put("user_name", "王同学");
        Map<String, Object> fields = new HashMap<String, Object>();
        fields.put("user_info", followed);
        // The action's user_info names 王同学, and that name is the text the page and the dynamics
        // list are expected to show.
        server.accounts.recordAction(hong, "601", fields);
        Map<String, Object> ming = login("13800000001", "小明", Accounts.STUDENT);

        // as UserProfileNavigator.openUserInfo opens it from an avatar
        Intent intent = new Intent().putExtra("id", (String) hong.get("uid")).putExtra("name", "小红");
        StudentInfoActivity page = start(StudentInfoActivity.class, intent);
        waitFor(() -> "想去英国读书".equals(text(page, R.id.autograph_text_view)));
        assertEquals("小红", text(page, R.id.personal_name));
        assertEquals("加关注", text(page, R.id.follow_image_view));
        assertTrue(texts(page.findViewById(R.id.linear_layout_dynamic)).contains("王同学"));

        click(page, R.id.follow_image_view);
        // The label changes only after the server answers, so it is awaited before isFollowing is
        // checked.
        waitFor(() -> "取消关注".equals(text(page, R.id.follow_image_view)));
        assertTrue(server.accounts.isFollowing(ming, (String) hong.get("uid")));
        click(page, R.id.follow_image_view);
        waitFor(() -> "加关注".equals(text(page, R.id.follow_image_view)));
        assertFalse(server.accounts.isFollowing(ming, (String) hong.get("uid")));

        click(page, R.id.linear_layout_more_dynamic);
        StudentInfoDynamicListActivity dynamics = follow(page, StudentInfoDynamicListActivity.class);
        waitFor(() -> texts(dynamics.findViewById(R.id.content_view)).contains("王同学"));
    }

    @Test
    public void theUserSentToHerQuestionsKeepsHerMottoAndIntroductionThroughAParcel() throws Exception {
        Map<String, Object> hong = server.accounts.create("13800000002", "secret1", "小红", Accounts.STUDENT);
        hong.put("signature", "想去英国读书");
        hong.put("description", "高三学生");
        Intent intent = new Intent().putExtra("id", (String) hong.get("uid")).putExtra("name", "小红");
        StudentInfoActivity page = start(StudentInfoActivity.class, intent);
        waitFor(() -> "想去英国读书".equals(text(page, R.id.autograph_text_view)));

        click(page, R.id.ta_question_text_view);
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals(MyRequestActivity.class.getName(), sent.getComponent().getClassName());
        // as the system hands the extras on to the next screen
        Parcel parcel = Parcel.obtain();
        // Writing the whole Intent to a Parcel and reading it back runs UserInfo's parcel code,
        // which an intent passed in memory would skip.
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The extras need UserInfo's class loader so that the parcelable extra can be
        // unmarshalled.
        received.setExtrasClassLoader(UserInfo.class.getClassLoader());
        UserInfo hers = received.getParcelableExtra("user_info");
        assertEquals("想去英国读书", hers.getMotto());
        assertEquals("高三学生", hers.getIntroduction());
    }
}
