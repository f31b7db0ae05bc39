/*
 * Shows major names as tappable rows for the English college majors screen. The activity's
 * selectedIndex is the selection state shared with MajorTabListener. The row whose position equals
 * selectedIndex is highlighted. The first bind of position 0 clicks that row once, so a selection
 * exists before any tap.
 */
package com.ralvovan.school.detail;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.List;

class EnglishCollegeMajorsAdapter extends PullLayoutAdapter {

    final EnglishCollegeMoreMajorsActivity activity;

    EnglishCollegeMajorsAdapter(EnglishCollegeMoreMajorsActivity activity, List<String> majorList) {
        super(majorList);
        this.activity = activity;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so the listener, text colour and background are all set again
        // on every bind.
        if(null == convertView) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_item_major, null);
        }
        TextView majorNameView = (TextView) convertView.findViewById(R.id.text_view);
        // A new listener is attached on each bind, so a recycled row always carries its current
        // position.
        majorNameView.setOnClickListener(activity.new MajorTabListener(position));
        // -1 means nothing is selected yet. Setting 0 before performClick lets the check below
        // highlight row 0 in this same bind, and the click runs row 0's listener as if tapped.
        if (activity.selectedIndex == -1 && position == 0) {
            activity.selectedIndex = 0;
            majorNameView.performClick();
        }
        if(activity.selectedIndex == position) {
            majorNameView.setTextColor(0xffe63214);
            majorNameView.setBackgroundResource(R.drawable.bg_major_text_view);
        } else {
            majorNameView.setTextColor(0xff383d49);
            majorNameView.setBackgroundColor(0x00000000);
        }
        majorNameView.setText((String) getItem(position));
        return convertView;
    }
}
