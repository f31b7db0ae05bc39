package com.ralvovan.other;

import android.content.Intent;

import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.test.ActivityTemplet;
import com.ralvovan.test.TestActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The test/ screens, started from the intents that name them. (pulllayout/: PullLayoutActivity is abstract and
 * cannot start; ShunpulllayoutFragment with PullLayoutAdapter is the list of the ranks: TabsTest.rankTab...)
 */
public class TemplatesTest extends OtherCase {

    @Test
    public void testScreenAsksForTheInterestTagsAndTheTemplateStarts() {
        // The intent names the screen directly; no extras are needed.
        TestActivity test = start(TestActivity.class, new Intent(App.getInstance(), TestActivity.class));
        // TestActivity asks for the interest tags in a dialog as soon as it starts.
        assertTrue(dialogWith(R.id.confirm).isShowing());
        assertTrue(test.findViewById(R.id.btn_test).isShown());

        ActivityTemplet templet = start(ActivityTemplet.class, new Intent(App.getInstance(), ActivityTemplet.class));
        // The template is only checked to start and stay open.
        assertFalse(templet.isFinishing());
    }
}
