/*
 * Routes radio-group selection changes to the owning follow screen, showing its first, second or
 * third tab depending on which radio button id is now checked.
 */
package com.ralvovan.userinfo;

import android.widget.RadioGroup;

import com.ralvovan.R;

class MyFollowCheckListener implements RadioGroup.OnCheckedChangeListener {

    final MyFollowActivity activity;

    MyFollowCheckListener(MyFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id matching none of the three buttons, such as -1 when the group is cleared, changes
        // nothing.
        if (checkedId == R.id.rb_first) {
            activity.showFirstTab();
        } else if (checkedId == R.id.rb_second) {
            activity.showSecondTab();
        } else if (checkedId == R.id.rb_third) {
            activity.showThirdTab();
        }
    }
}
