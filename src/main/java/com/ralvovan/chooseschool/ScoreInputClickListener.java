/*
 * Click handler bound to one score kind. On click it calls the activity's applyScore with a
 * prompt, the layout to fill and that kind's maximum value.
 */
package com.ralvovan.chooseschool;

import android.view.View;

import com.ralvovan.view.ButtonNoArrowLayout;

class ScoreInputClickListener implements View.OnClickListener {
    final ChooseSchoolInputActivity activity;
    private final String scoreKey;
    private final ButtonNoArrowLayout scoreLayout;

    ScoreInputClickListener(ChooseSchoolInputActivity activity, String scoreKey,
                            ButtonNoArrowLayout score) {
        this.activity = activity;
        this.scoreKey = scoreKey;
        this.scoreLayout = score;
    }

    @Override
    public void onClick(View v) {
        // Maps the key to its upper bound: GPA 100, GRE 346, 托福 120, 雅思 9. Any other key matches
        // no case, so the click does nothing.
        switch (scoreKey) {
            case "GPA":
                activity.applyScore("请填写0～100之间的数值", this.scoreLayout,
                        100);
                break;
            case "GRE":
                activity.applyScore("请填写0～346之间的数值", this.scoreLayout,
                        346);
                break;
            case "托福":
                activity.applyScore("请填写0～120之间的数值", this.scoreLayout,
                        120);
                break;
            case "雅思":
                activity.applyScore("请填写0～9之间的数值", this.scoreLayout, 9);
                break;
        }
    }
}
