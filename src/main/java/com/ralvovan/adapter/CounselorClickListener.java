/*
 * Starts a reservation for the counselor bound to one row when its button is clicked. The position
 * stored by PositionClickListener is checked against the adapter's current count, so a position
 * outside the list does nothing. The counselor id comes from the UserInfo captured when the row
 * was bound.
 */
package com.ralvovan.adapter;

import android.view.View;

import com.ralvovan.entity.UserInfo;
import com.ralvovan.ui.AdvisorReservation;
import com.ralvovan.ui.PositionClickListener;

class CounselorClickListener extends PositionClickListener{
    private final UserInfo mCounselor;
    final CounselorAdapter adapter;

    CounselorClickListener(CounselorAdapter adapter, int position, UserInfo counselor){
        super(position);
        this.adapter = adapter;
        mCounselor = counselor;
    }

    @Override
    public void onClick(View v) {
        if (position < adapter.getCount() && position >= 0) {
            new AdvisorReservation(adapter.activity,
                    mCounselor.getUserId()).reserve();
        }
    }
}
