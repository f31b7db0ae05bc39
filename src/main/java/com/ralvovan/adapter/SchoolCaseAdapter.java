/*
 * Binds admission case records to list rows showing a case title, the target school's names, badge
 * and program, the student's name, current school, exam summary and plan, a result background, an
 * optional scholarship and a publish date. Row views are cached once in a holder set as the view's
 * tag; every bind then resets each field, visibility and listener so a recycled row shows nothing
 * from its previous case.
 */
package com.ralvovan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.entity.CaseInfo;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.ArrayList;

public class SchoolCaseAdapter extends PullLayoutAdapter {

	public SchoolCaseAdapter(ArrayList list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SchoolCaseViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.list_item_first_page_case, null);
			holder = new SchoolCaseViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.schoolChinese = (TextView) convertView
					.findViewById(R.id.tv_school_chinese);
			holder.schoolEnglish = (TextView) convertView
					.findViewById(R.id.tv_school_english);
			holder.major = (TextView) convertView
					.findViewById(R.id.tv_school_major);
			holder.badge = (ImageView) convertView
					.findViewById(R.id.iv_school_badge);
			holder.studentName = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.currentSchool = (TextView) convertView
					.findViewById(R.id.tv_school_current);
			holder.exam = (TextView) convertView.findViewById(R.id.tv_exam);
			holder.plan = (TextView) convertView.findViewById(R.id.tv_plan);
			holder.resultLayout = convertView.findViewById(R.id.layout_result);
			holder.scholarship = (TextView) convertView
					.findViewById(R.id.tv_scholarship);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.shareButton = convertView.findViewById(R.id.tv_share);
			convertView.setTag(holder);
		} else {
			holder = (SchoolCaseViewHolder) convertView.getTag();
		}

		CaseInfo item = (CaseInfo) getItem(position);
		// An empty title hides the title view; it is made visible again in the other branch
		// because the row may be recycled from a hidden state.
		if (TextUtils.isEmpty(item.getTitle())) {
			holder.title.setVisibility(View.GONE);
		} else {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(item.getTitle());
		}

		holder.schoolChinese.setText(item.getChineseName());
		holder.schoolEnglish.setText(item.getEnglishName());
		// Major and project are joined by two spaces and trimmed, so an empty project leaves no
		// trailing gap: "CS" and "" give "CS".
		holder.major.setText((item.getMajor() + "  " + item.getProject())
				.trim());
		ImageLoaderHelper.getInstance().displaySchoolLogo(item.getImage(),
				holder.badge);

		holder.studentName.setText(item.getName());
		holder.currentSchool
				.setText((item.getEducationSchool() + "  " + item
						.getEducationMajor()).trim());
		holder.exam.setText(item.getExamSummary());
		holder.plan.setText(item.getPlan());
		// getResultIcon supplies a drawable resource id used as the result area's background.
		holder.resultLayout.setBackgroundResource(item.getResultIcon());
		if (TextUtils.isEmpty(item.getScholarship())) {
			holder.scholarship.setVisibility(View.GONE);
		} else {
			holder.scholarship.setVisibility(View.VISIBLE);
			// Amount and currency are shown on two lines; the whole view is hidden when the amount
			// is empty.
			holder.scholarship.setText(item.getScholarship() + "\n"
					+ item.getCurrency());
		}
		holder.time.setText(item.getPublishDate());
		// Both listeners capture the current item and are set on every bind, replacing those of
		// the case the row showed before.
		holder.shareButton.setOnClickListener(new CaseShareClickListener(this, item));
		convertView.setOnClickListener(new CaseItemClickListener(this, item));
		return convertView;
	}

	class SchoolCaseViewHolder {
		TextView title = null;
		TextView schoolChinese = null;
		TextView schoolEnglish = null;
		TextView major = null;
		ImageView badge = null;
		TextView studentName = null;
		TextView currentSchool = null;
		TextView exam = null;
		TextView plan = null;
		View resultLayout = null;
		TextView scholarship = null;
		TextView time = null;
		View shareButton = null;
	}
}
