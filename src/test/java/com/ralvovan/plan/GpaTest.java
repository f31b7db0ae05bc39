/*
 * Tests the GPA calculator: grades are typed straight into the rows of GradeInputActivity's list,
 * the calculate button opens GPAResultActivity, and the shown GPA, four-point GPA and rank are
 * checked. Rows are list children, so their index depends on what the list currently shows. The
 * last test scrolls so the list reuses rows and checks that grades stay with their courses.
 */
package com.ralvovan.plan;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.gpacalculation.GPAResultActivity;
import com.ralvovan.gpacalculation.GradeInputActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class GpaTest extends PlanCase {

    /** Types a course's score and credit into its row (rows start at 1, after the head). */
    private static void grade(GradeInputActivity input, int row, String score, String credit) {
        // getChildAt counts only the children now laid out, so the row must be on screen.
        View view = ((ListView) input.findViewById(R.id.list_view)).getChildAt(row);
        ((TextView) view.findViewById(R.id.edit_text_1)).setText(score);
        ((TextView) view.findViewById(R.id.edit_text_2)).setText(credit);
    }

    @Test
    public void gpaOfTheGradesIsShownWithItsRank() throws Exception {
        GradeInputActivity input = start(GradeInputActivity.class, new Intent());
        grade(input, 1, "90", "4");
        grade(input, 2, "80", "2");

        click(input, R.id.btn_calculation);

        GPAResultActivity result = follow(input, GPAResultActivity.class);
        // (90×4+80×2)/6 = 86.67 and 86.67×4/100 = 3.47; on the four-point scale 90 and 80 count 4
        // and 3, so (4×4+3×2)/6 = 3.67.
        assertEquals("3.47", text(result, R.id.text_view_gpa));
        assertEquals("3.67", text(result, R.id.text_view_gpa4));
        assertEquals("69%", text(result, R.id.text_view_rank)); // 11 of the 16 earlier GPAs are lower
    }

    @Test
    public void onlyCoursesWithScoreAndCreditCount() throws Exception {
        GradeInputActivity input = start(GradeInputActivity.class, new Intent());
        // A score without a credit doesn't count, so no course is complete and no result starts.
        grade(input, 1, "95", "");
        click(input, R.id.btn_calculation);
        assertEquals("请至少填写一门课程的成绩和学分", toast());
        assertNull(shadowOf(input).peekNextStartedActivity());

        grade(input, 2, "70", "3");
        click(input, R.id.btn_calculation);

        GPAResultActivity result = follow(input, GPAResultActivity.class);
        // Only 70 with 3 credits counts: 70×4/100 = 2.80, and 70 counts 2 on the four-point scale.
        assertEquals("2.80", text(result, R.id.text_view_gpa));
        assertEquals("2.00", text(result, R.id.text_view_gpa4));
    }

    @Test
    public void gradesStayWithTheirCoursesWhenTheRowsAreUsedForOtherCourses() throws Exception {
        GradeInputActivity input = start(GradeInputActivity.class, new Intent());
        ListView list = input.findViewById(R.id.list_view);
        grade(input, 1, "90", "4");
        // more courses than the screen shows: scrolled down to add them, the rows of the first courses show later ones
        for (int i = 0; i < 8; i++) {
            // Scrolls to the end so the add button is laid out, and idles the looper so the list
            // finishes its layout before the click.
            list.setSelection(list.getCount() - 1);
            ShadowLooper.idleMainLooper();
            list.findViewById(R.id.view_add).performClick();
        }
        // Back at the top, child 2 is the second course again, so the same grades must give the
        // first test's result.
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        grade(input, 2, "80", "2");
        click(input, R.id.btn_calculation);

        GPAResultActivity result = follow(input, GPAResultActivity.class);
        assertEquals("3.47", text(result, R.id.text_view_gpa));
        assertEquals("3.67", text(result, R.id.text_view_gpa4));
    }
}
