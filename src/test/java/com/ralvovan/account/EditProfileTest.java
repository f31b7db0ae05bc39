/*
 * Exercises editing of the student's own profile. The edit page is reached from the me tab of
 * MainActivity, and fields are changed in the one-line editor or in choice dialogs. Each result is
 * passed back to the opening screen by hand through receiveResult, because Robolectric does not
 * deliver activity results on its own. Changes are checked on screen through the rows' texts and
 * in the account map that login returned. The last test starts the editor directly with title and
 * content extras to check its own limits.
 */
package com.ralvovan.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ralvovan.MainActivity;
import com.ralvovan.R;
import com.ralvovan.server.Accounts;
import com.ralvovan.userinfo.EditUserEducationActivity;
import com.ralvovan.userinfo.EditUserInfoDetailsActivity;
import com.ralvovan.userinfo.EditUserPageActivity;
import com.ralvovan.userinfo.StudentInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditProfileTest extends AccountCase {

    /** Types into the one-line editor, submits it and hands its result back to the screen that opened it. */
    private void edit(Activity opener, String text) throws Exception {
        EditUserInfoDetailsActivity details = follow(opener, EditUserInfoDetailsActivity.class);
        type(details, R.id.input_edit_content, text);
        click(details, R.id.text_view_submit);
        // Waiting until the editor is finishing makes sure its result intent is set before it is
        // read.
        waitFor(details::isFinishing);
        // Passing the intent that started the editor lets Robolectric match it to the opener's
        // request code, so the opener's onActivityResult receives the edited text.
        shadowOf(opener).receiveResult(details.getIntent(), Activity.RESULT_OK, shadowOf(details).getResultIntent());
    }

    /** The own page, opened from the head image on the me tab, then its edit button. */
    private EditUserPageActivity openEditPage(MainActivity main) throws Exception {
        click(main, R.id.radio_btn_4);
        // Idling runs the posted work of the tab switch before the head image is clicked.
        ShadowLooper.idleMainLooper();
        click(main, R.id.image_view_user_head);
        StudentInfoActivity page = follow(main, StudentInfoActivity.class);
        click(page, R.id.text_view_submit);
        EditUserPageActivity edit = follow(page, EditUserPageActivity.class);
        // The row must show the current name before any edit, so a later check for the new name
        // cannot pass on text that was already there.
        waitFor(() -> texts(edit.findViewById(R.id.layout_username)).contains("小明|"));
        return edit;
    }

    @Test
    public void newNameAndSexAreSavedAndTheMeTabShowsTheName() throws Exception {
        Map<String, Object> ming = login("13800000001", "小明", Accounts.STUDENT);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        EditUserPageActivity edit = openEditPage(main.get());

        click(edit, R.id.layout_username);
        edit(edit, "小明同学");
        waitFor(() -> texts(edit.findViewById(R.id.layout_username)).contains("小明同学"));
        assertEquals("小明同学", ming.get("user_name"));

        click(edit, R.id.layout_usersex);
        // Clicks item 1, the second choice in the sex chooser; the asserts below expect the server
        // to store "2" and the row to show 女.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> texts(edit.findViewById(R.id.layout_usersex)).contains("女"));
        assertEquals("2", ming.get("sex"));

        // A pause and resume of MainActivity is how the test makes the me tab show the name again,
        // and that name must be the saved one.
        main.pause().resume();
        waitFor(() -> "小明同学".equals(text(main.get(), R.id.text_view_name)));
    }

    @Test
    public void anEducationIsAddedAndShown() throws Exception {
        Map<String, Object> ming = login("13800000001", "小明", Accounts.STUDENT);
        EditUserPageActivity edit = openEditPage(Robolectric.buildActivity(MainActivity.class).setup().get());
        click(edit, R.id.layout_usereducation);
        EditUserEducationActivity education = follow(edit, EditUserEducationActivity.class);

        click(education, R.id.layout_school);
        edit(education, "北京大学");
        click(education, R.id.layout_grade);
        ListView grades = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.content_list_view);
        // Position 2 in the grade list is the entry that the assert below expects to be saved as
        // 本科.
        grades.performItemClick(null, 2, 2);
        click(education, R.id.text_view_submit);
        waitFor(education::isFinishing);
        // The result is passed by hand here too, because the education screen, not the one-line
        // editor, returns to the edit page.
        shadowOf(edit).receiveResult(education.getIntent(), Activity.RESULT_OK, shadowOf(education).getResultIntent());

        waitFor(() -> texts(edit.findViewById(R.id.layout_usereducation)).contains("北京大学"));
        Map<?, ?> saved = (Map<?, ?>) ((List<?>) ming.get("educations")).get(0);
        assertEquals("北京大学", saved.get("school_name"));
        assertEquals("本科", saved.get("academic"));
    }

    @Test
    public void theEditorCutsANameToSevenRefusesABadEmailAndTheServerAnEmptyName() throws Exception {
        Map<String, Object> ming = login("13800000001", "小明", Accounts.STUDENT);
        Intent name = new Intent().putExtra("title", "用户名").putExtra("content", "一二三四五六七八九");
        EditUserInfoDetailsActivity details = start(EditUserInfoDetailsActivity.class, name);
        // The content extra holds nine characters, and only the first seven reach the field.
        assertEquals("一二三四五六七", text(details, R.id.input_edit_content));
        // A single space is submitted as the name. The toast is awaited, and the stored name stays
        // 小明.
        type(details, R.id.input_edit_content, " ");
        click(details, R.id.text_view_submit);
        waitFor(() -> "用户名不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小明", ming.get("user_name"));

        Intent email = new Intent().putExtra("title", "邮箱").putExtra("content", "");
        EditUserInfoDetailsActivity emailEditor = start(EditUserInfoDetailsActivity.class, email);
        type(emailEditor, R.id.input_edit_content, "xiaoming@");
        click(emailEditor, R.id.text_view_submit);
        // The email check happens on the screen, so its dialog is read right after the click with
        // no wait.
        assertEquals("邮箱格式不正确!", dialog());
        type(emailEditor, R.id.input_edit_content, "xiaoming@example.com");
        click(emailEditor, R.id.text_view_submit);
        waitFor(emailEditor::isFinishing);
        assertEquals("xiaoming@example.com", ming.get("common_email"));
    }
}
