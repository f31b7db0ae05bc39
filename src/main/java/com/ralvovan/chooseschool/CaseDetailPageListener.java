/*
 * Opens the case-detail screen for the case the user releases in the result activity's
 * SlideViewPager. Scroll-state and selection events are ignored, so only a release starts
 * navigation.
 */
package com.ralvovan.chooseschool;

import com.ralvovan.entity.ExperienceEntity;
import com.ralvovan.successcase.CaseDetailActivity;
import com.ralvovan.view.SlideViewPager;

class CaseDetailPageListener implements SlideViewPager.OnPageChangeListener {
    final ChooseSchoolResultActivity activity;

    CaseDetailPageListener(ChooseSchoolResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Here: do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // Here: do nothing
    }

    @Override
    public void onPageReleased(int position) {
        // Skips a null list and out-of-range positions (with three cases, position 3 or -1 does
        // nothing). Each item is cast to ExperienceEntity and passes its id, gonglue URL and
        // program info with true.
        if (activity.caseList != null && position > -1 && position < activity.caseList.size()) {
            CaseDetailActivity.launch(activity, ((ExperienceEntity) activity.caseList.get(position)).getId(),
                    ((ExperienceEntity) activity.caseList.get(position)).getGonglueUrl(),
                    ((ExperienceEntity) activity.caseList.get(position)).getProgramInfo(),
                    true);
        }
    }

}
