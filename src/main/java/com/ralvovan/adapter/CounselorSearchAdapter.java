/*
 * Fills pull-layout list rows with counselor search results: avatar, name, service years, a count
 * from getOfferCount, address and a certification badge. Row views are found once, kept in a
 * holder set as the view's tag, and reused when the list recycles the row.
 */
package com.ralvovan.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.List;

public class CounselorSearchAdapter extends PullLayoutAdapter {

	public CounselorSearchAdapter(List list) {
		super(list);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views cached; otherwise the cached holder comes back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_counselor_items, null);
			holder = new CounselorViewHolder();
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.search_counselor_head);
			holder.name = (TextView) convertView
					.findViewById(R.id.search_counselor_name);
			holder.workYears = (TextView) convertView
					.findViewById(R.id.counselor_work_year);
			holder.helpedStudents = (TextView) convertView
					.findViewById(R.id.counselor_help_student_num);
			holder.address = (TextView) convertView
					.findViewById(R.id.counselor_address);
			holder.certification = convertView
					.findViewById(R.id.image_view_certification);
			convertView.setTag(holder);
		} else {
			holder = (CounselorViewHolder) convertView.getTag();
		}
		UserInfo couselor = (UserInfo) getItem(position);
		String name = couselor.getDisplayName();
		String avatar_url = couselor.getAvatarUrl();
		holder.name.setText(name);
		holder.workYears.setText(couselor.getServiceYears());
		holder.helpedStudents.setText(couselor.getOfferCount());
		holder.address.setText(couselor.getAddress());

		if (couselor != null)
			ImageLoaderHelper.getInstance().display(avatar_url, holder.avatar);
		// Visibility is set in both branches because a recycled row may still show the badge from
		// the counselor it displayed before.
		if (!TextUtils.isEmpty(couselor.getQualificationUrl())) {
			holder.certification.setVisibility(View.VISIBLE);
		} else {
			holder.certification.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Shared by every getView call; it is reassigned at the top of each call before any use, so it
	 * only refers to the row currently being bound.
	 */
	private CounselorViewHolder holder;

	class CounselorViewHolder {
		public ImageView avatar;
		public TextView name;
		public TextView workYears;
		public TextView helpedStudents;
		public TextView address;
		public View certification = null;
	}

}
