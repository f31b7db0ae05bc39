/*
 * Feeds rows to a pull-to-refresh list on the more-universities screen, one row per university
 * map. The list given to the PullLayoutAdapter constructor backs getItem. getView copies four
 * string fields from the map at that position into the row's text views.
 */
package com.ralvovan.school.detail;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.HashMap;
import java.util.List;

class AmericaHighSchoolUniversityAdapter extends PullLayoutAdapter {

    final AmericaHighSchoolMoreUniversityActivity activity;

    AmericaHighSchoolUniversityAdapter(AmericaHighSchoolMoreUniversityActivity activity, List<HashMap<String, String>> universityList) {
        super(universityList);
        this.activity = activity;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call, replacing whatever convertView held. With a null
        // parent, the root layout params from the XML are not attached.
        convertView = activity.getLayoutInflater().inflate(R.layout.list_item_graduation_university, null);
        TextView universityNameChView = (TextView) convertView.findViewById(R.id.school_name_ch);
        TextView universityNameEnView = (TextView) convertView.findViewById(R.id.school_name_en);
        TextView universityRankView = (TextView) convertView.findViewById(R.id.school_rank);
        TextView universityCountView = (TextView) convertView.findViewById(R.id.school_count);
        HashMap university = (HashMap) getItem(position);
        // Each value is cast to CharSequence, so the map must hold strings under chinese_name,
        // english_name, ranking and student_count. A missing key gives null, which the TextView
        // shows as empty text.
        universityNameChView.setText((CharSequence) university.get("chinese_name"));
        universityNameEnView.setText((CharSequence) university.get("english_name"));
        universityRankView.setText((CharSequence) university.get("ranking"));
        universityCountView.setText((CharSequence) university.get("student_count"));
        return convertView;
    }
}
